/*
 * Holds the product data inside a detail reply: id, name, score, stock and the pinfo description,
 * all as text.
 */
package com.telbevio.xht_android.Beans;

/**
 * 商品信息. pinfo is the description in the "['text','http://..',..]" form.
 */
public class Product_pinfo {
	private String pid;
	private String pname;
	private String score;
	private String number;
	private String pinfo;

	public String getPid() {
		return pid;
	}
	public String getPname() {
		return pname;
	}
	public String getScore() {
		return score;
	}
	public String getNumber() {
		return number;
	}
	public String getPinfo() {
		return pinfo;
	}

}
