/*
 * Wraps the grade list of a reply in a Serializable object whose list starts out empty.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 年级列表. njlist starts empty, so it can be read before the reply comes.
 */
public class GradeResult implements Serializable {
	private List<Grade> njlist = new ArrayList<Grade>();

	public List<Grade> getNjlist() {
		return njlist;
	}
	@Override
	public String toString() {
		return "GradeResult [njlist=" + njlist + "]";
	}

}
