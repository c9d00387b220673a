/*
 * Holds one school's details as a mutable bean whose setters store values without validation. The
 * numeric fields favid, schoolid, collect and isvalid are ints and read 0 until set, while the
 * text fields read null until set.
 */
package com.telbevio.xht_android.Beans;

/**
 * 学校数据Bean
 */
public class SchoolDetail {
	/**
	 * Unlike PushNotice or User, this class does not implement Serializable, so Java object
	 * serialization of an instance fails as it stands.
	 */
	private int favid;
	private int schoolid;
	private int collect;
	private String schoolname;
	private String schoolintroduce;
	private String schoolbadgeurl;
	private String schooltype;
	private String schooladdress;
	/**
	 * isvalid is a plain int with no range check, so any value a caller passes, negatives
	 * included, is kept as is.
	 */
	private int isvalid;
	
	public int getFavid() {
		return favid;
	}
	public void setFavid(int favid) {
		this.favid = favid;
	}
	public int getSchoolid() {
		return schoolid;
	}
	public void setSchoolid(int schoolid) {
		this.schoolid = schoolid;
	}
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public String getSchoolintroduce() {
		return schoolintroduce;
	}
	public void setSchoolintroduce(String schoolintroduce) {
		this.schoolintroduce = schoolintroduce;
	}
	public String getSchoolbadgeurl() {
		return schoolbadgeurl;
	}
	public void setSchoolbadgeurl(String schoolbadgeurl) {
		this.schoolbadgeurl = schoolbadgeurl;
	}
	public String getSchooltype() {
		return schooltype;
	}
	public void setSchooltype(String schooltype) {
		this.schooltype = schooltype;
	}
	public String getSchooladdress() {
		return schooladdress;
	}
	public void setSchooladdress(String schooladdress) {
		this.schooladdress = schooladdress;
	}
	public int getIsvalid() {
		return isvalid;
	}
	public void setIsvalid(int isvalid) {
		this.isvalid = isvalid;
	}

}
