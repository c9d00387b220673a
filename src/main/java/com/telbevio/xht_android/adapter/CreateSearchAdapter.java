/*
 * Binds a list of SearchResult items to rows of the create-class item layout, showing each
 * result's title and school info beside a fixed school-type label image. The list is held by
 * reference, so getCount and getItem read its current contents.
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

public class CreateSearchAdapter extends BaseAdapter {
	private List<SearchResult> SearchResultList;
	private LayoutInflater inflater;
	private Context context;

	public CreateSearchAdapter(Context context, List<SearchResult> SearchResultList) {
		this.SearchResultList = SearchResultList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return SearchResultList.size();
	}

	@Override
	public SearchResult getItem(int position) {
		return SearchResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, but its three child views are still looked up on every
		// call because no holder is kept.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_teacher_create_class_item, null);
		}
		TextView schooltitle_tx = (TextView) convertView.findViewById(R.id.schooltitle_tx);
		TextView school_content_tx = (TextView) convertView.findViewById(R.id.school_content_tx);
		ImageView schooltype_png = (ImageView) convertView.findViewById(R.id.schooltype_png);
			// getItem indexes SearchResultList directly, so position must lie in 0..size-1.
			schooltitle_tx.setText(getItem(position).getTitle());
			school_content_tx.setText(getItem(position).getSchoolinfo());
			schooltype_png.setBackgroundResource(R.drawable.label_schooltype_3);
		return convertView;
	}

}
