/*
 * Holds one survey or vote as a mutable Serializable bean whose ints and Strings all go through
 * Java object serialization. titlearray and optionsarray each keep a whole list in a single
 * String, so splitting them into items is left to the caller. Setters store values without checks.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;

/**
 * 调查投票数据Bean
 */
public class SurveyDetail implements Serializable {

	/**
	 * surveyid is an int here while PushNotice holds surveyid as a String, so linking a notice to
	 * this bean needs a conversion.
	 */
	private int surveyid;//调查ID
	private String surveycontent;//调查内容
	private String titlearray;//标题列表
	private String surveytype;//调查类型
	private String surveytitle;//标题
	private String optionsarray;//选项列表
	private String murl;//静态图片url
	private String vurl;//视频url
	/**
	 * joinstatus, readtype, collectid and ismsg are ints with no range check; unset they read 0,
	 * which cannot be told apart from a 0 set on purpose.
	 */
	private int joinstatus;//是否已参与调查
	private int readtype;//是否已阅
	private int collectid;//是否已收藏
	/**
	 * collect is a separate int from collectid; setting one never changes the other.
	 */
	private int collect;
	private String word;
	private int ismsg;//是否有留言



	public int getIsmsg() {
		return ismsg;
	}
	public void setIsmsg(int ismsg) {
		this.ismsg = ismsg;
	}
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public int getCollectid() {
		return collectid;
	}
	public void setCollectid(int collectid) {
		this.collectid = collectid;
	}
	public int getReadtype() {
		return readtype;
	}
	public void setReadtype(int readtype) {
		this.readtype = readtype;
	}
	public String getVurl() {
		return vurl;
	}
	public void setVurl(String vurl) {
		this.vurl = vurl;
	}
	public String getMurl() {
		return murl;
	}
	public void setMurl(String murl) {
		this.murl = murl;
	}
	public int getSurveyid() {
		return surveyid;
	}
	public void setSurveyid(int surveyid) {
		this.surveyid = surveyid;
	}
	public int getJoinstatus() {
		return joinstatus;
	}
	public void setJoinstatus(int joinstatus) {
		this.joinstatus = joinstatus;
	}
	public String getSurveytitle() {
		return surveytitle;
	}
	public void setSurveytitle(String surveytitle) {
		this.surveytitle = surveytitle;
	}
	public String getSurveycontent() {
		return surveycontent;
	}
	public void setSurveycontent(String surveycontent) {
		this.surveycontent = surveycontent;
	}
	public String getTitlearray() {
		return titlearray;
	}
	public void setTitlearray(String titlearray) {
		this.titlearray = titlearray;
	}
	public String getSurveytype() {
		return surveytype;
	}
	public void setSurveytype(String surveytype) {
		this.surveytype = surveytype;
	}
	public String getOptionsarray() {
		return optionsarray;
	}
	public void setOptionsarray(String optionsarray) {
		this.optionsarray = optionsarray;
	}



}
