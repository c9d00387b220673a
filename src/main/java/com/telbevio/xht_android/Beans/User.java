/*
 * Holds a user's profile as a mutable Serializable bean, with ints for userid, roletype and the
 * flag fields and Strings for the rest. Setters store values without checks, so unset ints read 0
 * and unset Strings read null.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;

/**
 * 用户数据Bean
 */
public class User implements Serializable {
	/**
	 * userid is an int here while StudentResume keeps userid as a String, so moving it between
	 * them needs a conversion.
	 */
	private int userid;//用户ID
	private int roletype;//用户角色
	private String photourl;//头像图片地址
	private String number;//身份证号/学号码
	private String username;//用户姓名
	private String myschool;//院校名字
	private int isv;//实名认证
	private int isop;//开通简历模板
	private String njid;//年级ID
	private String bjid;//班级ID
	private int issh;//简历审核



	public int getIssh() {
		return issh;
	}

	public void setIssh(int issh) {
		this.issh = issh;
	}
	public String getNjid() {
		return njid;
	}

	public void setNjid(String njid) {
		this.njid = njid;
	}

	public String getBjid() {
		return bjid;
	}

	public void setBjid(String bjid) {
		this.bjid = bjid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getRoletype() {
		return roletype;
	}

	public void setRoletype(int roletype) {
		this.roletype = roletype;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMyschool() {
		return myschool;
	}

	public void setMyschool(String myschool) {
		this.myschool = myschool;
	}

	public int getIsv() {
		return isv;
	}

	public void setIsv(int isv) {
		this.isv = isv;
	}

	public int getIsop() {
		return isop;
	}

	public void setIsop(int isop) {
		this.isop = isop;
	}



	/**
	 * Lists all eleven fields in declaration order, and unset Strings print as null, e.g. only
	 * userid 7 set gives User [userid=7, roletype=0, photourl=null, ...].
	 */
	@Override
	public String toString() {
		return "User [userid=" + userid + ", roletype=" + roletype
				+ ", photourl=" + photourl + ", number=" + number
				+ ", username=" + username + ", myschool=" + myschool
				+ ", isv=" + isv + ", isop=" + isop + ", njid=" + njid
				+ ", bjid=" + bjid + ", issh=" + issh + "]";
	}



}
