/*
 * Wraps a principal's send scope as a list of rangelist groups; the list is null when the reply
 * omits it.
 */
package com.telbevio.xht_android.Bejson.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 校长的通知发送范围: a list of groups.
 */
public class PrincipalAuthority implements Serializable {
	private List<rangelist> rangelist;

	public List<rangelist> getRangelist() {
		return rangelist;
	}

}
