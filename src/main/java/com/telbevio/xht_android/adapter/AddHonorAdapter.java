/*
 * Adapts a list of Honor entries to a list view, one honor name per row, and reuses the rows the
 * view recycles.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.Honor;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 个人荣誉列表。列表按引用保存，添加后 notifyDataSetChanged 即可显示
 */
public class AddHonorAdapter extends BaseAdapter {
	private List<Honor> list;
	private LayoutInflater inflater;

	public AddHonorAdapter(Context context, List<Honor> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list without notifying; call notifyDataSetChanged afterwards so the view
	 * redraws.
	 */
	public void setList(List<Honor> list) {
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
		// The position doubles as the id, so ids shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is offered for reuse. The name is set every time, so a
		// recycled row never shows the previous honor.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.personalhonor_listitem, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.honorlist_name);
		name.setText(list.get(position).getHonorname());
		return convertView;
	}
}
