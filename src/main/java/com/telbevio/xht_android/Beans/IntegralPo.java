/*
 * Holds a points-mall reply: a result string, the score as a string and a list of
 * Integral_mall_List products; toString prints all three.
 */
package com.telbevio.xht_android.Beans;

import java.util.List;

public class IntegralPo {
	   private String result;
	   /**
	    * Unlike the list fields in the other reply beans, this one is not initialised, so
	    * getProlist returns null until set.
	    */
	   private List<Integral_mall_List> prolist;
	   private String score;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public List<Integral_mall_List> getProlist() {
		return prolist;
	}
	public void setProlist(List<Integral_mall_List> prolist) {
		this.prolist = prolist;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	@Override
	public String toString() {
		return "IntegralPo [result=" + result + ", prolist=" + prolist
				+ ", score=" + score + "]";
	}
	  
	
}
