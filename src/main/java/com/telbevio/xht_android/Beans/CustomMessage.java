/*
 * Holds one custom push message as four text fields: id, type, tjname and time. Each field has a
 * getter and a setter, so a message can be built field by field.
 */
package com.telbevio.xht_android.Beans;

/**
 * 自定义推送消息(type 5)
 */
public class CustomMessage {
	private String id;
	private String type;
	private String tjname;
	private String time;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTjname() {
		return tjname;
	}
	public void setTjname(String tjname) {
		this.tjname = tjname;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	@Override
	public String toString() {
		return "CustomMessage [id=" + id + ", type=" + type + ", tjname="
				+ tjname + ", time=" + time + "]";
	}

}
