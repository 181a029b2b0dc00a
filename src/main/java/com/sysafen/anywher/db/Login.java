/*
 * Mutable data holder for one remembered login. LoginDao.getLogin fills it field by field from a
 * row, and LoginDao.save writes back every field except id and mOldState.
 */
package com.sysafen.anywher.db;

/**
 * 记住的登录: one row of table H_REMEBER_LOGIN (L_USER, L_PWD, L_STATE, L_USERNAME, L_PHONE,
 * L_USERORGANID). mLoginState is "Y" when "remember me" was on (auto login) and "N" otherwise.
 * mOldState is held in memory only; the table has no column for it.
 */
public class Login {
	/**
	 * Mirrors L_ID, which getLogin reads; save never writes it.
	 */
	private int id;
	private String mUser;
	private String mPwd;
	private String mLoginState;
	private boolean mOldState;
	/**
	 * Maps to L_USERNAME, while mUser maps to L_USER, so the display name and the login name sit
	 * in different columns.
	 */
	private String userShowName;
	private String phoneNum;
	private String userOrganId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getmUser() {
		return mUser;
	}

	public void setmUser(String mUser) {
		this.mUser = mUser;
	}

	public String getmPwd() {
		return mPwd;
	}

	public void setmPwd(String mPwd) {
		this.mPwd = mPwd;
	}

	public String getmLoginState() {
		return mLoginState;
	}

	public void setmLoginState(String mLoginState) {
		this.mLoginState = mLoginState;
	}

	public void setmOldState(boolean mOldState) {
		this.mOldState = mOldState;
	}

	public String getUserShowName() {
		return userShowName;
	}

	public void setUserShowName(String userShowName) {
		this.userShowName = userShowName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getUserOrganId() {
		return userOrganId;
	}

	public void setUserOrganId(String userOrganId) {
		this.userOrganId = userOrganId;
	}
}
