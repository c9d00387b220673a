/*
 * Carries a history-practice reply: result and message strings, the grade id njid and its name
 * njname, and a list of Subject entries.
 */
package com.telbevio.xht_android.Beans;

import java.util.ArrayList;
import java.util.List;

public class Exercises {
	/**
	 * 历史练习
	 */
	private String result;
	private String message;
	private String njid;
	private String njname;
	//科目集合
	private List<Subject> kmlist =new ArrayList<Subject>();
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getNjid() {
		return njid;
	}
	public void setNjid(String njid) {
		this.njid = njid;
	}
	public String getNjname() {
		return njname;
	}
	public void setNjname(String njname) {
		this.njname = njname;
	}
	public List<Subject> getKmlist() {
		return kmlist;
	}
	public void setKmlist(List<Subject> kmlist) {
		this.kmlist = kmlist;
	}

	/**
	 * The printed form leaves out kmlist, so logging this object shows no subjects.
	 */
	@Override
	public String toString() {
		return "Exercises [result=" + result + ", message=" + message
				+ ", njid=" + njid + ", njname=" + njname + "]";
	}

}
