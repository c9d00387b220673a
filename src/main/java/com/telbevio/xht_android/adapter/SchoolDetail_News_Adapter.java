/*
 * Adapter for a news list that can hold either school news or search results in one untyped list.
 * The type given to the constructor picks how each element is cast and which getters fill the row.
 * Title, content, a source label with the school name, and a time are shown. setList replaces the
 * list, and its elements must match the type.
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

public class SchoolDetail_News_Adapter extends BaseAdapter {
	/**
	 * Holds SchoolNews items when type is "school" and SearchResult items otherwise; the list
	 * itself does not enforce this.
	 */
	private List list;
	private LayoutInflater inflater;
	/**
	 * Must be non-null, because getView calls equals on it.
	 */
	private String type;
	
	public SchoolDetail_News_Adapter(Context context,List list,String type){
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
		if(convertView==null){
			convertView = inflater.inflate(R.layout.schooldetail_news_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.schooldetail_news_title);
		TextView content = (TextView) convertView.findViewById(R.id.schooldetail_news_content);
		TextView from = (TextView) convertView.findViewById(R.id.schooldetail_news_from);
		TextView time = (TextView) convertView.findViewById(R.id.schooldetail_news_time);
		// The branch is picked from the adapter's type, not from each element, so an element of
		// the other class throws ClassCastException.
		if(type.equals("school")){
			SchoolNews news = (SchoolNews) list.get(position);
			
			title.setText(news.getNewstitle());
			content.setText(news.getNewscontent());
			// Both branches put the same fixed label before the school name, so rows look the same
			// whichever source fills them.
			from.setText("来源:"+news.getSchoolname());
			time.setText(news.getNewstime());
			
		}else{
			// For search results the content comes from the school info field, since SearchResult
			// has no separate news body here.
			SearchResult news = (SearchResult)list.get(position);
			title.setText(news.getTitle());
			content.setText(news.getSchoolinfo());
			from.setText("来源:"+news.getSchoolname());
			time.setText(news.getDatetime());
		}
		
		
		
		return convertView;
	}
	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
	

}
