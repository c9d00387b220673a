/*
 * Adapter for a mixed list of search results, where a school result and every other kind use
 * different row layouts. getViewTypeCount and getItemViewType tell the list which rows it may
 * recycle for which kind. getView also keeps the last search type it drew in dataType and drops
 * the offered view whenever that type changes. School rows keep their views in a ViewHolder tag,
 * while other rows look theirs up on each call.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.SearchResult;
import com.telbevio.xht_android.R;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private List<SearchResult> list;
	private LayoutInflater inflater;
	/**
	 * Starts at -1, a value no search type matches, so the first row drawn always inflates a new
	 * view.
	 */
	private int dataType = -1;
	public SearchResultAdapter(Context context,List<SearchResult> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	public List<SearchResult> getList() {
		return list;
	}

	public void setList(List<SearchResult> list) {
		this.list = list;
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

	// schools and the other results have different rows, so the list recycles each only for its own kind
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Every search type other than 0 maps to view type 1, so news, activity and admission rows
		// may share recycled views.
		return list.get(position).getSearchtype() == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResult result = list.get(position);		
		int type=result.getSearchtype();
		// a row inflated for another search type cannot be reused
		if ( dataType != type ){
			convertView=null;
			dataType=type;
		}
		// Search type 0 (schools) has its layout and holder here; news, activities and admissions share the news row.
		switch ( type ) {
		case 0:
			ViewHolder holder;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.search_result_school,null);
				holder=new ViewHolder();
				holder.title=(TextView) convertView.findViewById(R.id.search_result_school_title);
				holder.content=(TextView) convertView.findViewById(R.id.search_result_school_content);
				holder.typeImg=(ImageView) convertView.findViewById(R.id.search_result_school_type);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.title.setText(result.getSchoolname());
			// School rows here always show the first school-type label, whatever the result's
			// school type.
			holder.typeImg.setBackgroundResource(R.drawable.label_schooltype_1);
			holder.content.setText(result.getSchoolinfo());
			break;
		default:
			// No holder here; the news views are found by id on every call.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.schooldetail_news_item,null);
			}
			((TextView) convertView.findViewById(R.id.schooldetail_news_title)).setText(result.getTitle());
			((TextView) convertView.findViewById(R.id.schooldetail_news_content)).setText(result.getSchoolinfo());
			((TextView) convertView.findViewById(R.id.schooldetail_news_from)).setText("来源:"+result.getSchoolname());
			((TextView) convertView.findViewById(R.id.schooldetail_news_time)).setText(result.getDatetime());
			break;
		}


		return convertView;
	}
	public static class ViewHolder{
		public TextView title;
		public TextView content;
		public ImageView typeImg;
	}

}
