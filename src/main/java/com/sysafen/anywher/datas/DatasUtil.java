/*
 * Builds one SELECT on H_DATAS from whichever filters are set, each adding an AND clause and a
 * bound argument in the same order. It then opens a fresh writable database, makes sure the table
 * exists, maps every row to a DataInfo, and closes the cursor and the database. Nothing is cached
 * or shared between calls.
 */
package com.sysafen.anywher.datas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysafen.anywher.application.OfficeAnywherApplication;
import com.sysafen.anywher.db.DbHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 资料库的本地查询：资料保存在本地数据库的 H_DATAS 表中，按标题、创建人、发布时间段、
 * 是否有效和资料类别查找。
 */
public class DatasUtil {

    private static final String TABLE = "H_DATAS";

    /**
     * 查询资料
     *
     * @param pubTitle     标题包含的文字，为空时不限
     * @param createPerson 创建人包含的文字，为空时不限
     * @param fromTime     发布时间不早于，为 null 时不限
     * @param toTime       发布时间不晚于，为 null 时不限
     * @param valid        0 全部，1 有效，2 无效
     * @param type         资料类别（1 个人资料，2 科室资料），0 表示全部类别
     * @return 满足条件的资料，按发布时间从新到旧
     */
    public List<DataInfo> getPubInfoByUser(String pubTitle, String createPerson, Date fromTime,
                                           Date toTime, int valid, int type) {
        StringBuffer sb = new StringBuffer();
        List<String> args = new ArrayList<String>();
        // "WHERE 1=1" is always true, so every optional filter can begin with " AND" whatever the
        // others are; with no filters the whole table comes back.
        sb.append(" SELECT * FROM ").append(TABLE).append(" WHERE 1=1");
        if (pubTitle != null && pubTitle.trim().length() > 0) {
            sb.append(" AND L_TITLE LIKE ?");
            // The trimmed text is bound and wrapped in %, so "plan" matches any title that
            // contains it; a % or _ typed by the user still acts as a LIKE wildcard.
            args.add("%" + pubTitle.trim() + "%");
        }
        if (createPerson != null && createPerson.trim().length() > 0) {
            sb.append(" AND L_CREATE_PERSONER LIKE ?");
            args.add("%" + createPerson.trim() + "%");
        }
        if (fromTime != null) {
            sb.append(" AND L_PUB_DATE >= ?");
            // Dates are bound as epoch milliseconds, the same form the row mapping below reads
            // back with getLong; a Date of 2000 ms binds the argument "2000".
            args.add(String.valueOf(fromTime.getTime()));
        }
        if (toTime != null) {
            sb.append(" AND L_PUB_DATE <= ?");
            args.add(String.valueOf(toTime.getTime()));
        }
        // 0 skips this filter; any other value, including one outside 1 and 2, is matched
        // literally against L_VALID. The type filter below works the same way.
        if (valid != 0) {
            sb.append(" AND L_VALID = ?");
            args.add(String.valueOf(valid));
        }
        if (type != 0) {
            sb.append(" AND L_TYPE = ?");
            args.add(String.valueOf(type));
        }
        sb.append(" ORDER BY L_PUB_DATE DESC");

        DbHelper helper = new DbHelper(OfficeAnywherApplication.getContextObject());
        SQLiteDatabase db = helper.getWritableDatabase();
        List<DataInfo> list = new ArrayList<DataInfo>();
        Cursor cursor = null;
        try {
            // The table is created if it is absent, so a query made before any data was saved
            // returns an empty list instead of failing on a missing table.
            db.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLE + " (L_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " L_TYPE integer, L_VALID integer, L_STATE integer, L_TITLE text, L_PUB_DATE integer,"
                    + " L_DEPARTMENT text, L_CREATE_PERSONER text, L_CONTENT text)");
            // args holds the values in the order the ? marks were appended, and that order is what
            // puts each value on its own placeholder.
            cursor = db.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
            while (cursor.moveToNext()) {
                DataInfo data = new DataInfo();
                data.mType = cursor.getInt(cursor.getColumnIndex("L_TYPE"));
                data.mValid = cursor.getInt(cursor.getColumnIndex("L_VALID"));
                data.mState = cursor.getInt(cursor.getColumnIndex("L_STATE"));
                data.mTitle = cursor.getString(cursor.getColumnIndex("L_TITLE"));
                int dateIndex = cursor.getColumnIndex("L_PUB_DATE");
                // A NULL date stays null instead of becoming the epoch.
                data.mPubDate = cursor.isNull(dateIndex) ? null : new Date(cursor.getLong(dateIndex));
                data.mDepartment = cursor.getString(cursor.getColumnIndex("L_DEPARTMENT"));
                data.mCreatePersoner = cursor.getString(cursor.getColumnIndex("L_CREATE_PERSONER"));
                data.mContent = cursor.getString(cursor.getColumnIndex("L_CONTENT"));
                list.add(data);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }
}
