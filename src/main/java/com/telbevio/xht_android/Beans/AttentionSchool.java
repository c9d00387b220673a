/*
 * Carries the same school id, badge URL, school name and collection id fields as the
 * followed-school record but without fnum, with plain accessors and no validation.
 */
package com.telbevio.xht_android.Beans;

public class AttentionSchool {
	
	private int schoolid;
	private String schoolbadgeurl;
	private String schoolname;
	/**
	 * Int fields such as this one read 0 until a setter is called.
	 */
	private int collectionid;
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
