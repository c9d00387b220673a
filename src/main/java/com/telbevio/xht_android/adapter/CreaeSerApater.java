/*
 * Lists schools found while creating a class, one name per row, reading the caller's list
 * directly, so that list must not be null.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.SearchSchoolResult;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 创建班级时搜索到的学校，每行校名和一个选择框（由页面的点击事件勾选）
 */
public class CreaeSerApater extends BaseAdapter {
	private List<SearchSchoolResult> list;
	private LayoutInflater inflater;

	public CreaeSerApater(Context context, List<SearchSchoolResult> list) {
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
		// Row ids are just positions, so they change when the list is reordered or filtered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每次新建一行，回收的行不会带着别的学校的勾选
		View view = inflater.inflate(R.layout.createser_item, null);
		// The row was just inflated, so the title is the only view that needs setting.
		TextView title = (TextView) view.findViewById(R.id.search_result_school_title);
		title.setText(list.get(position).getSchoolname());
		return view;
	}
}
