/*
 * Keeps one writable database handle, opened in the constructor and held until close(). getLogin
 * reads the newest row, getLoginInfo repackages it as a LoginInfoBean, and save swaps the stored
 * row for a new one inside a transaction. Callers create a LoginDao, use it, then call close; a
 * query on the handle after close throws, because the database is shut.
 */
package com.sysafen.anywher.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.beans.UserInfo;

/**
 * 记住登录数据操作类: the remembered login in table H_REMEBER_LOGIN. The table holds one login,
 * the last one saved.
 */
public class LoginDao {
	private DbHelper helper;
	private SQLiteDatabase db;
	private Context context;

	public LoginDao(Context _context) {
		this.context = _context;
		this.helper = new DbHelper(context.getApplicationContext());
		// 得到一个可写的数据库
		this.db = helper.getWritableDatabase();
	}

	/**
	 * 退出是关闭数据库
	 */
	public void close() {
		this.db.close();
	}

	/**
	 * 获取记住的登录, or null when none was saved.
	 */
	public Login getLogin() {
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT * FROM ").append("H_REMEBER_LOGIN");
		// L_ID DESC LIMIT 1 returns only the row with the highest id, so even with several rows
		// present the newest one wins.
		sb.append(" ORDER BY ").append("L_ID").append(" DESC LIMIT 1");
		Cursor cursor = db.rawQuery(sb.toString(), null);
		Login m = null;
		try {
			// moveToFirst is false on an empty table, which leaves m null.
			if (cursor.moveToFirst()) {
				m = new Login();
				m.setId(cursor.getInt(cursor.getColumnIndex("L_ID")));
				m.setmUser(cursor.getString(cursor.getColumnIndex("L_USER")));
				m.setmPwd(cursor.getString(cursor.getColumnIndex("L_PWD")));
				m.setmLoginState(cursor.getString(cursor.getColumnIndex("L_STATE")));
				m.setUserShowName(cursor.getString(cursor.getColumnIndex("L_USERNAME")));
				m.setPhoneNum(cursor.getString(cursor.getColumnIndex("L_PHONE")));
				m.setUserOrganId(cursor.getString(cursor.getColumnIndex("L_USERORGANID")));
			}
		} finally {
			// Closed in finally so the cursor is released even if a column lookup throws.
			cursor.close();
		}
		return m;
	}

	/**
	 * 记住的登录 as a LoginInfoBean (user name, password, show name, phone and organisation in
	 * its UserInfo), or null when none was saved.
	 */
	public LoginInfoBean getLoginInfo() {
		Login login = getLogin();
		if (login == null) {
			return null;
		}
		// UserInfo gets only these five fields; everything else in it and in the bean keeps its
		// default.
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(login.getmUser());
		userInfo.setUserPwd(login.getmPwd());
		userInfo.setUserShowName(login.getUserShowName());
		userInfo.setUserMobileNumber(login.getPhoneNum());
		userInfo.setUserOrganId(login.getUserOrganId());
		LoginInfoBean loginInfoBean = new LoginInfoBean();
		loginInfoBean.setmUserInfo(userInfo);
		return loginInfoBean;
	}

	/**
	 * 保存登录: replaces the remembered login with this one.
	 */
	public void save(Login login) {
		// The delete and the insert share one transaction. If the insert throws, endTransaction
		// runs without setTransactionSuccessful and rolls back, so the old login is kept instead
		// of leaving an empty table.
		db.beginTransaction();
		try {
			db.execSQL(" DELETE FROM H_REMEBER_LOGIN");
			StringBuffer sb = new StringBuffer();
			sb.append("INSERT INTO ").append("H_REMEBER_LOGIN").append("(")
					.append("L_STATE").append(",")
					.append("L_PHONE").append(",")
					.append("L_USERNAME").append(",")
					.append("L_USER").append(",")
					.append("L_PWD").append(",")
					.append("L_USERORGANID").append(") VALUES(?,?,?,?,?,?)");
			// The values follow the column list above, not the order of Login's fields: state,
			// phone, show name, user, password, organ id.
			db.execSQL(sb.toString(), new Object[] { login.getmLoginState(), login.getPhoneNum(),
					login.getUserShowName(), login.getmUser(), login.getmPwd(), login.getUserOrganId() });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
