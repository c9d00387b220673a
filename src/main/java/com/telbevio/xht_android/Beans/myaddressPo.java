/*
 * Holds one delivery address: id, real name, phone, address text and isv, all as text.
 */
package com.telbevio.xht_android.Beans;

/**
 * 收货地址. isv "1" marks the default address.
 */
public class myaddressPo {
	private String id;
	private String realname;
	private String tel;
	private String addr;
	/**
	 * Compare it with "1" using equals to find the default address.
	 */
	private String isv;

	public String getId() {
		return id;
	}
	public String getRealname() {
		return realname;
	}
	public String getTel() {
		return tel;
	}
	public String getAddr() {
		return addr;
	}
	public String getIsv() {
		return isv;
	}

}
