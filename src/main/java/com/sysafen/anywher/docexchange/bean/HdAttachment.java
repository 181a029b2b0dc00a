/*
 * Holds one attachment as a state string and a Data whose upper-case fields describe a stored file
 * and whose lower-case fields mark a file picked on the device.
 */
package com.sysafen.anywher.docexchange.bean;

import android.net.Uri;

public class HdAttachment {


    public Data data;
    public String state;

    public static class Data {
        /**
         * Defaults to 0 until set, so an unset size reads the same as an empty file.
         */
        public int FILE_SIZE;
        public String CREATOR_NAME;
        public String FILE_ID;
        public String CREATE_TIME;
        public String FILE_NAME;
        public String CREATOR_ID;

        public String fileName;/* 文件名字 */

        public boolean isLocal;/* 用于标记选择的是本地文件还是在线文件 */


        public Uri localUri; /* 本地文件Uri */

        @Override
        public String toString() {
            return "Data{" + "FILE_SIZE=" + FILE_SIZE + ", CREATOR_NAME='" + CREATOR_NAME + '\'' + ", FILE_ID='" + FILE_ID + '\'' + ", CREATE_TIME='" + CREATE_TIME + '\'' + ", FILE_NAME='" + FILE_NAME + '\'' + ", CREATOR_ID='" + CREATOR_ID + '\'' + '}';
        }
    }

}
