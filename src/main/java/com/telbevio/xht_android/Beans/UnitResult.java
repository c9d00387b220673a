/*
 * Wraps the unit list of a reply; the list starts empty rather than null.
 */
package com.telbevio.xht_android.Beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元列表
 */
public class UnitResult {
	private List<Unit> dylist = new ArrayList<Unit>();

	public List<Unit> getDylist() {
		return dylist;
	}

}
