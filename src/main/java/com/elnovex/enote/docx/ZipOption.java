/*
 * Extracts a zip archive into a directory and packs a directory tree into a zip archive, using
 * plain java.util.zip streams. unZip reads each entry, checks through isWithinDirectory that its
 * canonical path stays under the output directory, and writes out directories and files. It can
 * skip copying the files that isMediaFile matches. zipFile collects every regular file under the
 * source directory with getSubFiles and names each entry relative to that directory with
 * getAbsFileName. Both report I/O failure by returning false instead of throwing.
 */
package com.elnovex.enote.docx;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipOption {
    /**
     * Extracts every entry, media files included.
     */
    public static boolean unZip(String zipFileName, String outputDirectory) {
        return unZip(zipFileName, outputDirectory, true);
    }
    
    public static boolean unZip(String zipFileName, String outputDirectory, boolean extractMedia) {
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFileName)));
            ZipEntry entry = null;
            int count;
            byte[] buff = new byte[4096];
            while ((entry = in.getNextEntry()) != null) {
                // The entry name is appended to outputDirectory as a plain string, so
                // outputDirectory needs a trailing separator: "out/" with "a.xml" gives
                // "out/a.xml", while "out" gives "outa.xml".
                File file = new File(outputDirectory + entry.getName());
                if (!isWithinDirectory(file, outputDirectory)) {
                    // Stops at the first entry that resolves outside the output directory; entries
                    // already written before it stay on disk.
                    return false;
                }
                if (entry.isDirectory()) {
                    // mkdirs() also returns false when the directory already exists, so an existing
                    // directory is accepted as made.
                    if (!file.mkdirs() && !file.isDirectory()) {
                        return false;
                    }
                } else {
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    // The file is created before the media check, so with extractMedia false a
                    // skipped entry such as "media/a.png" still appears as an empty file.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    if (!extractMedia && isMediaFile(file)) {
                        // Leaving out closeEntry here is fine, because getNextEntry closes the
                        // current entry before it reads the next one.
                        continue;
                    }
                    FileOutputStream fo1 = new FileOutputStream(file);
                    // read returns -1 at the end of the current entry, which ends the copy for
                    // this file only.
                    while ((count = in.read(buff)) > 0) {
                        fo1.write(buff, 0, count);
                    }
                    fo1.close();
                }
                in.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if( in != null ) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
    
    /**
     * Entries are written only for regular files, so empty directories are not kept in the
     * archive; entry names use "/" and are relative to src.
     */
    public static boolean zipFile(String src, String desFileName) {
        List<File> files = getSubFiles(new File(src));
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(desFileName));
            ZipEntry zipEntry = null;
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            BufferedInputStream bis = null;
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                zipEntry = new ZipEntry(getAbsFileName(src, file));
                zipEntry.setSize(file.length());
                zipEntry.setTime(file.lastModified());
                out.putNextEntry(zipEntry);
                bis = new BufferedInputStream(new FileInputStream(file));
                while ((bytesRead = bis.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                try {
                    bis.close();
                } catch (IOException e3) {
                }
            }
        } catch ( Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if( out != null ) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * With a trailing separator the target must lie strictly under the base, for example
     * "/tmp/out/a.xml" passes for "/tmp/out/" but "../x" resolving to "/tmp/x" fails. Without one,
     * only a plain prefix is checked, so "/tmp/outa.xml" passes for "/tmp/out". An empty directory
     * means the working directory.
     */
    private static boolean isWithinDirectory(File file, String outputDirectory) throws IOException {
        boolean dirOnly = outputDirectory.length() == 0 || outputDirectory.endsWith("/")
                || outputDirectory.endsWith(File.separator);
        String base = new File(outputDirectory.length() == 0 ? "." : outputDirectory).getCanonicalPath();
        String target = file.getCanonicalPath();
        if (dirOnly) {
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        }
        return target.startsWith(base);
    }
    
    /**
     * Walks up the parents until it reaches srcPath, joining names with "/": for src "/data/doc"
     * and file "/data/doc/word/a.xml" the result is "word/a.xml".
     */
    private static String getAbsFileName(String srcPath, File file) {
        File myFile = new File(srcPath);
        String path = file.getName();
        File parent = file.getParentFile();
        while (parent != null && !parent.equals(myFile)) {
            path = parent.getName() + "/" + path;
            parent = parent.getParentFile();
        }
        return path;
    }
    
    private static List<File> getSubFiles(File baseDir) {
        List<File> ret = new ArrayList<File>();
        File[] tmp = baseDir.listFiles();
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i].isFile())
                ret.add(tmp[i]);
            if (tmp[i].isDirectory())
                ret.addAll(getSubFiles(tmp[i]));
        }
        return ret;
    }
    
    /**
     * Matching is case-sensitive, so a name ending in ".PNG" is not treated as media.
     */
    private static boolean isMediaFile( File file ) {
        if( file == null ) {
            return false;
        }
        String fileName = file.getName();
        return fileName.endsWith( ".png" ) || 
            fileName.endsWith( ".jpg" ) ||
            fileName.endsWith( ".jpeg" ) ||
            fileName.endsWith( ".gif" ) ||
            fileName.endsWith( ".mp3" ) ||
            fileName.endsWith( ".wav" ) ||
            fileName.endsWith( ".avi" );                                        
    }
}
