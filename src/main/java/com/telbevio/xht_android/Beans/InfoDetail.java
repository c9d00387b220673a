/*
 * Serializable detail record for one information item. It holds news type, id, title, time and
 * content; school id, name and badge URL; an image URL; and further values kept as given (sshname,
 * stnum, recruitenum, recruitetype, distractname, isnews, collect, favid). All access goes through
 * plain getters and setters.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;

public class InfoDetail implements Serializable{
	/**
	 * Integer type code. The block comment after the class maps values 1 to 5 to categories, but
	 * nothing here checks the range, so any int is accepted.
	 */
	private int newstype;
	private int newsid;
	private int schoolid;
	private String schoolname;
	private String schoolbadgeurl;
	private String newstitle;
	private String newstime;
	/**
	 * Content is kept as a single string; no markup handling happens here.
	 */
	private String newscontent;
	private String sshname;
	private int stnum;
	private String imgurl;
	private int recruitenum;
	private int recruitetype;
	private String distractname;
	private int isnews;
	/**
	 * collect and favid are plain ints that read 0 until their setters are called.
	 */
	private int collect;
	private int favid;
	
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public int getFavid() {
		return favid;
	}
	public void setFavid(int favid) {
		this.favid = favid;
	}
	public int getRecruitetype() {
		return recruitetype;
	}
	public void setRecruitetype(int recruitetype) {
		this.recruitetype = recruitetype;
	}
	public int getIsnews() {
		return isnews;
	}
	public void setIsnews(int isnews) {
		this.isnews = isnews;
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
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public int getNewstype() {
		return newstype;
	}
	public void setNewstype(int newstype) {
		this.newstype = newstype;
	}
	public int getNewsid() {
		return newsid;
	}
	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}
	public int getSchoolid() {
		return schoolid;
	}
	public void setSchoolid(int schoolid) {
		this.schoolid = schoolid;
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
	public String getNewscontent() {
		return newscontent;
	}
	public void setNewscontent(String newscontent) {
		this.newscontent = newscontent;
	}
	public String getSshname() {
		return sshname;
	}
	public void setSshname(String sshname) {
		this.sshname = sshname;
	}
	public int getStnum() {
		return stnum;
	}
	public void setStnum(int stnum) {
		this.stnum = stnum;
	}

}

/*newstype	1-JS消息通知类	2-SL实力名校类	3-EV学生活动类	4-PK对标院校类
 * 5-ST学生辩论赛	收藏ID=-1为发送收藏请求	新闻编号
 * 学校编号			 精选学校类        精选职业类
 * 学校简称：CSS    学校名称         对标职业             
 * 标题            标题     	                    说明*/
