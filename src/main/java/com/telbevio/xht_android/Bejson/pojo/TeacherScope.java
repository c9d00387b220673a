/*
 * Wraps a teacher's send scope, which is a single rangelist group rather than a list.
 */
package com.telbevio.xht_android.Bejson.pojo;

import java.io.Serializable;

/**
 * 老师的通知发送范围: one group.
 */
public class TeacherScope implements Serializable {
	private rangelist rangelist;

	public rangelist getRangelist() {
		return rangelist;
	}

}
