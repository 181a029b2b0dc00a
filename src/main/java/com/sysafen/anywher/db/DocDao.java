/*
 * Reads and writes file records in H_DOC, each linking an assignment id and a type to a path. The
 * constructor opens one writable connection that every method reuses, so close must be the last
 * call. save calls isExist, which runs getDoc's query, then runs that query again to copy the
 * found row's id into the passed Doc before updating; otherwise it inserts. Because matching uses
 * only assignment id and type, save treats that pair as the key.
 */
package com.sysafen.anywher.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysafen.anywher.beans.Doc;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料数据操作类
 */
public class DocDao {
	private DbHelper helper;
	private SQLiteDatabase db;
	private Context context;

	public DocDao(Context _context) {
		this.context = _context;
		// Because the helper gets the application context, it does not hold a reference to the
		// passed context, such as an activity.
		this.helper = new DbHelper(context.getApplicationContext());
		// 得到一个可写的数据库
		this.db = helper.getWritableDatabase();
	}

	/**
	 * 退出是关闭数据库
	 */
	public void close() {
		// Closes the shared connection, after which any further query through this object fails.
		this.db.close();
	}

	/**
	 * 获取资料列表
	 */
	public List<Doc> getDocs(String assignId, String type) {
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT * FROM ").append("H_DOC").append(" WHERE ");
		sb.append("L_ASSIGNID").append("=").append("?");
		sb.append(" AND ").append("L_TYPE").append("=?");
		// String.valueOf turns a null argument into the text "null", so a null assignId or type
		// matches only rows holding that literal text, which insert writes for null fields.
		Cursor cursor = db.rawQuery(sb.toString(),
				new String[] { String.valueOf(assignId), String.valueOf(type) });
		cursor.moveToFirst();
		List<Doc> list = new ArrayList<Doc>();
		while (!cursor.isAfterLast()) {
			Doc m = new Doc();
			m.setId(cursor.getInt(cursor.getColumnIndex("L_ID")));
			m.setAssignId(cursor.getString(cursor.getColumnIndex("L_ASSIGNID")));
			m.setType(cursor.getString(cursor.getColumnIndex("L_TYPE")));
			m.setPath(cursor.getString(cursor.getColumnIndex("L_PATH")));
			list.add(m);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取单条资料（按assignId和类型查找，path不参与查询）
	 */
	public Doc getDoc(String assignId, String type, String path) {
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT * FROM ").append("H_DOC").append(" WHERE ");
		sb.append("L_ASSIGNID").append("=").append("?");
		sb.append(" AND ").append("L_TYPE").append("=?");
		Cursor cursor = db.rawQuery(sb.toString(),
				new String[] { String.valueOf(assignId), String.valueOf(type) });
		cursor.moveToFirst();
		Doc m = null;
		// Only the first matching row is read; with several rows for the same pair, the query has
		// no ORDER BY, so which one is returned is not fixed.
		if (!cursor.isAfterLast()) {
			 m = new Doc();
			m.setId(cursor.getInt(cursor.getColumnIndex("L_ID")));
			m.setAssignId(cursor.getString(cursor.getColumnIndex("L_ASSIGNID")));
			m.setType(cursor.getString(cursor.getColumnIndex("L_TYPE")));
			m.setPath(cursor.getString(cursor.getColumnIndex("L_PATH")));
			cursor.moveToNext();
		}
		cursor.close();
		return m;
	}

	/**
	 * 删除资料列表项
	 */
	public void delete() {
		StringBuffer sb = new StringBuffer();
		sb.append(" DELETE ").append(" FROM ").append("H_DOC");
		// There is no WHERE clause, so every file record of every assignment is removed.
		db.execSQL(sb.toString());
	}

	/**
	 * 根据assignid删除资料
	 * @param assignId
	 */
	public void delete(String assignId) {
		StringBuffer sb = new StringBuffer();
		sb.append(" DELETE ").append(" FROM ").append("H_DOC");
		sb.append(" WHERE ").append("L_ASSIGNID").append("=").append("?");
		db.execSQL(sb.toString(), new Object[] { String.valueOf(assignId) });
	}
	/**
	 * 保存资料
	 * 
	 * @param doc
	 *            模型
	 */
	public void save(Doc doc) {
		if (isExist(doc)) {
			// Example: saving assignId "7", type "img", path "/b" when a row "7", "img", "/a"
			// exists finds that row, takes its L_ID, and the update rewrites its path to "/b".
			doc.setId(getDoc(doc.getAssignId(), doc.getType(), doc.getPath()).getId());
			update(doc);
		} else {
			insert(doc);
		}
	}


	/**
	 * 判断数据是否存在
	 * 
	 * @param doc
	 */
	public boolean isExist(Doc doc) {
		return getDoc(doc.getAssignId(), doc.getType(),doc.getPath()) != null;
	}

	/**
	 * 数据还没存在时插入数据
	 * 
	 * @param doc
	 *            模型
	 */
	public void insert(Doc doc) {
		db.beginTransaction();
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("INSERT INTO ").append("H_DOC").append("(")
					.append("L_ASSIGNID").append(",")
					.append("L_PATH").append(",")
					.append("L_TYPE").append(") VALUES(");
			sb.append("?").append(",");
			sb.append("?").append(",");
			sb.append("?").append(")");
			db.execSQL(sb.toString(), new Object[] { String.valueOf(doc.getAssignId()),
					String.valueOf(doc.getPath()), String.valueOf(doc.getType()) });
			db.setTransactionSuccessful();
		} finally {
			// If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
			// insert back before the exception propagates.
			db.endTransaction();
		}
	}

	/**
	 * 如果数据已经存在更新数据
	 * 
	 * @param doc
	 *            模型
	 */
	public void update(Doc doc) {
		if (doc == null) {
			return;
		}
		db.beginTransaction();
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("UPDATE ").append("H_DOC").append(" SET ")
			.append("L_ASSIGNID").append("=").append("?").append(",")
			.append("L_PATH").append("=").append("?").append(",")
			.append("L_TYPE").append("=").append("?");
			sb.append(" Where ").append("L_ID").append("=").append("?");
			// The id is bound as text; the numeric affinity of the INTEGER PRIMARY KEY column
			// converts it for the comparison, so "5" matches row 5.
			db.execSQL(sb.toString(), new Object[] { String.valueOf(doc.getAssignId()),
					String.valueOf(doc.getPath()), String.valueOf(doc.getType()),
					String.valueOf(doc.getId()) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
