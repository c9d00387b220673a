/*
 * Holds one message left on a notice: its writer, its content and its time, as text.
 */
package com.telbevio.xht_android.Beans;

/**
 * 通知的留言
 */
public class MessageList {
	private String username;
	private String content;
	private String time;

	public String getUsername() {
		return username;
	}
	public String getContent() {
		return content;
	}
	public String getTime() {
		return time;
	}

}
