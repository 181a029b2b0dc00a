/*
 * Static helpers that look inside a note book directory for its page files and ask
 * EncryptionHelper whether a page is encrypted. Each lookup lists the directory with
 * EncryptInfo.notePageFilter, then keeps only names ending in ".note". Some helpers sort the list
 * by path name and take the first page, while getLastOpenedPage picks a page by the last edited
 * page number stored in BookInfo. Empty paths, missing directories and directories without pages
 * give false or null.
 */
package com.elnovex.enote.entry.encryption;

import android.text.TextUtils;

import com.elnovex.enote.shared.encryption.utils.BookInfo;
import com.elnovex.enote.shared.encryption.utils.EncryptInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public class NoteEncrypteVerify {

	/**
	 * Checks only the first ".note" page in sorted order.
	 */
	public static boolean isEncryptedFirstPage(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		File temp = new File(path);
		if (temp.exists() && temp.isDirectory()) {
			File[] noteFiles = temp.listFiles(EncryptInfo.notePageFilter);
			if (noteFiles != null && noteFiles.length > 0) {
				    Arrays.sort(noteFiles);
					for (File noteFile : noteFiles) {
						String filePath = noteFile.getPath();
						if(isNotePageFile(filePath)){
							// Returns at the first page file, so later pages are never checked.
							return EncryptionHelper.isEncrypted(filePath);
						}
					}
				}
			}
		return false;
	}

    /**
     * Unsorted scan that returns true as soon as any ".note" page is encrypted.
     */
    public static boolean isEncryptedAllPage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File temp = new File(path);
        if (temp.exists() && temp.isDirectory()) {
            File[] noteFiles = temp.listFiles(EncryptInfo.notePageFilter);
            if (noteFiles != null && noteFiles.length > 0) {
                for (File noteFile : noteFiles) {
                String filePath = noteFile.getPath();
                if(isNotePageFile(filePath)){
                    if(EncryptionHelper.isEncrypted(filePath)){
                        return true;
                    }
                }
            }
            }
        }
        return false;
    }
	
	/**
	 * check the current edit page is encrypted
	 */
	public static boolean isEncryptedOpenedPage(BookInfo bookinfo, String page){
		if (TextUtils.isEmpty(page)) {
			return false;
		}
		// getLastOpenedPage can return null, and that null is passed on to
		// EncryptionHelper.isEncrypted.
		return EncryptionHelper.isEncrypted(getLastOpenedPage(bookinfo, page));
	}
	
	/**
	 * Resolves a 1-based page number to a page file, defaulting to page 1 when bookinfo is null.
	 */
	public static File getLastOpenedPage(BookInfo bookinfo, String page){
		if (TextUtils.isEmpty(page)) {
			return null;
		}
		File temp = new File(page);
		if (temp.exists() && temp.isDirectory()) {
			String lastPageNumber = "1";
			if(bookinfo != null){
				lastPageNumber = bookinfo.getLastEditorPageNumber();
			}
			// Converts to a 0-based index, e.g. "3" becomes 2 and an empty number becomes 0; a
			// non-numeric value throws NumberFormatException from Integer.valueOf.
			int current = (!TextUtils.isEmpty(lastPageNumber)) ? (Integer.valueOf(lastPageNumber) - 1) : 0;
			File[] noteFiles = temp.listFiles(EncryptInfo.notePageFilter);
			if (noteFiles != null && noteFiles.length > 0) {
				// An index outside the list falls back to the first page, e.g. with 5 pages and
				// number "9" the index 8 becomes 0.
				current = (current < noteFiles.length && current > 0) ? current : 0;
				Arrays.sort(noteFiles);
				File oneFile = noteFiles[current];
				if(oneFile != null){
					// If the chosen file is not a ".note" file, the result is null rather than
					// another page.
					if(isNotePageFile(oneFile.getPath())){
						return oneFile;
					}
				}

			}
		}
		return null;
	}
	
	/**
	 * Returns the first ".note" page in sorted order, or null if there is none.
	 */
	public static File getFirstPage(String path){
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File temp = new File(path);
		if (temp.exists() && temp.isDirectory()) {
			File[] noteFiles = temp.listFiles(EncryptInfo.notePageFilter);
			if (noteFiles != null && noteFiles.length > 0) {
				Arrays.sort(noteFiles);
				String noteFileName = null;
				for(File aNoteFile : noteFiles){
					noteFileName = aNoteFile.getPath();
					if(isNotePageFile(noteFileName)){
						return (new File(noteFileName));
					}
				}
			}
		}
		return null;
	}
	
	private static boolean isNotePageFile(String filename){
        // The match ignores case using Locale.ROOT, so "PAGE.NOTE" is accepted whatever the device
        // locale.
        if (filename != null && filename.toLowerCase(Locale.ROOT).endsWith(".note")) {
            return true;
        }
		return false;
	}
	

}
