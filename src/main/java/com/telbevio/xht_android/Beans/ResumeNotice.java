/*
 * Holds one resume push notice as text fields: id, shname, title, alias, xname, shid, type and
 * ctime. Each field has a getter and a setter, so a notice can be built field by field as well as
 * parsed.
 */
package com.telbevio.xht_android.Beans;

/**
 * 简历推送通知
 */
public class ResumeNotice {
	private String id;
	private String shname;
	private String title;
	private String alias;
	private String xname;
	private String shid;
	/**
	 * Kept as text, so compare it with equals; an unset type is null, not an empty string.
	 */
	private String type;
	private String ctime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getShname() {
		return shname;
	}
	public void setShname(String shname) {
		this.shname = shname;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getXname() {
		return xname;
	}
	public void setXname(String xname) {
		this.xname = xname;
	}
	public String getShid() {
		return shid;
	}
	public void setShid(String shid) {
		this.shid = shid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

}
