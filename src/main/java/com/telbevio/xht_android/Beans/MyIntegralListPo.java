/*
 * One points-ledger row in which every value is a string, including the ids and the add time. It
 * holds id, userid, score, reason, addtime, scoreid, totalscore1, toyinscore and toyoutscore, has
 * full and empty constructors, and a toString listing all nine.
 */
package com.telbevio.xht_android.Beans;

public class MyIntegralListPo {
private String id;
private String userid;
private String score;
private String reason;
private String addtime;
//消费金额
private String scoreid;
//总金额
private String totalscore1;
//流入积分
private String toyinscore;
//流出积分
private String toyoutscore;
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getUserid() {
	return userid;
}
public void setUserid(String userid) {
	this.userid = userid;
}
public String getScore() {
	return score;
}
public void setScore(String score) {
	this.score = score;
}
public String getReason() {
	return reason;
}
public void setReason(String reason) {
	this.reason = reason;
}
public String getAddtime() {
	return addtime;
}
public void setAddtime(String addtime) {
	this.addtime = addtime;
}
public String getScoreid() {
	return scoreid;
}
public void setScoreid(String scoreid) {
	this.scoreid = scoreid;
}
public String getTotalscore1() {
	return totalscore1;
}
public void setTotalscore1(String totalscore1) {
	this.totalscore1 = totalscore1;
}
public String getToyinscore() {
	return toyinscore;
}
public void setToyinscore(String toyinscore) {
	this.toyinscore = toyinscore;
}
public String getToyoutscore() {
	return toyoutscore;
}
public void setToyoutscore(String toyoutscore) {
	this.toyoutscore = toyoutscore;
}
/**
 * Assigns all nine fields in declaration order. Every parameter is a String, so swapping two
 * arguments still compiles, and callers must keep this exact order.
 */
public MyIntegralListPo(String id, String userid, String score,
		String reason, String addtime, String scoreid, String totalscore1,
		String toyinscore, String toyoutscore) {
	super();
	this.id = id;
	this.userid = userid;
	this.score = score;
	this.reason = reason;
	this.addtime = addtime;
	this.scoreid = scoreid;
	this.totalscore1 = totalscore1;
	this.toyinscore = toyinscore;
	this.toyoutscore = toyoutscore;
}
/**
 * Leaves every field null until its setter is called.
 */
public MyIntegralListPo() {
	super();
}

public String toString() {
	return "MyIntegralListPo [id=" + id + ", userid=" + userid + ", score="
			+ score + ", reason=" + reason + ", addtime=" + addtime
			+ ", scoreid=" + scoreid + ", totalscore1=" + totalscore1
			+ ", toyinscore=" + toyinscore + ", toyoutscore=" + toyoutscore
			+ "]";
}
}
