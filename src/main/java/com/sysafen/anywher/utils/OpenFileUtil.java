/*
 * Chooses how to open a file from the ending of its name or URL, then starts an Activity with an
 * Intent built by OpenFiles. Each ending list comes from a string-array resource. The lists are
 * tested in a fixed order (PDF, Word, Excel, image, text, zip, PPT, then WPS), so the first list
 * with a match wins. open first resolves a local path through FileUtil.getFilePath, while
 * openFileWithUrl passes the URL through unchanged. Both show the no_installation_app toast when
 * nothing matches or the start fails.
 */
package com.sysafen.anywher.utils;

import android.content.Context;

import com.sysafen.anywher.R;

/**
 * 打开文件工具
 *
 */
public class OpenFileUtil{

    /**
     * Returns true at the first ending that checkItsEnd ends with, and false for an empty array.
     * endsWith is case-sensitive, so ".pdf" does not match "A.PDF".
     */
    public static boolean checkEndsWithInStringArray(String checkItsEnd,
                                                     String[] fileEndings) {
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;

    }

    /**
     * 根据不同的文件类型打开文件
     *
     * @param activity 上下文
     * @param fileUrl
     *            文件名称
     * @param downLoad
     *            传给FileUtil.getFilePath用于确定文件路径
     */

    public static void open(Context activity,String fileUrl, boolean downLoad) {
        LogUtil.d("OpenFileUtil", fileUrl);
        // Input for which ValidateUtil.isNotEmpty is false stops here, without a toast.
        if (!ValidateUtil.isNotEmpty(fileUrl)) {
            return;
        }
        String filePath = FileUtil.getFilePath(activity, fileUrl, downLoad);
        LogUtil.d("OpenFileUtil", "filePath"+filePath);
        try {
            // The type is chosen from fileUrl's ending, not from the resolved filePath, which is
            // what the Intent receives.
            if (checkEndsWithInStringArray(fileUrl, activity.getResources()
                    .getStringArray(R.array.fileEndingPdf))) {
                activity.startActivity(OpenFiles.getPdfFileIntent(activity,filePath));
            } else if (checkEndsWithInStringArray(fileUrl, activity
                    .getResources().getStringArray(R.array.fileEndingWord))) {
                activity.startActivity(OpenFiles.getWordFileIntent(activity,filePath));
            } else if (checkEndsWithInStringArray(fileUrl, activity
                    .getResources().getStringArray(R.array.fileEndingExcel))) {
                activity.startActivity(OpenFiles.getExcelFileIntent(activity,filePath));
            } else if (checkEndsWithInStringArray(fileUrl, activity
                    .getResources().getStringArray(R.array.fileEndingImg))) {
                activity.startActivity(OpenFiles.getImageFileIntent(activity,filePath));
            } else if (checkEndsWithInStringArray(fileUrl, activity
                    .getResources().getStringArray(R.array.fileEndingTxt))) {
                activity.startActivity(OpenFiles.getTextFileIntent(activity,filePath));
            } else if (checkEndsWithInStringArray(fileUrl, activity
                    .getResources().getStringArray(R.array.fileEndingZip))) {
                LogUtil.d("OpenFileUtil", "in zip");
                activity.startActivity(OpenFiles.getZipFileIntent(activity,filePath));
            } else if (checkEndsWithInStringArray(fileUrl, activity
                    .getResources().getStringArray(R.array.fileEndingPPT))) {
                LogUtil.d("OpenFileUtil", "in ppt");
                activity.startActivity(OpenFiles.getPPTFileIntent(activity,filePath));
            } else if (checkEndsWithInStringArray(fileUrl, activity
                    .getResources().getStringArray(R.array.fileEndingWps))) {
                activity.startActivity(OpenFiles.getWpsIntent(activity,filePath));
            } else {
                // An ending found in none of the lists gets the same message as a failed start.
                ToastUt.showShort(activity.getString(R.string.no_installation_app));
            }
        } catch (Exception e) {
            // Any exception, such as no installed app accepting the Intent, ends in this toast.
            ToastUt.showShort(activity.getString(R.string.no_installation_app));
        }
    }


    public static void openFileWithUrl(Context activity, String url) {
        LogUtil.d("OpenFileUtil", url);
        // Same dispatch as open, but the URL itself is both matched and handed to OpenFiles, with
        // no FileUtil path lookup.
        if (!ValidateUtil.isNotEmpty(url)) {
            return;
        }
        LogUtil.d("OpenFileUtil", "filePath"+url);
        try {
            // If the lists hold plain endings such as ".pdf", a URL like ".../a.pdf?id=1" ends in
            // "id=1", matches none of them and falls through to the toast.
            if (checkEndsWithInStringArray(url, activity.getResources()
                    .getStringArray(R.array.fileEndingPdf))) {
                activity.startActivity(OpenFiles.getPdfFileIntent(activity,url));
            } else if (checkEndsWithInStringArray(url, activity
                    .getResources().getStringArray(R.array.fileEndingWord))) {
                activity.startActivity(OpenFiles.getWordFileIntent(activity,url));
            } else if (checkEndsWithInStringArray(url, activity
                    .getResources().getStringArray(R.array.fileEndingExcel))) {
                activity.startActivity(OpenFiles.getExcelFileIntent(activity,url));
            } else if (checkEndsWithInStringArray(url, activity
                    .getResources().getStringArray(R.array.fileEndingImg))) {
                activity.startActivity(OpenFiles.getImageFileIntent(activity,url));
            } else if (checkEndsWithInStringArray(url, activity
                    .getResources().getStringArray(R.array.fileEndingTxt))) {
                activity.startActivity(OpenFiles.getTextFileIntent(activity,url));
            } else if (checkEndsWithInStringArray(url, activity
                    .getResources().getStringArray(R.array.fileEndingZip))) {
                activity.startActivity(OpenFiles.getZipFileIntent(activity,url));
            } else if (checkEndsWithInStringArray(url, activity
                    .getResources().getStringArray(R.array.fileEndingPPT))) {
                LogUtil.d("OpenFileUtil", "in ppt");
                activity.startActivity(OpenFiles.getPPTFileIntent(activity,url));
            } else if (checkEndsWithInStringArray(url, activity
                    .getResources().getStringArray(R.array.fileEndingWps))) {
                activity.startActivity(OpenFiles.getWpsIntent(activity,url));
            } else {
                ToastUt.showShort(activity.getString(R.string.no_installation_app));
            }
        } catch (Exception e) {
            ToastUt.showShort(activity.getString(R.string.no_installation_app));
        }
    }
}
