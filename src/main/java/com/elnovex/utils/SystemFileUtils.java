/*
 * Copies files and directory trees from the local filesystem to destinations reached through an
 * ISystemFileService, reading sources with java.io and writing each destination through a handle
 * obtained from initialize. copyDirectory checks that the source is a directory and prepares the
 * destination directory through createDirecotry. It then walks the entries, calling copyFile for
 * regular files and itself for subdirectories. Each method releases its handle with uninitialize
 * in a finally block and reports failures by returning false rather than throwing.
 */
package com.elnovex.utils;

import android.os.RemoteException;
import android.util.Log;

import com.elnovex.aidls.ISystemFileService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SystemFileUtils {
    /**
     * Succeeds if dir already exists as a directory, or if it does not exist and mkdir succeeds.
     * An existing regular file at that path yields false, as do null arguments or a
     * RemoteException.
     */
    private static boolean createDirecotry(ISystemFileService service, String dir) {
        if (service == null || dir == null) {
            return false;
        }
        long handle = -1;
        boolean result = false;
        try {
            handle = service.initialize(dir);
            result = service.exists(handle) ? service.isDirectory(handle) : service.mkdir(handle);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // The handle stays -1 if initialize threw, so uninitialize is only called on a value
            // the service returned. A returned value of zero or below is not released.
            if (handle > 0) {
                try {
                    service.uninitialize(handle);
                } catch (RemoteException e) {
                }
            }
        }
        return result;
    }

    public static boolean copyFile(ISystemFileService service, String src, String dest) {
        if (service == null || src == null || dest == null) {
            return false;
        }
        boolean result = false;
        long destHandle = -1;
        FileInputStream srcStream = null;
        try {
            byte buffer[] = new byte[1024];
            File srcFile = new File(src);
            // The copy loop is bounded by the length read before the stream opens. For example, a
            // 2500-byte file takes three reads of 1024, 1024 and 452 bytes.
            long length = srcFile.length();
            srcStream = new FileInputStream(srcFile);
            destHandle = service.initialize(dest);
            if (!service.exists(destHandle)) {
                service.createNewFile(destHandle);
            }
            long offset = 0;
            service.open(destHandle, 3);
            while (offset < length) {
                long retval = srcStream.read(buffer);
                if (retval > 0) {
                    // The final partial read is trimmed so only bytes actually read are written;
                    // for 452 bytes, a 452-element copy is sent instead of the whole buffer.
                    service.write(destHandle, retval == buffer.length ? buffer : java.util.Arrays.copyOf(buffer, (int) retval));
                }
                offset += retval;
            }
            // Reached only after every chunk is written; any caught exception leaves result false.
            result = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (destHandle > 0) {
                try {
                    service.uninitialize(destHandle);
                } catch (RemoteException e) {
                }
            }
            if (srcStream != null) {
                try {
                    srcStream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Returns false if src is missing or not a directory, or if the destination cannot be
     * prepared. It stops at the first failing child, and copies already made stay in place.
     */
    public static boolean copyDirectory(ISystemFileService service, String src, String dest) {
        File srcFile = new File(src);
        if (!srcFile.exists() || !srcFile.isDirectory()) {
            return false;
        }
        if (!createDirecotry(service, dest)) {
            return false;
        }
        String files[] = srcFile.list();
        for (String file : files) {
            String newSrc = src + File.separator + file;
            String newDest = dest + File.separator + file;
            File newSrcFile = new File(newSrc);
            if (newSrcFile.isFile()) {
                if (!copyFile(service, newSrc, newDest)) {
                    return false;
                }
            } else if (newSrcFile.isDirectory()) {
                if (!copyDirectory(service, newSrc, newDest)) {
                    return false;
                }
            } else {
                // Entries that are neither a file nor a directory are logged and skipped without
                // failing the copy.
                Log.d("SysFileCopy", "Ignore copy file: " + newSrc);
            }
        }
        return true;
    }
}
