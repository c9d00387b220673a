/*
 * Holds one followed-school record: school id and name, badge URL, collection id and an integer
 * fnum, each exposed through a plain getter and setter with no validation.
 */
package com.telbevio.xht_android.Beans;

public class Attention {
	/**
	 * Like every int field here it reads 0 until its setter is called, since no constructor
	 * assigns it.
	 */
	private int fnum;
	private int schoolid;
	private String schoolbadgeurl;
	private String schoolname;
	private int collectionid;
	public int getFnum() {
		return fnum;
	}
	public void setFnum(int fnum) {
		this.fnum = fnum;
	}
	public int getSchoolid() {
		return schoolid;
	}
	public void setSchoolid(int schoolid) {
		this.schoolid = schoolid;
	}
	public String getSchoolbadgeurl() {
		return schoolbadgeurl;
	}
	public void setSchoolbadgeurl(String schoolbadgeurl) {
		this.schoolbadgeurl = schoolbadgeurl;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public int getCollectionid() {
		return collectionid;
	}
	public void setCollectionid(int collectionid) {
		this.collectionid = collectionid;
	}

	
}
