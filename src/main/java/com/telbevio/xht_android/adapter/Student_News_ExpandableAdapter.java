/*
 * Shows news grouped by date in an expandable list. Each News_Date group row shows a day and a
 * month, and its child rows are the Infomation items it holds, each with a title, source school,
 * school badge and news-type label. The group list passed in, or set with setList, is read by
 * position in every method. Both row methods inflate a fresh layout on every call instead of
 * reusing convertView, so no widget state carries over between rows.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.Infomation;
import com.telbevio.xht_android.Beans.News_Date;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 最新消息 expendableListview Adapter 
 */
public class Student_News_ExpandableAdapter extends BaseExpandableListAdapter{

	private LayoutInflater inflater;
	private List<News_Date> list;
	private ImageLoaderUtil imageUtil;
	
	public Student_News_ExpandableAdapter(Context context, List<News_Date> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		// An ImageLoaderUtil is created here, but getChildView uses that class's static loader and
		// options, not this instance.
		imageUtil = new ImageLoaderUtil(context);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
        int i = 0;
		// A group whose child list is null or fails to load reports no children. The exception is
		// printed and 0 is returned, so the group simply expands empty.
		try {
	    	List<Infomation> childs = list.get(groupPosition).getList();
	    	i = childs.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Unlike getChildrenCount, this has no guard, so it expects the group's child list to be
		// present.
		return list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		
		News_Date date = list.get(groupPosition);
		
		
		convertView = inflater.inflate(R.layout.student_news_date_listviewitem, null);
		
		
		TextView tv_day = (TextView) convertView.findViewById(R.id.date_day);
		TextView tv_month = (TextView) convertView.findViewById(R.id.date_month);
		
		//获取某月某日
		tv_day.setText(date.getDay());
		// The month gets the 月 suffix, so month 9 shows as 9月.
		tv_month.setText(date.getMonth()+"月");
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Infomation news = list.get(groupPosition).getList().get(childPosition);

		
		convertView = inflater.inflate(R.layout.infomation_news_lv_item, null);
		
		TextView title = (TextView) convertView.findViewById(R.id.infomation_news_title);
		TextView from = (TextView) convertView.findViewById(R.id.infomation_news_from);
		ImageView logo = (ImageView) convertView.findViewById(R.id.infomation_news_logo);
		ImageView aboutme = (ImageView) convertView.findViewById(R.id.infomation_news_aboutme);
		
		title.setText(news.getNewstitle());
		from.setText("来源："+news.getSchoolname());
		// The badge loads asynchronously into the logo view with the shared static loader and
		// options.
		ImageLoaderUtil.imageLoader.displayImage(news.getSchoolbadgeurl(), logo, ImageLoaderUtil.options);
		
		// Type 0 hides the label, 1 shows the own-school label and 2 the followed-school label.
		// Other types keep the label as the freshly inflated layout defines it.
		switch (news.getNewstype()) {
		case 0:		//全部消息
			aboutme.setVisibility(View.GONE);
			break;
		case 1:		//本校信息
			aboutme.setVisibility(View.VISIBLE);
			aboutme.setBackgroundResource(R.drawable.label_myschool);
			break;
		case 2:		//关注信息
			aboutme.setVisibility(View.VISIBLE);
			aboutme.setBackgroundResource(R.drawable.label_followedschool);
			break;
		
		default:
			break;
		}
		// The child view's id becomes the news id, so code holding the view can recover it with
		// getId.
		convertView.setId(news.getNewsid());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public List<News_Date> getList() {
		return list;
	}

	public void setList(List<News_Date> list) {
		this.list = list;
	}

	public static class ViewHolder {
		public static TextView title;
		public static TextView from;
		public static ImageView logo;
		public static ImageView aboutme;
	}
}
