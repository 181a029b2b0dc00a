/*
 * Holds one keyboard layout as a list of rows, each row a list of keys, with public constants for
 * table ids and key sizes. inflateFromXML fills the rows from an XML resource by walking parser
 * events in order. It builds a RowItem for each row tag and a KeyItem for each key tag from
 * attributes in the res-auto namespace. KeyItem carries codes, icons, texts, a background and
 * separate portrait and landscape widths. RowItem adds those widths lazily to give a row's total
 * width.
 */
package com.elnovex.enote.draft.widget.symbolkey;

import android.content.res.Resources;

import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

/**
 * Key table object.
 */
public class KeyTable {

    /**
     * Stays null until inflateFromXML succeeds; the getters treat null as zero rows.
     */
    private List<RowItem> mRowItemList = null;
    private int mKeyTableID = KEYTABLE_INVALID;

    public static final int KEYTABLE_INVALID = -1;

    public static final int KEYTABLE_ALPHANUM = 0;
    public static final int KEYTABLE_GLPINYIN = 1;
    public static final int KEYTABLE_HANDWRITE = 2;
    public static final int KEYTABLE_SYMBOLS = 3;
    public static final int KEYTABLE_SYMBOLS_ENGLISH = 4;
    public static final int KEYTABLE_SYMBOLS_PINYI = 5;
    public static final int KEYTABLE_SYMBOLS_HANDWRITE = 6;
    public static final int KEYTABLE_ENGLISH = 7;
    public static final int KEYTABLE_EMAIL= 8;
    public static final int KEYTABLE_STOCK = 9;
    public static final int KEYTABLE_SYMBOLS_INTERNET = 15;
    public static final int KEYTABLE_INTERNET = 14;
    public static final int KEYTABLE_SYMBOLS_EMAIL = 17;
    public static final int KEYTABLE_SYMBOLS_EMAIL_SECOND = 18;
    public static final int KEYTABLE_INTERNET_HANDWRITE = 19;
    public static final int KEYTABLE_EMAIL_HANDWRITE = 20;
    public static final int KEYTABLE_SYMBOLS_INTERNET_HANDWRITE = 21;
    public static final int KEYTABLE_SYMBOLS_INTERNET_HANDWRITE_SECOND = 22;

    public static final int KEYTABLE_SYMBOLS_EMAIL_INTERNET = 10;
    public static final int KEYTABLE_SYMBOLS_ENGLISH_SECOND = 11;
    public static final int KEYTABLE_SYMBOLS_PINYIN_SECOND = 12;
    public static final int KEYTABLE_SYMBOLS_HANDWRITE_SECOND = 13;
    public static final int KEYTABLE_SYMBOLS_INTERNET_SECOND = 16;

    public static final int KEYTABLE_SYMBOLS_EMAIL_HANDWRITE_SECOND = 24;
    public static final int KEYTABLE_SYMBOLS_EMAIL_HANDWRITE = 23;

    public static final int KEY_HEIGHT = 82;
    public static final int KEY_ROW_MARGIN = 3;
    public static final int BOTTOM_MARGIN = 5;
    public static final int TOP_MARGIN = 5;
    public static final int KEY_MARGIN = 8;
    public static final int ROW_MARGIN = 8;
    // candidate bar 60
    public static final int CANDIDATE_BAR_HEIGHT = 60;

    /**
     * No rows are loaded here; inflateFromXML must be called before any rows can be read.
     */
    public KeyTable(int iKeyTableID) {
        mKeyTableID = iKeyTableID;
    }

    public List<RowItem> getRowItemList() {
        return mRowItemList;
    }

    public int getKeyTableID() {
        return mKeyTableID;
    }

    public int getRowItemCount() {
        if (mRowItemList != null)
            return mRowItemList.size();
        else
            return 0;
    }

    /**
     * An out-of-range index, including any index while no rows are loaded, returns null instead of
     * throwing.
     */
    public RowItem getRowItem(int i) {
        if (i >= 0 && i < getRowItemCount())
            return mRowItemList.get(i);
        else
            return null;
    }

    /**
     * Key item.
     */
    public static class KeyItem {
        /**
         * Each field keeps its starting value of 0 or empty text when the XML omits the matching
         * attribute, because createNewKeyItem sets only the attributes that are present.
         */
        private int mKeyType = 0;
        /**
         * Widths are stored separately for each orientation, and getTotalRowWidth sums one set or
         * the other.
         */
        private int mKeyWidth_Port = 0;
        private int mKeyWidth_land = 0;

        private int mUnshiftCode = 0;
        private int mShiftCode = 0;
        private int mUnshiftIcon = 0;
        private int mShiftIcon = 0;
        private String mUnShiftText = "";
        private String mShiftText = "";
        private int mBackground = 0;

        public int getKeyType() {
            return mKeyType;
        }

        public int getPortKeyWidth() {
            return mKeyWidth_Port;
        }
        
        public int getLandKeyWidth(){
        	return mKeyWidth_land;
        }

        public int getUnshiftCode() {
            return mUnshiftCode;
        }

        public int getShiftCode() {
            return mShiftCode;
        }

        public int getUnshiftIcon() {
            return mUnshiftIcon;
        }

        public int getShiftIcon() {
            return mShiftIcon;
        }

        public int getBackground() {
            return mBackground;
        }

        public String getmUnShiftText() {
            return mUnShiftText;
        }

        public void setmUnShiftText(String mUnShiftText) {
            this.mUnShiftText = mUnShiftText;
        }

        public String getmShiftText() {
            return mShiftText;
        }

        public void setmShiftText(String mShiftText) {
            this.mShiftText = mShiftText;
        }

        public void setKeyType(int iType) {
            mKeyType = iType;
        }

        public void setPortKeyWidth(int iW) {
            mKeyWidth_Port = iW;
        }
        
        public void setLandKeyWidth(int iW){
        	mKeyWidth_land = iW;
        }

        public void setUnshiftCode(int iC) {
            mUnshiftCode = iC;
        }

        public void setShiftCode(int iC) {
            mShiftCode = iC;
        }

        public void setUnshiftIcon(int iS) {
            mUnshiftIcon = iS;
        }

        public void setShiftIcon(int iS) {
            mShiftIcon = iS;
        }

        public void setBackground(int iS) {
            mBackground = iS;
        }

    }

    /**
     * Row item.
     */
    public static class RowItem {
        private int mKeyHeight = 0;
        /**
         * Cached sums of key widths that include a trailing KEY_MARGIN; a value of 0 or less means
         * the sum has not been computed yet.
         */
        private int mTotalWidth_Port = 0;
        private int mTotalWidth_Land = 0;
        /**
         * createNewRowItem sets this to an empty list, and inflateFromXML appends KeyItems to it
         * as they are parsed.
         */
        private List<KeyItem> mKeyItemList = null;

        public List<KeyItem> getKeyItemList() {
            return mKeyItemList;
        }

        public void setKeyItemList(List<KeyItem> list) {
            mKeyItemList = list;
        }

        public int getKeyHeight() {
            return mKeyHeight;
        }

        public void setKeyHeight(int iH) {
            mKeyHeight = iH;
        }

        /**
         * A row with no list counts as zero keys, which getKeyItem and getTotalRowWidth rely on.
         */
        int getKeyItemCount() {
            if (mKeyItemList != null)
                return mKeyItemList.size();
            return 0;
        }

        public KeyItem getKeyItem(int i) {
            if (i >= 0 && i < getKeyItemCount())
                return mKeyItemList.get(i);
            return null;
        }

        // The cached total holds every key width plus a margin after each key;
        // the trailing margin is left out of the returned value.
        public int getTotalRowWidth(boolean isPortrait) {
            // Example: portrait widths 100, 120 and 100 cache 100+8+120+8+100+8 = 352 and return
            // 344. The cache is rebuilt only while it is 0 or less, so keys added after a positive
            // total is cached are not counted, and an empty row caches 0 and returns -8.
            if (isPortrait) {
                int totalW = 0;
                KeyItem item;
                if (mTotalWidth_Port <= 0) {
                    int count = getKeyItemCount();
                    for (int i = 0; i < count; ++i) {
                        item = mKeyItemList.get(i);
                        totalW += item.getPortKeyWidth();
                        totalW += KEY_MARGIN;
                    }
                    mTotalWidth_Port = totalW;
                }
                return mTotalWidth_Port - KEY_MARGIN;
            } else {
                int totalW = 0;
                KeyItem item;
                if (mTotalWidth_Land <= 0) {
                    int count = getKeyItemCount();
                    for (int i = 0; i < count; ++i) {
                        item = mKeyItemList.get(i);
                        totalW += item.getLandKeyWidth();
                        totalW += KEY_MARGIN;
                    }
                    mTotalWidth_Land = totalW;
                }
                return mTotalWidth_Land - KEY_MARGIN;
            }
        }
    }

    // The key tables' attributes are this app's own (values/elnovex.xml): aapt resolves a res/<package> namespace only
    // for the package it builds, which is not com.elnovex.enote.draft here, so the tables name them through res-auto.
    private static final String IMECONFIG_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    /**
     * Reads tags as a flat event stream: each RowItem start tag opens a new row, and each later
     * KeyItem start tag is appended to the latest row, so nesting is not checked and other tags
     * are ignored. Any exception makes it return false with no rows, including a KeyItem before
     * the first RowItem, which hits a null list, or an empty attribute. On success the new list
     * replaces the old one.
     */
    public boolean inflateFromXML(Resources res, int iResourceID) {

        XmlPullParser xpp = null;
        List<RowItem> tempList = null;
        List<KeyItem> temp = null;

        // Cleared first so that a failed parse leaves no rows from an earlier call.
        mRowItemList = null;

        RowItem rowItem;
        KeyItem keyItem;

        String name = "";
        int eventType = 0;
    	
    	boolean result = true;
    	try {
            xpp = res.getXml(iResourceID);
            tempList = new Vector<RowItem>();
            eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    name = xpp.getName();
                    // 如果是RowItem节点，则生成一个RowItem对象，并置入Vector中，以待保存到RowItemList中
                    if (name.equals("RowItem")) {
                        rowItem = createNewRowItem(xpp);
                        // temp tracks the latest row's key list, so the KeyItem tags that follow
                        // land in that row.
                        temp = rowItem.getKeyItemList();
                        tempList.add(rowItem);
                    } else { // 如果是KeyItem节点，则生成一个KeyItem对象，并置入RowItem的KeyItemList中
                        if (name.equals("KeyItem")) {
                            keyItem = createNewKeyItem(xpp);
                            temp.add(keyItem);
                        }
                    }
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            // A failure at any point discards every row parsed so far; no partial table is kept.
            tempList = null;
        }
    	if (tempList != null) {
    		mRowItemList = tempList;
    	} else {
    		result = false;
    	}
        return result;
    }

    private RowItem createNewRowItem(XmlPullParser xpp) {
        RowItem rowItem = new RowItem();

        try {

            // A missing keyheight gives the default 0 through convertAtrributeValue.
            rowItem.setKeyHeight(convertAtrributeValue(xpp.getAttributeValue(IMECONFIG_NAMESPACE, "keyheight"), 0));
            rowItem.setKeyItemList(new Vector<KeyItem>());
        } catch (Exception e) {
            rowItem = null;
        }
        return rowItem;
    }

    private KeyItem createNewKeyItem(XmlPullParser xpp) {
        KeyItem keyItem = new KeyItem();

        try {

            // Each attribute is applied only when present. A value that is not an int stops
            // reading at that attribute and the method returns null instead of the partly filled
            // key.
            String attrValue = xpp.getAttributeValue(IMECONFIG_NAMESPACE, "keytype");
            if (attrValue != null) {
                keyItem.setKeyType(convertAtrributeValue(attrValue, 0));
            }

            attrValue = xpp.getAttributeValue(IMECONFIG_NAMESPACE, "unshiftcode");
            if (attrValue != null) {
                keyItem.setUnshiftCode(convertAtrributeValue(attrValue, 0));
            }

            attrValue = xpp.getAttributeValue(IMECONFIG_NAMESPACE, "shiftcode");
            if (attrValue != null) {
                keyItem.setShiftCode(convertAtrributeValue(attrValue, 0));
            }

            attrValue = xpp.getAttributeValue(IMECONFIG_NAMESPACE, "unshifticon");
            if (attrValue != null) {
                keyItem.setUnshiftIcon(convertAtrributeValue(attrValue, 0));
            }

            attrValue = xpp.getAttributeValue(IMECONFIG_NAMESPACE, "shifticon");
            if (attrValue != null) {
                keyItem.setShiftIcon(convertAtrributeValue(attrValue, 0));
            }

            // Both text attributes pass through setShiftText, which swaps a few reserved numeric
            // strings for characters.
            attrValue = xpp.getAttributeValue(IMECONFIG_NAMESPACE, "unshifttext");
            if (attrValue != null) {
                keyItem.setmUnShiftText(setShiftText(attrValue));
            }

            attrValue = xpp.getAttributeValue(IMECONFIG_NAMESPACE, "shifttext");
            if (attrValue != null) {
                keyItem.setmShiftText(setShiftText(attrValue));
            }

            attrValue = xpp.getAttributeValue(IMECONFIG_NAMESPACE, "background");
            if (attrValue != null) {
                keyItem.setBackground(convertAtrributeValue(attrValue, 0));
            }

            attrValue = xpp.getAttributeValue(IMECONFIG_NAMESPACE, "keywidth_port");
            if (attrValue != null) {
                keyItem.setPortKeyWidth(convertAtrributeValue(attrValue, 0));
            }
            
            attrValue = xpp.getAttributeValue(IMECONFIG_NAMESPACE, "keywidth_land");
            if (attrValue != null) {
                keyItem.setLandKeyWidth(convertAtrributeValue(attrValue, 0));
            }

        } catch (NumberFormatException e) {
            keyItem = null;
        }
        return keyItem;
    }

    private int convertAtrributeValue(String attrValue, int defRet) {

        if (attrValue != null) {
            if (attrValue.charAt(0) == '@')
                defRet = Integer.parseInt(attrValue.substring(1));
            else
                defRet = Integer.parseInt(attrValue);
        }

        return defRet;
    }

    /**
     * Maps the exact strings -3, -5, -6 and -7 to fixed punctuation characters and turns null or
     * empty into empty; any other value, ordinary key text included, is returned unchanged.
     */
    private String setShiftText(String attrValue) {
        if ("-3".equals(attrValue)) {
            return "&";
        } else if ("".equals(attrValue) || attrValue == null) {
            return "";
        } else if ("-5".equals(attrValue)) {
            return "@";
        } else if ("-6".equals(attrValue)) {
            return "「";
        } else if ("-7".equals(attrValue)) {
            return "」";
        } else {
            return attrValue;
        }
    }

}
