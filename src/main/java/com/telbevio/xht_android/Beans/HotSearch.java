/*
 * One hot-search entry: an integer popid, the term popname and its integer popranking, each with a
 * plain getter and setter.
 */
package com.telbevio.xht_android.Beans;

public class HotSearch {

	private int popid;
	
	private String popname;
	private int popranking;
	public int getPopid() {
		return popid;
	}
	public void setPopid(int popid) {
		this.popid = popid;
	}
	public int getPopranking() {
		return popranking;
	}
	public void setPopranking(int popranking) {
		this.popranking = popranking;
	}
	public String getPopname() {
		return popname;
	}
	public void setPopname(String popname) {
		this.popname = popname;
	}
	
}
