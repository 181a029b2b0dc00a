/*
 * Phone-number checks, content-URI path lookup, centered toasts, age-based cleanup of a file tree
 * and bitmap downscaling, all as stateless static helpers. isCellPhoneNumber first normalizes the
 * input with normalizationPhoneNum and then tests the result against the mobile pattern. getScale
 * gives the factor that scaleBitmap applies to both axes.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.util.regex.Pattern;

public class ComonUtil {
    public static boolean isNullOrEmpty(String str){
        // Only null and the empty string count, so whitespace such as " " returns false.
        return str==null||str.equals("");
    }
    /**
     * 正则表达式：验证手机号
     */
    public static boolean isCellPhoneNumber(final String num) {
        // Example: "+86 138-1234-5678" normalizes to "13812345678", which matches.
        String cellPhoneNumber = normalizationPhoneNum(num);
        return matchMobilNo(cellPhoneNumber);
    }


    public static String normalizationPhoneNum(final String num){

        //去掉空格和破折号
        if (num != null && !num.equals(""))
        {
            // Every space and dash is removed, not only those at the ends.
            String cellNum = num.trim().replaceAll(" ", "").replaceAll("-","");
            if(cellNum.startsWith("+86")){
                // The country code is removed only when it opens the string.
                cellNum = cellNum.replaceFirst("[+]{1}86", "");
            }
            if( cellNum.startsWith("12593") ||
                    cellNum.startsWith("17900") ||
                    cellNum.startsWith("17909") ||
                    cellNum.startsWith("17911") ||
                    cellNum.startsWith("17951") )
            {
                // The startsWith check guarantees a match at index 0, so only the dialing prefix
                // is cut: "1795113812345678" becomes "13812345678".
                return cellNum.replaceFirst("12593|17900|17909|17911|17951", "");
            }
            return cellNum;
        }else{
            return "";
        }
    }

    private static boolean matchMobilNo(String num){
        // The pattern needs eleven digits in all. It accepts 13x, or 15x or 18x with any digit but
        // 4 (the class also excludes commas and non-digits), or 147, followed by eight more
        // digits.
        String regex = "^((13[0-9])|(15[^4,\\D])|(18[^4,\\D])|(147))\\d{8}$";
        return Pattern.compile(regex).matcher(num).matches();
    }

    public static String changeUriToFile(Context context,Uri uri) {
        String[] imgs = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri,imgs,null,null,null);
        try {
            // Reads the DATA column of the first row, and the finally block closes the cursor even
            // when the lookup throws.
            int idx_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(idx_data); //获取了_data字段
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg,1000);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 功能描述: 删除目录中修改时间超过两小时的文件，空目录直接删除
     *
     * @param file 要清理的目录或文件
     */
    public static void deleteFileInCatologe(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            long fileCreateTime = file.lastModified();

            long currentTime = System.currentTimeMillis();
            // 5000 * 60 * 24 = 7,200,000 ms, which is two hours.
            if (currentTime - fileCreateTime > 5000 * 60 * 24) {
                file.delete();
            }
            return;
        }
        // 为目录时
        if (file.isDirectory()) {
            // 删除当前目录内的文件
            File[] fileList = file.listFiles();
            // A directory is removed only if it is already empty when listed. One that the loop
            // below empties stays until a later call.
            if (fileList == null || fileList.length == 0) {
                file.delete();
                return;
            }
            for (File f : fileList) {
                deleteFileInCatologe(f);
            }
        }
    }
    public static final float MAX_OPINION_WIDTH=550;
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix(); //缩放图片动作
        matrix.postScale(scale, scale);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); //利用Bitmap对象创建缩放后的图片
        return newBitmap;
    }

    public static float getScale(int width ) {
        // Example: width 1100 gives 0.5, while width 400 gives 1.375, which is capped to 1 so
        // images are never enlarged. Width 0 gives Infinity, which also returns 1.
        float scale=MAX_OPINION_WIDTH/width;
        return scale>1?1:scale;
    }
}
