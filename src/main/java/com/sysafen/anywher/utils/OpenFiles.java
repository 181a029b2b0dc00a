/*
 * Builds ACTION_VIEW intents that open a local file in another app, with one factory per kind of
 * document. Each typed factory passes a fixed MIME type to getFileIntent, which turns the path
 * into a Uri through UriUtil and grants the receiver read access. getWpsIntent names one activity
 * explicitly and also grants write access. Nothing here starts an activity: callers pass the
 * returned intent to startActivity and handle the failure when no app can take it.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 按文件类型生成打开本地文件的Intent
 *
 */
public class OpenFiles {

    /**
     * 以指定的类型查看文件，文件通过FileProvider交给其他应用读取
     */
    private static Intent getFileIntent(Context context, String filePath, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant covers the data Uri set below, so the viewing app can open the file
        // without holding a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = UriUtil.getUri(context, new File(filePath));
        // Data and type are set in one call because setData clears the type and setType clears the
        // data; setting them one after the other would lose the first value.
        intent.setDataAndType(uri, type);
        return intent;
    }

    // PDF文件
    public static Intent getPdfFileIntent(Context context, String filePath) {
        return getFileIntent(context, filePath, "application/pdf");
    }

    // Word文件
    public static Intent getWordFileIntent(Context context, String filePath) {
        return getFileIntent(context, filePath, "application/msword");
    }

    // Excel文件
    public static Intent getExcelFileIntent(Context context, String filePath) {
        return getFileIntent(context, filePath, "application/vnd.ms-excel");
    }

    // PPT文件
    public static Intent getPPTFileIntent(Context context, String filePath) {
        return getFileIntent(context, filePath, "application/vnd.ms-powerpoint");
    }

    // 图片文件
    public static Intent getImageFileIntent(Context context, String filePath) {
        // A wildcard image type lets any image viewer match, whatever the file's actual format.
        return getFileIntent(context, filePath, "image/*");
    }

    // 文本文件
    public static Intent getTextFileIntent(Context context, String filePath) {
        return getFileIntent(context, filePath, "text/plain");
    }

    // 压缩文件
    public static Intent getZipFileIntent(Context context, String filePath) {
        return getFileIntent(context, filePath, "application/zip");
    }

    /**
     * WPS格式文件（wps/et/dps）交给WPS打开；未安装WPS时 startActivity 抛出异常，由调用方提示
     */
    public static Intent getWpsIntent(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // An explicit component skips intent resolution entirely, and no MIME type is set, only
        // the data Uri below.
        intent.setClassName("cn.wps.moffice_eng",
                "cn.wps.moffice.documentmanager.PreStartActivity2");
        intent.setData(UriUtil.getUri(context, new File(filePath)));
        return intent;
    }
}
