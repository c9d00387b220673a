/*
 * A Serializable bean of three Strings with plain accessors and a toString for display.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;

/**
 * 科目分类Bean
 */
public class Subject implements Serializable {

	private String id;//ID

	private String kmname;//名称
	
	private String kmid;//所属类ID



	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getKmname() {
		return kmname;
	}



	public void setKmname(String kmname) {
		this.kmname = kmname;
	}



	public String getKmid() {
		return kmid;
	}



	public void setKmid(String kmid) {
		this.kmid = kmid;
	}



	/**
	 * String concatenation prints unset fields as null, e.g. id "5" with nothing else set gives
	 * Subject [id=5, kmname=null, kmid=null].
	 */
	@Override
	public String toString() {
		return "Subject [id=" + id + ", kmname=" + kmname + ", kmid=" + kmid + "]";
	}


}
