/*
 * Holds one department entry of three Strings with plain accessors.
 */
package com.telbevio.xht_android.Beans;

/**
 * 所属院系Bean
 */
public class Unit {
	private String id;
	private String dyname;
	private String istype;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDyname() {
		return dyname;
	}

	public void setDyname(String dyname) {
		this.dyname = dyname;
	}
	public String getIstype() {
		return istype;
	}

	public void setIstype(String istype) {
		this.istype = istype;
	}

	/**
	 * Unset fields print as null, e.g. only id "2" set gives Unit [id=2, dyname=null,
	 * istype=null].
	 */
	@Override
	public String toString() {
		return "Unit [id=" + id + ", dyname=" + dyname + ", istype=" + istype
				+ "]";
	}



}
