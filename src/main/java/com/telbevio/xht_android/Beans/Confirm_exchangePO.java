/*
 * Carries the reply to confirming an exchange: the default delivery address and the new order
 * number, both read-only.
 */
package com.telbevio.xht_android.Beans;

/**
 * 确认兑换: 默认收货地址和订单号. addr starts as an empty address, as it is shown before the reply comes.
 */
public class Confirm_exchangePO {
	private myaddressPo addr = new myaddressPo();
	private String orderno;

	public myaddressPo getAddr() {
		return addr;
	}
	public String getOrderno() {
		return orderno;
	}

}
