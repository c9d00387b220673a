/*
 * Carries the fields of one pushed notice as a mutable bean: text and some ids are Strings, while
 * flags, types and other ids are ints. Each getter and setter returns or stores the value without
 * checks. The class implements Serializable and every field is a String or an int, so an instance
 * passes through Java object serialization whole. Callers must match each field's declared type
 * when filling it, since related ids use different types.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;

/**
 * 推送的消息Bean
 */
public class PushNotice implements Serializable {
	private String content;
	private String schoolid;
	/**
	 * time is kept as raw text and no format is checked, so any parsing of it is left to the
	 * caller.
	 */
	private String time;
	private String title;
	private String username;
	private String schoolname;
	private String notificationrank;
	/**
	 * An int field left unset reads 0, so for notificationtype, istype, fromuserid and the int
	 * flags below, 0 cannot be told apart from a value never filled in.
	 */
	private int notificationtype;
	private int istype;
	private int fromuserid;
	/**
	 * notificationid and surveyid are Strings while fromuserid is an int, so these ids read null
	 * rather than 0 when unset.
	 */
	private String notificationid;
	private String surveyid;
	private String vurl;
	private int isread;
	private int isv;
	private int ism;
	private int mnum;

	public int getIstype() {
		return istype;
	}
	public void setIstype(int istype) {
		this.istype = istype;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSchoolid() {
		return schoolid;
	}
	public void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public String getNotificationrank() {
		return notificationrank;
	}
	public void setNotificationrank(String notificationrank) {
		this.notificationrank = notificationrank;
	}
	public int getNotificationtype() {
		return notificationtype;
	}
	public void setNotificationtype(int notificationtype) {
		this.notificationtype = notificationtype;
	}
	public int getFromuserid() {
		return fromuserid;
	}
	public void setFromuserid(int fromuserid) {
		this.fromuserid = fromuserid;
	}
	public String getNotificationid() {
		return notificationid;
	}
	public void setNotificationid(String notificationid) {
		this.notificationid = notificationid;
	}
	public String getSurveyid() {
		return surveyid;
	}
	public void setSurveyid(String surveyid) {
		this.surveyid = surveyid;
	}
	public String getVurl() {
		return vurl;
	}
	public void setVurl(String vurl) {
		this.vurl = vurl;
	}
	public int getIsread() {
		return isread;
	}
	public void setIsread(int isread) {
		this.isread = isread;
	}
	public int getIsv() {
		return isv;
	}
	public void setIsv(int isv) {
		this.isv = isv;
	}
	public int getIsm() {
		return ism;
	}
	public void setIsm(int ism) {
		this.ism = ism;
	}
	public int getMnum() {
		return mnum;
	}
	public void setMnum(int mnum) {
		this.mnum = mnum;
	}
}
