/*
 * Wraps the exercise list of a reply in a Serializable object whose list starts out empty.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 习题列表
 */
public class XtResult implements Serializable {
	private List<XtContext> xtlist = new ArrayList<XtContext>();

	public List<XtContext> getXtlist() {
		return xtlist;
	}
	@Override
	public String toString() {
		return "XtResult [xtlist=" + xtlist + "]";
	}

}
