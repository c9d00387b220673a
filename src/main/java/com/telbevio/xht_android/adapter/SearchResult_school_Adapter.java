/*
 * Adapter for the school tab of search results, one row each with school name, info and a label
 * image for the school type. Rows are recycled without a view holder, so the three views are
 * looked up on each getView call. The label is chosen by comparing schooltype with the strings
 * "1", "2" and "3".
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

public class SearchResult_school_Adapter  extends BaseAdapter {
	private List<SearchResult> list;
	private LayoutInflater inflater;
	
	public SearchResult_school_Adapter(Context context,List<SearchResult> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This result is read for the name and info, while the type checks below read
		// list.get(position), which is the same element.
		SearchResult result = list.get(position);		
			if(convertView==null){
				convertView = inflater.inflate(R.layout.search_result_school,null);
			}
			TextView title=(TextView) convertView.findViewById(R.id.search_result_school_title);
			TextView content=(TextView) convertView.findViewById(R.id.search_result_school_content);
			ImageView typeImg=(ImageView) convertView.findViewById(R.id.search_result_school_type);
			title.setText(result.getSchoolname());
			// A null schooltype throws NullPointerException, because equals is called on it.
			if(list.get(position).getSchooltype().equals("1")){
				typeImg.setBackgroundResource(R.drawable.label_schooltype_1);
			}else if(list.get(position).getSchooltype().equals("2")){
				// "2" shows label_schooltype_2 and "3" shows label_schooltype_3.
				typeImg.setBackgroundResource(R.drawable.label_schooltype_2);
			}else if(list.get(position).getSchooltype().equals("3")){
				typeImg.setBackgroundResource(R.drawable.label_schooltype_3);
			}else{
				// Any other value, such as "4" or an empty string, falls back to the first label,
				// so every row still shows an image.
				typeImg.setBackgroundResource(R.drawable.label_schooltype_1);
			}
			content.setText(result.getSchoolinfo());
		return convertView;
	}
}
