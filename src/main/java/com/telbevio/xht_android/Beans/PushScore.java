/*
 * Holds one row of the pushed score list, either a score report or a custom message. Every field
 * is text except isread, and each field has a getter and a setter, so a row can be filled or
 * changed one field at a time after it is parsed.
 */
package com.telbevio.xht_android.Beans;

/**
 * 推送的成绩单, and the custom messages (istype "5") shown in the same list.
 */
public class PushScore {
	private String id;
	private String tjname;
	/**
	 * Kept as text, so compare it with "5" using equals, not ==, to pick out custom message rows.
	 */
	private String istype;
	private String title;
	/**
	 * cj, kcname, bsd, nsd, bno and nno stay exactly as the reply sends them, as text. Any number
	 * among them must be parsed before arithmetic, e.g. Integer.parseInt on "3".
	 */
	private String cj;
	private String kcname;
	private String bsd;
	private String nsd;
	private String bno;
	private String nno;
	private String stuname;
	private String notificationid;
	private String time;
	/**
	 * Java zero-fills int fields, so a row whose reply omits isread reads as 0 until setIsread
	 * changes it.
	 */
	private int isread;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTjname() {
		return tjname;
	}
	public void setTjname(String tjname) {
		this.tjname = tjname;
	}
	public String getIstype() {
		return istype;
	}
	public void setIstype(String istype) {
		this.istype = istype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCj() {
		return cj;
	}
	public void setCj(String cj) {
		this.cj = cj;
	}
	public String getKcname() {
		return kcname;
	}
	public void setKcname(String kcname) {
		this.kcname = kcname;
	}
	public String getBsd() {
		return bsd;
	}
	public void setBsd(String bsd) {
		this.bsd = bsd;
	}
	public String getNsd() {
		return nsd;
	}
	public void setNsd(String nsd) {
		this.nsd = nsd;
	}
	public String getBno() {
		return bno;
	}
	public void setBno(String bno) {
		this.bno = bno;
	}
	public String getNno() {
		return nno;
	}
	public void setNno(String nno) {
		this.nno = nno;
	}
	public String getStuname() {
		return stuname;
	}
	public void setStuname(String stuname) {
		this.stuname = stuname;
	}
	public String getNotificationid() {
		return notificationid;
	}
	public void setNotificationid(String notificationid) {
		this.notificationid = notificationid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getIsread() {
		return isread;
	}
	public void setIsread(int isread) {
		this.isread = isread;
	}

}
