/*
 * Serializable record of a user's binding to a school and class. It holds the account, school id,
 * name and number, user name and type, classid and classname, xsid, xn, position, the grade and
 * class ids and bjname, plus flags for chart scores, role, report count, review, display and
 * check-in type. Every field has a getter and setter.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;

public class MyClass implements Serializable{
	
	private String bindingaccount;
	//学校ID
	private int schoolid;
	private String bindingschoolname;
	private String bindingusername;
	private int usertype;
	//班级代码
	private int classid;
	//班级名称
	private String classname;
	private String xsid;
	private String xn;
	private String position;
	private String bindingschoolnum;
	//年级ID
	private String njid;
	//班级Id
	private String bjid;
	//班级名称（新）
	private String bjname;
	//是否允许修改图表（0-不跟随图表成绩	1-图表成绩）
	private int isapi;
	//（1）1：是班主任；2：是老师；3：是大学生，4：学生
	private int userroletype;
	//报告次数
	private int jlcnt;
	//是否审核（0表示未审核，1证明审核）
	private int issh;
	//是否展示（0表示不展示，1转转不展示，审核和展示都为1是展示）
	private int isshow;
	//签到类型（0-院校为两课表，1-院校为一课表）
	private int checktype;
	//是否为系统分班 1是 0否
	private String isxt;
	
	
	
	
	
	/**
	 * isxt is a string flag while the neighbouring flags are ints, so compare it as text, such as
	 * "1", rather than as a number.
	 */
	public String getIsxt() {
		return isxt;
	}
	public void setIsxt(String isxt) {
		this.isxt = isxt;
	}
	/**
	 * Per the field comments, an entry is shown only when both issh and isshow are 1; issh 1 with
	 * isshow 0 is not shown. This class stores the two values and does not combine them.
	 */
	public int getIsshow() {
		return isshow;
	}
	public void setIsshow(int isshow) {
		this.isshow = isshow;
	}
	public int getIssh() {
		return issh;
	}
	public void setIssh(int issh) {
		this.issh = issh;
	}
	/**
	 * Only 0 and 1 are defined in the field comment; no range check is made, so any int is stored.
	 */
	public int getIsapi() {
		return isapi;
	}
	public void setIsapi(int isapi) {
		this.isapi = isapi;
	}
	public int getJlcnt() {
		return jlcnt;
	}
	public void setJlcnt(int jlcnt) {
		this.jlcnt = jlcnt;
	}
	/**
	 * Role codes 1 to 4 come from the field comment; any other int is stored unchanged.
	 */
	public int getUserroletype() {
		return userroletype;
	}
	public void setUserroletype(int userroletype) {
		this.userroletype = userroletype;
	}
	public String getBindingschoolnum() {
		return bindingschoolnum;
	}
	public void setBindingschoolnum(String bindingschoolnum) {
		this.bindingschoolnum = bindingschoolnum;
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
	public String getBjname() {
		return bjname;
	}
	public void setBjname(String bjname) {
		this.bjname = bjname;
	}
	public int getSchoolid() {
		return schoolid;
	}
	public void setSchoolid(int schoolid) {
		this.schoolid = schoolid;
	}
	/**
	 * The same holds for checktype: only 0 and 1 are defined, and other values are kept as given.
	 */
	public int getChecktype() {
		return checktype;
	}
	public void setChecktype(int checktype) {
		this.checktype = checktype;
	}
	public String getBindingaccount() {
		return bindingaccount;
	}
	public void setBindingaccount(String bindingaccount) {
		this.bindingaccount = bindingaccount;
	}
	/**
	 * Alias of getSchoolid: both pairs read and write the single schoolid field, so
	 * setBindingschoolid(7) makes getSchoolid() return 7.
	 */
	public int getBindingschoolid() {
		return schoolid;
	}
	public void setBindingschoolid(int schoolid) {
		this.schoolid = schoolid;
	}
	public String getBindingschoolname() {
		return bindingschoolname;
	}
	public void setBindingschoolname(String bindingschoolname) {
		this.bindingschoolname = bindingschoolname;
	}
	public String getBindingusername() {
		return bindingusername;
	}
	public void setBindingusername(String bindingusername) {
		this.bindingusername = bindingusername;
	}
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	/**
	 * classid is an int while bjid is a string; the two id and name pairs are stored
	 * independently, and setting one does not update the other.
	 */
	public int getClassid() {
		return classid;
	}
	public void setClassid(int classid) {
		this.classid = classid;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getXsid() {
		return xsid;
	}
	public void setXsid(String xsid) {
		this.xsid = xsid;
	}
	public String getXn() {
		return xn;
	}
	public void setXn(String xn) {
		this.xn = xn;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	/**
	 * isxt is the only field this text leaves out.
	 */
	@Override
	public String toString() {
		return "MyClass [bindingaccount=" + bindingaccount + ", schoolid="
				+ schoolid + ", bindingschoolname=" + bindingschoolname
				+ ", bindingusername=" + bindingusername + ", usertype="
				+ usertype + ", classid=" + classid + ", classname="
				+ classname + ", xsid=" + xsid + ", xn=" + xn + ", position="
				+ position + ", bindingschoolnum=" + bindingschoolnum
				+ ", njid=" + njid + ", bjid=" + bjid + ", bjname=" + bjname
				+ ", isapi=" + isapi + ", userroletype=" + userroletype
				+ ", jlcnt=" + jlcnt + ", issh=" + issh + ", isshow="
				+ isshow + ", checktype=" + checktype + "]";
	}

	

	
	
	
}
