/*
 * Holds four review-status counts as plain ints, each with a getter and setter and no checks, so a
 * count never set reads 0 and a negative value is kept as given.
 */
package com.telbevio.xht_android.Beans;

/**
 * 个人信息界面：各个审核状态人数Bean
 */
public class Myinfonum {
	private int inreviewnum;
	private int passnum;
	private int notpassnum;
	private int unreviewnum;

	public int getInreviewnum() {
		return inreviewnum;
	}
	public void setInreviewnum(int inreviewnum) {
		this.inreviewnum = inreviewnum;
	}
	public int getPassnum() {
		return passnum;
	}
	public void setPassnum(int passnum) {
		this.passnum = passnum;
	}
	public int getNotpassnum() {
		return notpassnum;
	}
	public void setNotpassnum(int notpassnum) {
		this.notpassnum = notpassnum;
	}
	public int getUnreviewnum() {
		return unreviewnum;
	}
	public void setUnreviewnum(int unreviewnum) {
		this.unreviewnum = unreviewnum;
	}


}
