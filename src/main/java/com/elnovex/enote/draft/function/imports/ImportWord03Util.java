/*
 * Unzips the document part of a .docx and parses it with a namespace-aware pull parser into a list
 * of paragraph strings, then hands them out one by one. open() does all the reading, so
 * getNextText only walks the list and adds each paragraph's length to the progress. Progress and
 * its maximum both count characters, so the bar reaches the end when the last paragraph is taken.
 */
package com.elnovex.enote.draft.function.imports;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the paragraphs of a Word 2007 and later document (.docx): the text of each w:p of the body of
 * word/document.xml, with w:tab as a tab; a line break (w:br, w:cr) starts a new paragraph. Progress counts
 * characters.
 */
public class ImportWord03Util implements IImportUtil {

    private static final String W_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private final File mImportFile;
    private List<String> mParagraphs;
    private int mNext;
    private int mReadChars;
    private int mTotalChars;

    public ImportWord03Util(File file) {
        mImportFile = file;
    }

    @Override
    public boolean open() {
        ZipFile zip = null;
        try {
            zip = new ZipFile(mImportFile);
            ZipEntry entry = zip.getEntry("word/document.xml");
            if (entry == null) {
                return false;
            }
            InputStream in = zip.getInputStream(entry);
            mParagraphs = readParagraphs(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The counters are reset only after a successful read, then the total is summed once so
        // progress can be compared to it.
        mNext = 0;
        mReadChars = 0;
        mTotalChars = 0;
        for (String p : mParagraphs) {
            mTotalChars += p.length();
        }
        return true;
    }

    private static List<String> readParagraphs(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        List<String> paragraphs = new ArrayList<String>();
        StringBuilder text = null;
        boolean inText = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Only elements in the word namespace count; with namespace processing on, a tag from
            // another namespace with the same local name is ignored.
            boolean word = W_NS.equals(parser.getNamespace());
            if (event == XmlPullParser.START_TAG && word) {
                String name = parser.getName();
                if ("p".equals(name)) {
                    // A new paragraph starts an empty buffer; text outside any w:p is dropped
                    // because text stays null there.
                    text = new StringBuilder();
                } else if (text != null && "t".equals(name)) {
                    inText = true;
                } else if (text != null && "tab".equals(name)) {
                    text.append('\t');
                } else if (text != null && ("br".equals(name) || "cr".equals(name))) {
                    // A break ends the current paragraph and starts another, so "a<br/>b" inside
                    // one w:p yields "a" and "b".
                    paragraphs.add(text.toString());
                    text = new StringBuilder();
                }
            } else if (event == XmlPullParser.END_TAG && word) {
                if ("t".equals(parser.getName())) {
                    inText = false;
                } else if ("p".equals(parser.getName()) && text != null) {
                    paragraphs.add(text.toString());
                    // Clearing text makes t, tab and break tags outside a paragraph do nothing.
                    text = null;
                }
            } else if (event == XmlPullParser.TEXT && inText) {
                // inText is only set while a paragraph is open; a TEXT event may arrive in pieces,
                // and each piece is appended.
                text.append(parser.getText());
            }
        }
        return paragraphs;
    }

    @Override
    public synchronized String getNextText() {
        if (mParagraphs == null || mNext >= mParagraphs.size()) {
            return null;
        }
        String text = mParagraphs.get(mNext++);
        mReadChars += text.length();
        return text;
    }

    @Override
    public void close() {
        mParagraphs = null;
    }

    @Override
    public int getMaxProgress() {
        // An empty document has a total of 0; 100 is returned then so the maximum is never zero.
        return mTotalChars > 0 ? mTotalChars : 100;
    }

    @Override
    public int getProgress() {
        return mReadChars;
    }
}
