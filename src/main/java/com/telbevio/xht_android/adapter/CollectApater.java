/*
 * Binds the user's saved items to list rows, each showing a logo image, a title, a school name and
 * a time. The list is held by reference, so changes the caller makes to it are what getCount and
 * getView read; images go through the static loader and options on ImageLoaderUtil.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.CollectionList;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 我的收藏列表
 */
public class CollectApater extends BaseAdapter {
	private List<CollectionList> list;
	private LayoutInflater inflater;

	public CollectApater(Context context, List<CollectionList> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		// The new instance is not kept; getView reads ImageLoaderUtil's static imageLoader and
		// options instead.
		new ImageLoaderUtil(context);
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
			convertView = inflater.inflate(R.layout.activity_my_collection_have_item, null);
		}
		// A recycled row still shows the previous item, so all four views are set again on every
		// call.
		CollectionList item = list.get(position);
		ImageView logo = (ImageView) convertView.findViewById(R.id.collectcrest_png);
		TextView title = (TextView) convertView.findViewById(R.id.collecttitle_tx);
		TextView school = (TextView) convertView.findViewById(R.id.collectschool_tx);
		TextView time = (TextView) convertView.findViewById(R.id.collecttime_tx);
		ImageLoaderUtil.imageLoader.displayImage(item.getShlogo(), logo, ImageLoaderUtil.options);
		title.setText(item.getTitle());
		school.setText(item.getSchoolname());
		time.setText(item.getTime());
		return convertView;
	}
}
