/*
 * Holds one school found by a search as a mutable bean, with schoolbindingapi and the other text
 * fields as Strings and apiopentype as an int. Setters store values without checks, so the ints
 * read 0 and the Strings read null until set.
 */
package com.telbevio.xht_android.Beans;

public class SearchSchoolResult {
	/**
	 * shoolid is an int, so a result whose id was never set reads 0.
	 */
	private int shoolid;
	private String schoolname;
	private String schoolbindingapi;
	private String schoolbadgeurl;
	private String schoolinfo;
	private int apiopentype;
	
	public int getShoolid() {
		return shoolid;
	}
	public void setShoolid(int shoolid) {
		this.shoolid = shoolid;
	}
	public String getSchoolbindingapi() {
		return schoolbindingapi;
	}
	public void setSchoolbindingapi(String schoolbindingapi) {
		this.schoolbindingapi = schoolbindingapi;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public String getSchoolbadgeurl() {
		return schoolbadgeurl;
	}
	public void setSchoolbadgeurl(String schoolbadgeurl) {
		this.schoolbadgeurl = schoolbadgeurl;
	}
	public String getSchoolinfo() {
		return schoolinfo;
	}
	public void setSchoolinfo(String schoolinfo) {
		this.schoolinfo = schoolinfo;
	}
	public int getApiopentype() {
		return apiopentype;
	}
	public void setApiopentype(int apiopentype) {
		this.apiopentype = apiopentype;
	}

}
