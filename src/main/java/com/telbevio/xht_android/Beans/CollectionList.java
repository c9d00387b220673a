/*
 * Describes one collected item: its collection id, the id and integer type of the collected
 * information, a time string, title, image URL, a shlogo string, school name and shid. Paging
 * fields pageidx and pagesize sit in the same object, all with plain accessors.
 */
package com.telbevio.xht_android.Beans;

public class CollectionList {

	private int collectionid;
	private int informationid;
	private int informationtype;
	/**
	 * Time is kept as a raw string; no date parsing happens here.
	 */
	private String time;
	private String title;
	private String imgurl;
	private String shlogo;
	/**
	 * pageidx and pagesize are stored beside the item data, and like every int field here they
	 * read 0 until set.
	 */
	private int pageidx;
	private int pagesize;
	private String schoolname;
	/**
	 * shid is an int while shlogo beside it is a string; neither is checked.
	 */
	private int shid;
	public int getShid() {
		return shid;
	}
	public void setShid(int shid) {
		this.shid = shid;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public int getPageidx() {
		return pageidx;
	}
	public void setPageidx(int pageidx) {
		this.pageidx = pageidx;
	}
	public int getPagesize() {
		return pagesize;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public int getCollectionid() {
		return collectionid;
	}
	public void setCollectionid(int collectionid) {
		this.collectionid = collectionid;
	}
	public int getInformationid() {
		return informationid;
	}
	public void setInformationid(int informationid) {
		this.informationid = informationid;
	}
	public int getInformationtype() {
		return informationtype;
	}
	public void setInformationtype(int informationtype) {
		this.informationtype = informationtype;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getShlogo() {
		return shlogo;
	}
	public void setShlogo(String shlogo) {
		this.shlogo = shlogo;
	}
	
}
