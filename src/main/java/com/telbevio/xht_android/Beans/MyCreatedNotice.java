/*
 * Holds one notice or survey the user created. It is Serializable, so the whole object can be
 * written and read back by Java serialization.
 */
package com.telbevio.xht_android.Beans;

import java.io.Serializable;

/**
 * 我发布的通知/调研. type 2 is a survey, anything else a notice.
 */
public class MyCreatedNotice implements Serializable {
	private int id;
	private String title;
	private String content;
	/**
	 * Compare with 2 to tell a survey from a notice; a missing type reads as 0, so it counts as a
	 * notice.
	 */
	private int type;
	private String submittime;
	private int havenewmessage;
	private String fromusername;

	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public int getType() {
		return type;
	}
	public String getSubmittime() {
		return submittime;
	}
	public int getHavenewmessage() {
		return havenewmessage;
	}
	public String getFromusername() {
		return fromusername;
	}

}
