/*
 * Holds one parent's read receipt: the parent's real name and ctime, as text.
 */
package com.telbevio.xht_android.Beans;

/**
 * 家长回执(已阅读的家长)
 */
public class Return {
	private String realname;
	private String ctime;

	public String getRealname() {
		return realname;
	}
	public String getCtime() {
		return ctime;
	}

}
