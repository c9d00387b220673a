/*
 * Holds one submitted exercise with its options, the right answer, the user's answer, counts and
 * explanation. It is Serializable, so a whole result list can be written and read back.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;

/**
 * 已提交的习题: answer is the right answer, useraw the user's ("-1" not answered);
 * u_total, u_wrong and total are counts as text.
 */
public class SubmitXT implements Serializable {
	private String title;
	private String isxt;
	private String[] options;
	private String answer;
	/**
	 * Compare it with answer as text to mark the question; "-1" flags a question the user skipped.
	 */
	private String useraw;
	/**
	 * u_total, u_wrong and total must be parsed before arithmetic, e.g. Integer.parseInt("3").
	 */
	private String u_total;
	private String u_wrong;
	private String total;
	private String explan;

	public String getTitle() {
		return title;
	}
	public String getIsxt() {
		return isxt;
	}
	public String[] getOptions() {
		return options;
	}
	public String getAnswer() {
		return answer;
	}
	public String getUseraw() {
		return useraw;
	}
	public String getU_total() {
		return u_total;
	}
	public String getU_wrong() {
		return u_wrong;
	}
	public String getTotal() {
		return total;
	}
	public String getExplan() {
		return explan;
	}

}
