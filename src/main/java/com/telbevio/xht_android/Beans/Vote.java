/*
 * Holds one survey question the user is building: its title, its option type and its options, all
 * settable.
 */
package com.telbevio.xht_android.Beans;

import java.util.List;

/**
 * 调研题目. optiontype: 0 单选, 1 多选, null until chosen.
 */
public class Vote {
	private String title;
	/**
	 * An Integer rather than an int, so null can mean no type chosen yet; unboxing it while it is
	 * null throws NullPointerException.
	 */
	private Integer optiontype;
	private List<String> options;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Integer getOptiontype() {
		return optiontype;
	}
	public void setOptiontype(Integer optiontype) {
		this.optiontype = optiontype;
	}
	public List<String> getOptions() {
		return options;
	}
	public void setOptions(List<String> options) {
		this.options = options;
	}

}
