/*
 * Adapter for an admissions list that works like the news adapter but shows no content, only
 * title, source and time. The constructor's type chooses whether elements are read as SchoolNews
 * ("school") or as SearchResult (any other value). Rows are recycled without a view holder, so the
 * three text views are looked up on each call.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.SchoolNews;
import com.telbevio.xht_android.Beans.SearchResult;
import com.telbevio.xht_android.R;

import java.util.List;

public class SchoolDetail_Recruit_Adapter extends BaseAdapter {
	/**
	 * Untyped, so nothing checks that its elements match type until getView casts them.
	 */
	private List list;
	private LayoutInflater inflater;
	private String type;

	public SchoolDetail_Recruit_Adapter(Context context, List list,String type) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.schooldetail_recruit_listitem, null);
		}
		TextView title = (TextView) convertView
				.findViewById(R.id.schooldetail_recruit_title);
		TextView from = (TextView) convertView
				.findViewById(R.id.schooldetail_recruit_from);
		TextView time = (TextView) convertView
				.findViewById(R.id.schooldetail_recruit_time);
		// type must be non-null, and every element must be the class this branch expects, or the
		// cast throws ClassCastException.
		if(type.equals("school")){
			SchoolNews news = (SchoolNews) list.get(position);
			
			title.setText(news.getNewstitle());
			// The same fixed label comes before the school name in both branches.
			from.setText("来源:"+news.getSchoolname());
			time.setText(news.getNewstime());
		}else{
			SearchResult news = (SearchResult)list.get(position);
			title.setText(news.getTitle());
			from.setText("来源:"+news.getSchoolname());
			time.setText(news.getDatetime());
		}
		

		return convertView;
	}

	public List getList() {
		return list;
	}

	/**
	 * Replaces the list reference only; the list view needs notifyDataSetChanged to show it.
	 */
	public void setList(List list) {
		this.list = list;
	}

}
