/*
 * Feeds an expandable list where each group is a grade and each child is a class that can be
 * ticked as a recipient. Each inner list holds the group label at index 0 and class codes after
 * it, so every child index is shifted by one. The selected list is shared with the caller and is
 * read on each bind to set the check boxes.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telbevio.xht_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知发送范围：按年级分组的班级，每组第0项是年级名，其余是班级编号（末两位为班号）
 */
public class Scrop_List_Adapter extends BaseExpandableListAdapter {
	private List<ArrayList<String>> groups;
	private ArrayList<String> selected;
	private LayoutInflater inflater;

	public Scrop_List_Adapter(Context context, List<ArrayList<String>> groups, ArrayList<String> selected) {
		this.groups = groups;
		this.selected = selected;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Index 0 is the label, so a group of [name, c1, c2] has two children; each inner list
		// needs at least its label.
		return groups.get(groupPosition).size() - 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition).get(0);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition + 1);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids restart at 0 in every group, and hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grouptextview, null);
		}
		((TextView) convertView).setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scrop_list_item, null);
		}
		// The code comes from the offset list. Its last two digits, e.g. "07", become Integer 7
		// and the label "7班". The check box mirrors membership in selected, so a reused row never
		// keeps another class's tick.
		String code = (String) getChild(groupPosition, childPosition);
		// 页面点击时从tag取班级编号
		convertView.setTag(code);
		((TextView) convertView.findViewById(R.id.scrop_class))
				.setText(Integer.valueOf(code.substring(code.length() - 2)) + "班");
		((CheckBox) convertView.findViewById(R.id.scrop_check)).setChecked(selected.contains(code));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
