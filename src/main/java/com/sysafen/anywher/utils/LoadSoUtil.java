/*
 * Copies the native libraries packaged under the assets folder "armeabi" into an "armeabi" folder
 * inside the app's files directory, then loads five of them by absolute path. initAssetsFile must
 * run before initAPI, because System.load reads only from the files-directory copy and throws
 * UnsatisfiedLinkError for a file that is not there. The copy is all-or-nothing: one missing file
 * triggers a recursive copy of the whole asset folder through copyFilesFassets.
 */
package com.sysafen.anywher.utils;

import android.content.Context;

import com.sysafen.anywher.application.OfficeAnywherApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoadSoUtil {
    public static void initAssetsFile() {
        String internalpath = OfficeAnywherApplication.getContextObject().getFilesDir().toString() + "/armeabi/";
        boolean copyfile = false;
        try {
            String[] assetsName = OfficeAnywherApplication.getContextObject().getAssets().list("armeabi");
            for (int i = 0; assetsName != null && i < assetsName.length; i++) {
                // One absent file is enough. With assets libauth.so and libgmp.so and only
                // libgmp.so reported missing by FileUtil.isFileExit, the loop stops there and the
                // whole folder is copied again, overwriting libauth.so too.
                if (!FileUtil.isFileExit(internalpath + assetsName[i])) {
                    copyfile = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (copyfile) {
            copyFilesFassets(OfficeAnywherApplication.getContextObject(), "armeabi", internalpath);
        }
    }

    /***
     * 复制assets中的文件或目录
     * @param context
     * @param oldPath
     * @param newPath
     */
    public static void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            // An asset path whose listing is empty takes the file branch below, so recursion ends
            // at entries that have no children.
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件

                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取
                    //buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fos.flush();//刷新缓冲区
                is.close();
                fos.close();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initAPI() {
        File file = OfficeAnywherApplication.getContextObject().getFilesDir();
        String path = file.toString() + "/armeabi/";
        // LogUtil methods have empty bodies, so these calls only evaluate their arguments; the
        // files-directory listing below still runs even though nothing is logged.
        LogUtil.d("LoadSoUtil", "path  "+ path);
        LogUtil.d("LoadSoUtil", "libTKHooklib exit  "+ FileUtil.isFileExit(path + "libTKHooklib.so"));
        String[] filelist = file.list();
        for(String str : filelist){
            LogUtil.d("LoadSoUtil", "file.list()" + str);
        }
        LogUtil.d("LoadSoUtil", "initAPI path" + path);
        // Libraries are loaded one at a time in this fixed order, and an error on any one of them
        // stops the later ones from loading.
        System.load(path + "libwltdecode.so");
        System.load(path + "libauth.so");
        System.load(path + "libcachecert.so");
        System.load(path + "libgmp.so");
        System.load(path + "libTKHooklib.so");
    }

}
