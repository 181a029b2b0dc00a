/*
 * Saves and removes, through SharedPreferencesUtils, the path of a document's handwritten
 * signature image, keyed by the bare assignment id and nothing more.
 */
package com.sysafen.anywher.utils;

/**
 * 公文处理工具
 *
 */
public class DocProcessUtil {

    /**
     * 保存公文的手写签批图片路径，以公文标识为键；DocumentProcessActivity 打开公文时按同一个键读取
     */
    public static void saveEbenImagePreference(String assignmentId, String imgPath) {
        SharedPreferencesUtils.setParam(assignmentId, imgPath);
    }

    /**
     * 删除公文的手写签批图片路径
     */
    public static void removeEbenImagePreference(String assignmentId) {
        SharedPreferencesUtils.remove(assignmentId);
    }
}
