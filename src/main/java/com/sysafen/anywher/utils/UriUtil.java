/*
 * Converts a File to a content Uri through FileProvider. The authority must match the provider
 * declared in the manifest, and a file outside that provider's configured paths makes
 * getUriForFile throw IllegalArgumentException.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtil {

    /**
     * 通过FileProvider获得文件的Uri
     */
    public static Uri getUri(Context context, File file) {
        Uri uriShare = FileProvider.getUriForFile(
                context,
                "com.sysafen.anywher.fileprovider",
                file);
        return uriShare;
    }
}
