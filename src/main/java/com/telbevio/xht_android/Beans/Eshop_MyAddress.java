/*
 * Holds a shipping-address reply as a result string and a list of myaddressPo entries, and
 * toString prints both.
 */
package com.telbevio.xht_android.Beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址数据储存
 */
public class Eshop_MyAddress {
	private String result;
	/**
	 * Starts as an empty list, so getAddrlist returns null only after setAddrlist is given null.
	 */
	private List<myaddressPo> addrlist=new ArrayList<myaddressPo>();
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public List<myaddressPo> getAddrlist() {
		return addrlist;
	}
	public void setAddrlist(List<myaddressPo> addrlist) {
		this.addrlist = addrlist;
	}
	@Override
	public String toString() {
		return "Eshop_MyAddress [result=" + result + ", addrlist=" + addrlist
				+ "]";
	}
	
	
	
}
