/*
 * Wraps one toyinscore string with a getter, a setter and a toString that prints it.
 */
package com.telbevio.xht_android.Beans;

//所有流入金额
public class MyIntegralListPo1 {
	private String toyinscore;

	public String getToyinscore() {
		return toyinscore;
	}

	public void setToyinscore(String toyinscore) {
		this.toyinscore = toyinscore;
	}

	public String toString() {
		return "MyIntegralListPo1 [toyinscore=" + toyinscore + "]";
	}
}
