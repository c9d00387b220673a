/*
 * Shows hot-search keywords, one popname per row. The list may be null, and getCount then reports
 * zero, so getItem and getView are never called; both of them dereference the list.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.HotSearch;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 热搜关键词列表
 */
public class HotSearchMyApater extends BaseAdapter {
	private List<HotSearch> list;
	private LayoutInflater inflater;

	public HotSearchMyApater(Context context, List<HotSearch> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// 热搜词还没取到时为null（清空搜索框时也会传入）
		return list == null ? 0 : list.size();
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
		// Rows are reused, and the word is overwritten on each bind, so no text from the previous
		// keyword remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_search_page_item, null);
		}
		TextView word = (TextView) convertView.findViewById(R.id.HotSearchWord_tx);
		word.setText(list.get(position).getPopname());
		return convertView;
	}
}
