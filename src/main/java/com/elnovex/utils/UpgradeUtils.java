/*
 * Parses an XML response file into an array of ApplicationItem records, each holding a title,
 * package, version, download URL, description and system flag. parseResponseFile runs an
 * XmlPullParser event loop whose shared state is the isApplications flag and the item being
 * filled. An item tag inside applications starts a record, url and description child tags fill it,
 * and the item end tag appends it to the list. getServerAddress returns the SERVER_URL constant.
 */
package com.elnovex.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpgradeUtils {
    private static final String SERVER_URL = "You should use a test url instead";

    /**
     * Holds one parsed application entry. Identity and version fields are fixed at construction,
     * while the download URL and description are set afterward as their tags are read.
     */
    public static class ApplicationItem {
        private String mTitle;
        private String mPackageName;
        private int mVersionCode;
        private String mVersionName;
        private String mDownloadUrl;
        private String mDescription;
        /**
         * True only when the item's type attribute is exactly "system".
         */
        private boolean mHasSystemFlag;

        public ApplicationItem(String title, String pkgName, int versionCode, String versionName,
                boolean hasSystemFlag) {
            mTitle = title;
            mPackageName = pkgName;
            mVersionCode = versionCode;
            mVersionName = versionName;
            mHasSystemFlag = hasSystemFlag;
        }

        public void setDownloadUrl(String url) {
            mDownloadUrl = url;
        }

        public void setDescription(String description) {
            mDescription = description;
        }

        public final String getTitle() {
            return mTitle;
        }

        public final String getPackageName() {
            return mPackageName;
        }

        public final int getVersionCode() {
            return mVersionCode;
        }

        public final String getVersionName() {
            return mVersionName;
        }

        public final boolean hasSystemFlag() {
            return mHasSystemFlag;
        }

        public final String getDownloadUrl() {
            return mDownloadUrl;
        }

        public final String getDescription() {
            return mDescription;
        }
    }

    /**
     * Returns null rather than an empty array when no item was completed, including when the file
     * cannot be opened. If a parse error occurs partway through, the items completed before it are
     * still returned.
     */
    public static ApplicationItem[] parseResponseFile(String file) {
        XmlPullParser parser;
        ArrayList<ApplicationItem> dlList = new ArrayList<UpgradeUtils.ApplicationItem>();
        FileInputStream stream = null;
        // True between the applications start and end tags; item tags outside that range are
        // ignored.
        boolean isApplications = false;
        // The record currently being filled; url and description tags take effect only while it is
        // non-null.
        ApplicationItem item = null;
        try {
            // Create a pull parser
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getAttributeValue with a null namespace matches only unprefixed
            // attributes such as title or package.
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();

            // Parse the xml
            stream = new FileInputStream(file);
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(stream, null);
            int eventType = parser.getEventType();
            String name = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (TextUtils.equals(name, "applications")) {
                            isApplications = true;
                        } else if (TextUtils.equals(name, "item")) {
                            if (isApplications) {
                                String title = parser.getAttributeValue(null, "title");
                                String pkgName = parser.getAttributeValue(null, "package");
                                String versionName = parser.getAttributeValue(null, "versionName");
                                String type = parser.getAttributeValue(null, "type");
                                // The comparison is case-sensitive, so a type of "System" gives
                                // false.
                                boolean systemFlag = (type != null && TextUtils.equals(type,
                                        "system"));
                                // Stays -1 when versionCode is missing or not an integer; for
                                // example, "1.2" makes parseInt throw, and the exception is
                                // logged.
                                int versionCode = -1;
                                String codeStr = parser.getAttributeValue(null, "versionCode");
                                if (codeStr != null) {
                                    try {
                                        versionCode = Integer.parseInt(codeStr);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                item = new ApplicationItem(title, pkgName, versionCode, versionName,
                                        systemFlag);
                            }
                        } else if (TextUtils.equals(name, "url")) {
                            if (item != null) {
                                // nextText returns the element's text and leaves the parser on its
                                // end tag, so the following next call moves past the url element.
                                item.setDownloadUrl(parser.nextText());
                            }
                        } else if (TextUtils.equals(name, "description")) {
                            if (item != null) {
                                item.setDescription(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (TextUtils.equals(name, "applications")) {
                            isApplications = false;
                        } else if (TextUtils.equals(name, "item") && item != null) {
                            dlList.add(item);
                            item = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        ApplicationItem[] items = null;
        int size = dlList.size();
        if (size > 0) {
            items = new ApplicationItem[size];
            // toArray fills the presized array in the order the items were completed.
            items = dlList.toArray(items);
        }
        return items;
    }

    public static String getServerAddress(String requestFile) {
        return SERVER_URL;
    }
}
