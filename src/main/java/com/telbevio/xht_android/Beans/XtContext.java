/*
 * Holds one exercise to answer: id, type flag, title, options and the saved answer. It is
 * read-only and Serializable.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;

/**
 * 一道习题. isxt "0" 单选, else 多选; user_ans holds the saved answer, "0".."3" joined by ",".
 */
public class XtContext implements Serializable {
	private String id;
	private String isxt;
	private String title;
	private String[] options;
	/**
	 * E.g. "0,2" means the first and third options were chosen.
	 */
	private String user_ans;

	public String getId() {
		return id;
	}
	public String getIsxt() {
		return isxt;
	}
	public String getTitle() {
		return title;
	}
	public String[] getOptions() {
		return options;
	}
	public String getUser_ans() {
		return user_ans;
	}

}
