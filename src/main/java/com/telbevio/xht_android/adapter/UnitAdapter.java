/*
 * Lists units by their dyname and reads the caller's list by reference, so the list must be
 * non-null and changes to it show on the next refresh.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.Unit;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 单元列表
 */
public class UnitAdapter extends BaseAdapter {
	private List<Unit> list;
	private LayoutInflater inflater;

	public UnitAdapter(Context context, List<Unit> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// Reuses a recycled row when one is offered; the unit name is the only bound field, so it
		// is the only one reset.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.unit_item, null);
		}
		TextView unitname = (TextView) convertView.findViewById(R.id.unitname);
		unitname.setText(list.get(position).getDyname());
		return convertView;
	}
}
