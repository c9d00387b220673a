/*
 * Shows the schools the user follows. Each row has a badge image loaded from its URL and the
 * school name. The list is kept by reference.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.Attention;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 我关注的学校（校徽和校名）
 */
public class AttentionApater extends BaseAdapter {
	private List<Attention> list;
	private LayoutInflater inflater;

	public AttentionApater(Context context, List<Attention> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		// The new instance is not kept; getView uses ImageLoaderUtil's static imageLoader and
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
			// A row is inflated only when none is offered for reuse; both the badge and the name
			// are set again on every call.
			convertView = inflater.inflate(R.layout.activity_my_attention_item, null);
		}
		ImageView badge = (ImageView) convertView.findViewById(R.id.schoolBadgeURL);
		TextView name = (TextView) convertView.findViewById(R.id.schoolName);
		// Each call names this row's ImageView, so a recycled row is asked for its new badge every
		// time it is shown.
		ImageLoaderUtil.imageLoader.displayImage(list.get(position).getSchoolbadgeurl(), badge, ImageLoaderUtil.options);
		name.setText(list.get(position).getSchoolname());
		return convertView;
	}
}
