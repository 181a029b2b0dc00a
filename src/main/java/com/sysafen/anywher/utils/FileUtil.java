/*
 * Works out local paths. It reads the user's cache folder from private preferences, appends a
 * folder name and creates the folder before returning, so callers can write straight away. It also
 * checks external storage, finds WriteLogUtil's newest log, names today's log file and takes a
 * file name from a URL or header.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.sysafen.anywher.MainActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

/**
 * Local folders and file names. Every work folder lies in the cache folder the user chose in
 * the personal settings (MainActivity.CACHECATOLOGE_PREF), by default "oa" on external storage,
 * and is created when asked for.
 */
public class FileUtil {

    /**
     * The cache folder chosen by the user, or MainActivity.defaultPath when none is saved. The
     * folder names are added straight onto it, as the document screens do with
     * userSetCachePath.
     */
    private static String getCachePath(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MainActivity.CACHECATOLOGE_PREF,
                Context.MODE_PRIVATE);
        // No separator is inserted later, so a saved "/x/oa/" gives "/x/oa/word" and the saved
        // value must end with one.
        return preferences.getString(MainActivity.CACHECATOLOGE_KEY, MainActivity.defaultPath);
    }

    private static String makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also makes missing parents; its result is ignored, so the path comes back
            // either way and a failure only shows when writing.
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Folder of the document attachments fetched from the exchange screens. With download true
     * it is the "download" folder (the files the received-document screen lets the user keep and
     * shows as 下载位置), otherwise the "word" folder. OpenFileUtil finds the files again through
     * getFilePath with the same flag.
     */
    public static String getWorkPath(Context context, boolean download) {
        // For example, cache "/x/oa/" with download true gives "/x/oa/download", created if
        // missing.
        return makeDir(getCachePath(context) + (download ? "download" : "word"));
    }

    /**
     * The full path of fileName in the work folder chosen by download (see getWorkPath).
     */
    public static String getFilePath(Context context, String fileName, boolean download) {
        // Also creates the folder; fileName "a.doc" in download mode gives "/x/oa/download/a.doc".
        return getWorkPath(context, download) + File.separator + fileName;
    }

    /**
     * Folder of the building-project and procurement attachments.
     */
    public static String getConstructionWorkPath(Context context) {
        return makeDir(getCachePath(context) + "construction");
    }

    /**
     * Folder of the notice attachments.
     */
    public static String getNoticeWorkPath(Context context) {
        return makeDir(getCachePath(context) + "notice");
    }

    /**
     * Folder the upgrade package is downloaded into; the upgrade empties it before each download.
     */
    public static String getApkDownloadPath(Context context) {
        return makeDir(getCachePath(context) + "apk");
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean checkSDCard() {
        // Only MEDIA_MOUNTED counts, so a read-only mount answers false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExit(String path) {
        return new File(path).exists();
    }

    /**
     * The newest log file of WriteLogUtil (the names are dates, so the greatest name is the
     * newest), or null when there is none.
     */
    public static File getLastLogFile() {
        // listFiles answers null when the folder is missing or unreadable.
        File[] logs = new File(WriteLogUtil.logpath).listFiles();
        if (logs == null) {
            return null;
        }
        File last = null;
        for (File log : logs) {
            // Folders are skipped and names compare as text, with the later name winning; a folder
            // with no files gives null.
            if (log.isFile() && (last == null || log.getName().compareTo(last.getName()) > 0)) {
                last = log;
            }
        }
        return last;
    }

    /**
     * The name of today's log file, as WriteLogUtil writes it, e.g. "20240105.txt".
     */
    public static String getNowDateFieName() {
        // Uses WriteLogUtil's own formatter so this name matches the file the logger writes.
        return WriteLogUtil.format.format(new Date()) + ".txt";
    }

    /**
     * The file name named by a URL or a Content-Disposition value: the value of "filename=" when
     * there is one, else the part after the last '/' without its query; quotes are dropped and
     * %-escapes decoded. "attachment;filename=\"a%20b.doc\"" gives "a b.doc",
     * "http://h/x/report.pdf?id=1" gives "report.pdf".
     */
    public static String getNameFromUrl(String url) {
        String name = url;
        // Searched in a lower-cased copy, so "FileName=" matches too; the cut is taken from the
        // original, which keeps the name's case.
        int index = name.toLowerCase().lastIndexOf("filename=");
        if (index >= 0) {
            name = name.substring(index + "filename=".length());
            // Any parameter after ';' is dropped: "filename=a.doc; size=3" gives "a.doc" after the
            // trim below.
            int end = name.indexOf(';');
            if (end >= 0) {
                name = name.substring(0, end);
            }
        } else {
            // The query goes first so a '/' inside it is not taken for a path separator.
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            // With no '/', lastIndexOf is -1 and the whole text stays; a trailing '/' leaves an
            // empty name.
            name = name.substring(name.lastIndexOf('/') + 1);
        }
        // Quotes are removed before decoding, so an encoded %22 survives as a quote.
        name = name.replace("\"", "").trim();
        try {
            // URLDecoder also turns '+' into a space; a broken escape such as "%zz" throws
            // IllegalArgumentException and the undecoded name is kept.
            name = URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return name;
    }
}
