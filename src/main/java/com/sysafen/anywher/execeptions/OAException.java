/*
 * Checked exception that keeps a code and a message in its own fields rather than in the Exception
 * message. OA_EXECEPTION_DEF lists code–message pairs for the array constructor.
 */
package com.sysafen.anywher.execeptions;

public class OAException extends Exception {
	public static final String[][] OA_EXECEPTION_DEF = new String[][] {
			{ "oaErr_0001", "用户登录失败,请检查网络" }, 
			{"oaErr_0002", "获取数据为空."}, { "oaErr_0003", "服务端json数据格式异常." },
			{"oaErr_0004", "获取数据为空."}, {"oaErr_0005", "网络繁忙,请稍后重试."} };

	private String code;

	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public OAException(String code, String msg) {
		super();
		this.code = code;
		this.msg = msg;
	}

	/**
	 * Reads index 0 as the code and index 1 as the message, so any row of OA_EXECEPTION_DEF fits.
	 * super() leaves getMessage() null, so getMsg() is where the text is.
	 */
	public OAException(String[] type) {
		super();
		this.code = type[0];
		this.msg = type[1];
	}

}
