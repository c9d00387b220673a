/*
 * Adapter for a list of pushed report entries, where each PushScore decides how its row looks.
 * Entries whose istype is "5" show only their tjname in black, with the date cleared. Every other
 * entry gets a title built from student, title and course names, drawn gray once read, plus its
 * time. setList swaps the backing list that getCount and getView read.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.PushScore;
import com.telbevio.xht_android.R;

import java.util.List;

public class Report_ListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PushScore> list;
	public Report_ListAdapter(Context context,List<PushScore> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PushScore getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushScore pushScore = list.get(position);
			// Rows are recycled but have no view holder, so each call looks up its text views
			// again.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.report_listitem, null);
			}
		// A null istype throws NullPointerException, because equals is called on it.
		if(pushScore.getIstype().equals("5")){
			TextView report_list_title = (TextView) convertView.findViewById(R.id.reportlist_title);
			report_list_title.setText(pushScore.getTjname());
			report_list_title.setTextColor(Color.BLACK);
			((TextView) convertView.findViewById(R.id.reportlist_date)).setText("");
		}else{
			TextView report_list_title = (TextView) convertView.findViewById(R.id.reportlist_title);
			TextView report_list_date = (TextView) convertView.findViewById(R.id.reportlist_date);
			
			// With stuname "A", title "B", kcname "C" and tjname "D", the title becomes "A
			// B->C(D)"; without tjname it stays "A B->C".
			String title=pushScore.getStuname()+" "+pushScore.getTitle()+"->"+pushScore.getKcname();
			if(pushScore.getTjname()!=null){
				title = title+"("+pushScore.getTjname()+")";
			}
			report_list_title.setText(title);
			// Only an isread of exactly 1 counts as read and is grayed; every other value is drawn
			// in black.
			if(pushScore.getIsread()==1){
				report_list_title.setTextColor(Color.GRAY);
			}else{
				report_list_title.setTextColor(Color.BLACK);
			}
			// Each branch sets both the text and the color, so a recycled row never keeps the
			// previous entry's look.
			report_list_date.setText(pushScore.getTime());
		}
		
		
		return convertView;
	}
	
	
	public List<PushScore> getList() {
		return list;
	}

	public void setList(List<PushScore> list) {
		this.list = list;
	}
	

}
