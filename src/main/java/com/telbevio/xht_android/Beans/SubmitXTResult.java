/*
 * Holds the outcome of a submission: the number of right answers, as text, and every question with
 * its answers. The list starts out empty.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 习题提交结果: 答对题数 and the questions with their answers.
 */
public class SubmitXTResult implements Serializable {
	private String right_num;
	private List<SubmitXT> xtinfo = new ArrayList<SubmitXT>();

	public String getRight_num() {
		return right_num;
	}
	public List<SubmitXT> getXtinfo() {
		return xtinfo;
	}
	@Override
	public String toString() {
		return "SubmitXTResult [right_num=" + right_num + ", xtinfo=" + xtinfo
				+ "]";
	}

}
