/*
 * Holds one product in the points mall list: id, name, score, stock and image URL, all as text
 * with getters only.
 */
package com.telbevio.xht_android.Beans;

/**
 * 积分商城商品. number is the stock.
 */
public class Integral_mall_List {
	private String id;
	private String pname;
	private String score;
	private String number;
	private String imgurl;

	public String getId() {
		return id;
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
	public String getImgurl() {
		return imgurl;
	}

}
