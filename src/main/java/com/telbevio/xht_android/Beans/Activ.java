/*
 * Plain data holder for one news entry: title, time text and school name as strings, an integer
 * newstype code and a school badge URL, each read and written through a plain getter and setter
 * with no checks.
 */
package com.telbevio.xht_android.Beans;

public class Activ {

	private String newstitle;
	private String newstime ;
	private String schoolname;
	private int newstype;
	private String schoolbadgeurl;
	public String getNewstitle() {
		return newstitle;
	}
	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}
	public String getNewstime() {
		return newstime;
	}
	public void setNewstime(String newstime) {
		this.newstime = newstime;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public int getNewstype() {
		return newstype;
	}
	public void setNewstype(int newstype) {
		this.newstype = newstype;
	}
	public String getSchoolbadgeurl() {
		return schoolbadgeurl;
	}
	public void setSchoolbadgeurl(String schoolbadgeurl) {
		this.schoolbadgeurl = schoolbadgeurl;
	}

}
