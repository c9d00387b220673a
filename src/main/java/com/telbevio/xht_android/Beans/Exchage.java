/*
 * Wraps an exchange-records reply as a result string plus a list of ExchangesListPo entries;
 * toString prints both.
 */
package com.telbevio.xht_android.Beans;

import java.util.ArrayList;
import java.util.List;

public class Exchage {
	private String result;
	/**
	 * Initialised empty, so a read before any set yields an empty list rather than null.
	 */
	private List<ExchangesListPo> reclist =new ArrayList<ExchangesListPo>();
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public List<ExchangesListPo> getReclist() {
		return reclist;
	}
	public void setReclist(List<ExchangesListPo> reclist) {
		this.reclist = reclist;
	}
	@Override
	public String toString() {
		return "Exchage [result=" + result + ", reclist=" + reclist + "]";
	}

}
