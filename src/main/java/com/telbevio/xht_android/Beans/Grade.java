/*
 * Serializable pair of a grade id and its name, both strings, with a no-argument constructor and a
 * toString that lists both.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;

/**
 * 年级
 */
public class Grade implements Serializable{
	private String id;
	private String njname;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNjname() {
		return njname;
	}
	public void setNjname(String njname) {
		this.njname = njname;
	}
	public Grade() {
		super();
	}
	@Override
	public String toString() {
		return "Grade [id=" + id + ", njname=" + njname + "]";
	}
	
}
