/*
 * Holds one group of a send scope: its name, its level and its entries. The group and its rlist
 * entries are all Serializable, so the whole tree can be written out together.
 */
package com.telbevio.xht_android.Bejson.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 发送范围的一组. level "2": the rlist entries are chosen directly; otherwise each entry is a
 * sub-group (fname, flist).
 */
public class rangelist implements Serializable {
	private String rname;
	private String level;
	private List<rlist> rlist;

	public String getRname() {
		return rname;
	}
	public String getLevel() {
		return level;
	}
	public List<rlist> getRlist() {
		return rlist;
	}

}
