/*
 * Wraps the product detail reply, whose single pinfo field holds the product data.
 */
package com.telbevio.xht_android.Beans;

/**
 * 商品详情
 */
public class IntegralProductDetails {
	private Product_pinfo pinfo;

	public Product_pinfo getPinfo() {
		return pinfo;
	}

}
