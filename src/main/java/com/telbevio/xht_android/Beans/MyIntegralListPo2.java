/*
 * Wraps one toyoutscore string with a getter, a setter and a toString that prints it; the value
 * stays null until set.
 */
package com.telbevio.xht_android.Beans;

//所有流出金额
public class MyIntegralListPo2 {
	private String toyoutscore;
	public String getToyoutscore() {
		return toyoutscore;
	}
	public void setToyoutscore(String toyoutscore) {
		this.toyoutscore = toyoutscore;
	}
	@Override
	public String toString() {
		return "MyIntegralListPo2 [toyoutscore=" + toyoutscore + "]";
	}
	

}
