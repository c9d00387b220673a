/*
 * Serializable record of one honor, with its id, award time, name, level, category, subject and
 * image path. Every field is a string with a plain getter and setter.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;

public class Honor implements Serializable {
	private String honornum;//荣誉ID
	/**
	 * The time is stored exactly as given; no date parsing or format check happens here.
	 */
	private String honortime;//获取时间
	private String honorname;//荣誉名称
	/**
	 * Level and category are free strings, so whatever value the source supplies is kept
	 * unchanged.
	 */
	private String honorlever;//荣誉级别
	private String honorclass;//荣誉类型
	private String honorsubj;//荣誉学科
	private String honorimg;//图片路径
	public String getHonornum() {
		return honornum;
	}
	public void setHonornum(String honornum) {
		this.honornum = honornum;
	}
	public String getHonortime() {
		return honortime;
	}
	public void setHonortime(String honortime) {
		this.honortime = honortime;
	}
	public String getHonorname() {
		return honorname;
	}
	public void setHonorname(String honorname) {
		this.honorname = honorname;
	}
	public String getHonorlever() {
		return honorlever;
	}
	public void setHonorlever(String honorlever) {
		this.honorlever = honorlever;
	}
	public String getHonorclass() {
		return honorclass;
	}
	public void setHonorclass(String honorclass) {
		this.honorclass = honorclass;
	}
	public String getHonorsubj() {
		return honorsubj;
	}
	public void setHonorsubj(String honorsubj) {
		this.honorsubj = honorsubj;
	}
	public String getHonorimg() {
		return honorimg;
	}
	public void setHonorimg(String honorimg) {
		this.honorimg = honorimg;
	}

	
	
}
