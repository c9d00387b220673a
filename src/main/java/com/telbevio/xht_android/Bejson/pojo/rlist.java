/*
 * Holds one entry of a send scope. An entry can itself be a sub-group that nests more rlist
 * entries through flist, to any depth.
 */
package com.telbevio.xht_android.Bejson.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 发送范围的一项: bname is shown, btag is sent; type 1 chosen, 0 not. A sub-group has fname and
 * its entries in flist.
 */
public class rlist implements Serializable {
	private String bname;
	private String btag;
	private int type;
	private String fname;
	private List<rlist> flist;

	public String getBname() {
		return bname;
	}
	public String getBtag() {
		return btag;
	}
	public int getType() {
		return type;
	}
	/**
	 * The only setter, so choosing or clearing an entry changes its type on this same object to 1
	 * or 0.
	 */
	public void setType(int type) {
		this.type = type;
	}
	public String getFname() {
		return fname;
	}
	public List<rlist> getFlist() {
		return flist;
	}

}
