/*
 * Holds the message text for the case where the user's session is no longer valid.
 */
package com.rennonix.common;

public class ExceptionMessage {
	public static final String USER_SESSION_INVALID = "用户会话失效"; //用户会话失效
}
