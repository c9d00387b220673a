/*
 * Groups information items under one date, kept as separate year, month and day strings. Setters
 * let a caller build each group itself.
 */
package com.telbevio.xht_android.Beans;

import java.util.List;

/**
 * 按日期分组的资讯. list stays null until set.
 */
public class News_Date {
	private String year;
	private String month;
	private String day;
	private List<Infomation> list;

	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	/**
	 * Returns null until setList is called, so check it before iterating.
	 */
	public List<Infomation> getList() {
		return list;
	}
	public void setList(List<Infomation> list) {
		this.list = list;
	}

}
