/*
 * Adds one int, istype, to the InfoDetail fields; it reads 0 until it is set or filled from a
 * reply.
 */
package com.telbevio.xht_android.Beans;

/**
 * 资讯列表项(新闻/活动/招生). The same item as InfoDetail, plus istype.
 */
public class Infomation extends InfoDetail {
	private int istype;

	public int getIstype() {
		return istype;
	}
	public void setIstype(int istype) {
		this.istype = istype;
	}

}
