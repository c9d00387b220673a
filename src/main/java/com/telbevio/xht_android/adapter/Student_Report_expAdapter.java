/*
 * Feeds an expandable list with one group per PushScore in the list it is given. The group row
 * shows getKcname and getCj, and each group has a single child row showing getBsd, getNsd, getBno
 * and getNno from the same object. Both view methods fetch the record through getGroup, so the
 * child row draws on the group data rather than on getChild. Child rows are not selectable, and
 * IDs are plain positions.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.PushScore;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 
 * @类功能说明: 分组Adapter
 */
public class Student_Report_expAdapter extends BaseExpandableListAdapter {

	/**
	 * Kept by reference, not copied; its size is the group count.
	 */
	private List<PushScore> list;

	private LayoutInflater inflater;// 布局装载器对象

	public Student_Report_expAdapter(Context context, List<PushScore> list) {
		inflater = LayoutInflater.from(context);// 获取布局装载器
		this.list = list;
	}

	// 获取分组的个数
	@Override
	public int getGroupCount() {
		return list.size();
	}

	// 获取指定分组中的子选项的个数
	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the detail row built in getChildView.
		return 1;
	}

	// 获取指定的分组数据
	@Override
	public PushScore getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	// 获取指定分组中的指定子选项数据
	@Override
	public PushScore getChild(int groupPosition, int childPosition) {
		// No child object is returned here; getChildView reads the detail values from
		// getGroup(groupPosition) instead.
		return null;
	}

	// 获取指定分组的ID, 这个ID必须是唯一的
	@Override
	public long getGroupId(int groupPosition) {
		// IDs are positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	// 获取子选项的ID, 这个ID必须是唯一的
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	// 分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们
	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 获取显示指定分组的视图
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final PushScore score = this
				.getGroup(groupPosition);
		// A recycled group row is reused, and its two text views are refilled below for the new
		// position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.report_expandble_group,
					null);
		}
		TextView subject_tv = (TextView) convertView
				.findViewById(R.id.reportdetail_subject);
		TextView score_tv = (TextView) convertView
				.findViewById(R.id.reportdetail_score);

		subject_tv.setText(score.getKcname());
		score_tv.setText(score.getCj());
		return convertView;
	}

	// 获取显示指定分组中的指定子选项的视图
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child shows the same PushScore as its group, since each group has one child.
		final PushScore score = this
				.getGroup(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.report_expandble_child,
					null);
		}
		TextView classAverage = (TextView) convertView
				.findViewById(R.id.reportdetail_classAverage);
		TextView gradeAverage = (TextView) convertView
				.findViewById(R.id.reportdetail_gradeAverage);
		TextView classRank = (TextView) convertView
				.findViewById(R.id.reportdetail_classRank);
		TextView gradeRank = (TextView) convertView
				.findViewById(R.id.reportdetail_gradeRank);

		classAverage.setText(score.getBsd());
		gradeAverage.setText(score.getNsd());
		classRank.setText(score.getBno());
		gradeRank.setText(score.getNno());
		return convertView;
	}

	// 判断指定分组中的指定子选项是否可选
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
