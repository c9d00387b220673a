/*
 * Holds one points-exchange record as a reply sends it. It carries the product name, score,
 * product and order ids, ename, expressno, status, image URL and add time, all as text with
 * getters only.
 */
package com.telbevio.xht_android.Beans;

/**
 * 兑换记录. status "0" 处理中, "1" 已发货, "2" 已签收, "3" 已退货; addtime in seconds.
 */
public class ExchangesListPo {
	private String pname;
	private String score;
	private String proid;
	private String orderno;
	private String ename;
	private String expressno;
	private String status;
	private String imgurl;
	private String addtime;

	public String getPname() {
		return pname;
	}
	public String getScore() {
		return score;
	}
	public String getProid() {
		return proid;
	}
	public String getOrderno() {
		return orderno;
	}
	public String getEname() {
		return ename;
	}
	public String getExpressno() {
		return expressno;
	}
	public String getStatus() {
		return status;
	}
	public String getImgurl() {
		return imgurl;
	}
	/**
	 * The value is seconds as text, so multiply by 1000 before treating it as milliseconds, e.g.
	 * "60" becomes 60000 ms.
	 */
	public String getAddtime() {
		return addtime;
	}

}
