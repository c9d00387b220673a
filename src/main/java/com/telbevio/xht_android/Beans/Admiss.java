/*
 * Holds one admissions brochure entry as the list shows it: id, title, time and status, all kept
 * as text and read through getters only.
 */
package com.telbevio.xht_android.Beans;

/**
 * 招生简章. id is text: ResumeManActivity reads it back as a String extra.
 */
public class Admiss {
	private String id;
	private String title;
	private String time;
	private String status;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getTime() {
		return time;
	}
	public String getStatus() {
		return status;
	}

}
