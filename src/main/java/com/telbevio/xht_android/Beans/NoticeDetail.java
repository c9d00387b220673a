/*
 * Holds the full detail of one notice. It has time, title, content, murl, vurl and word as text,
 * plus the int flags readtype, ismsg, collect and collectid, all read-only.
 */
package com.telbevio.xht_android.Beans;

/**
 * 通知详情
 */
public class NoticeDetail {
	private String time;
	private String title;
	private String content;
	private String murl;
	private String vurl;
	private String word;
	private int readtype;
	private int ismsg;
	/**
	 * Int fields default to 0 when the reply leaves them out, so a missing flag reads as 0.
	 */
	private int collect;
	private int collectid;

	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getMurl() {
		return murl;
	}
	public String getVurl() {
		return vurl;
	}
	public String getWord() {
		return word;
	}
	public int getReadtype() {
		return readtype;
	}
	public int getIsmsg() {
		return ismsg;
	}
	public int getCollect() {
		return collect;
	}
	public int getCollectid() {
		return collectid;
	}

}
