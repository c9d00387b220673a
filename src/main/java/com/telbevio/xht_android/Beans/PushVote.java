/*
 * Holds one pushed survey question: surveyid, title, options and optiontype, all as text with
 * setters.
 */
package com.telbevio.xht_android.Beans;

/**
 * 推送的问卷题目
 */
public class PushVote {
	private String surveyid;
	private String title;
	/**
	 * Held as one string rather than a list as in Vote.options; optiontype is also text here,
	 * while Vote uses an Integer.
	 */
	private String options;
	private String optiontype;

	public String getSurveyid() {
		return surveyid;
	}
	public void setSurveyid(String surveyid) {
		this.surveyid = surveyid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getOptions() {
		return options;
	}
	public void setOptions(String options) {
		this.options = options;
	}
	public String getOptiontype() {
		return optiontype;
	}
	public void setOptiontype(String optiontype) {
		this.optiontype = optiontype;
	}

}
