/*
 * Holds the detail of a custom push message: ksname, content and realname as text.
 */
package com.telbevio.xht_android.Beans;

/**
 * 自定义推送消息的详情
 */
public class PushDetailsInformation {
	private String ksname;
	private String content;
	private String realname;

	public String getKsname() {
		return ksname;
	}
	public String getContent() {
		return content;
	}
	public String getRealname() {
		return realname;
	}
	@Override
	public String toString() {
		return "PushDetailsInformation [ksname=" + ksname + ", content="
				+ content + ", realname=" + realname + "]";
	}

}
