/*
 * Holds one search hit in a single flat bean that keeps the fields of both result kinds side by
 * side. Fields that do not apply to a given hit keep their defaults, 0 for ints and null for
 * Strings and for the boxed newsid. Setters store values without checks, so readers decide from
 * searchtype which fields to trust.
 */
package com.telbevio.xht_android.Beans;

/**
 * 搜索结果Bean
 */
public class SearchResult {
	private int searchtype;//区分数据类型，是学校还是招聘信息
	private int schoolid;
	private String title;
	private String schoolname;
	private String schoolinfo;
	private String schoolbadgeurl;
	private String schooltype;
	/**
	 * recruitetype and recruitenum are ints, so a hit that never sets them reads 0 for both.
	 */
	private int recruitetype;
	private String distractname;
	private int recruitenum;
	private String datetime;
	/**
	 * newsid is a boxed Integer, unlike the other ids, so it reads null until set; assigning a
	 * null getNewsid() result to an int throws NullPointerException.
	 */
	private Integer newsid;
	public Integer getNewsid() {
		return newsid;
	}
	public void setNewsid(Integer newsid) {
		this.newsid = newsid;
	}
	public int getSearchtype() {
		return searchtype;
	}
	public void setSearchtype(int searchtype) {
		this.searchtype = searchtype;
	}
	public int getSchoolid() {
		return schoolid;
	}
	public void setSchoolid(int schoolid) {
		this.schoolid = schoolid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public String getSchoolinfo() {
		return schoolinfo;
	}
	public void setSchoolinfo(String schoolinfo) {
		this.schoolinfo = schoolinfo;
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
	public int getRecruitetype() {
		return recruitetype;
	}
	public void setRecruitetype(int recruitetype) {
		this.recruitetype = recruitetype;
	}
	public String getDistractname() {
		return distractname;
	}
	public void setDistractname(String distractname) {
		this.distractname = distractname;
	}
	public int getRecruitenum() {
		return recruitenum;
	}
	public void setRecruitenum(int recruitenum) {
		this.recruitenum = recruitenum;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

}
