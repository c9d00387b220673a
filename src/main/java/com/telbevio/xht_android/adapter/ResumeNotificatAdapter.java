/*
 * Adapter for a list of notices, one row each with title, date and the school it came from. Rows
 * are recycled without a view holder, so the four text views are looked up on each getView call.
 * When a notice has no school name, both the "from" label and the name are hidden. When it has
 * one, both are shown again.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.ResumeNotice;
import com.telbevio.xht_android.R;

import java.util.List;

public class ResumeNotificatAdapter extends BaseAdapter {
	private List<ResumeNotice> notices;
	private Context context;
	/**
	 * Built once from the constructor's context and used to inflate every new row.
	 */
	private LayoutInflater inflater;
	
	public ResumeNotificatAdapter(Context context,List<ResumeNotice> notices) {
		this.notices = notices;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public ResumeNotice getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.resumenotificatlist_item, null);
		}
		TextView ResumeNotificat_title = (TextView) convertView.findViewById(R.id.ResumeNotificat_title);
		TextView ResumeNotificat_date = (TextView) convertView.findViewById(R.id.ResumeNotificat_date);
		TextView ResumeNotificat_school_name = (TextView) convertView.findViewById(R.id.ResumeNotificat_school_name);
		TextView ResumeNotificat_laizi_tx = (TextView) convertView.findViewById(R.id.ResumeNotificat_laizi_tx);
		ResumeNotificat_title.setText(this.getItem(position).getTitle());
		ResumeNotificat_date.setText(this.getItem(position).getCtime());
		// Set before the null check; when the name is null the view is hidden right after, so this
		// text never shows.
		ResumeNotificat_school_name.setText(this.getItem(position).getShname());
		// A null shname hides both the label and the name with GONE, so the row collapses and
		// leaves no empty space.
		if(this.getItem(position).getShname()==null){
			ResumeNotificat_laizi_tx.setVisibility(View.GONE);
			ResumeNotificat_school_name.setVisibility(View.GONE);
		}else{
			// recycled rows may have been hidden for an earlier item
			ResumeNotificat_laizi_tx.setVisibility(View.VISIBLE);
			ResumeNotificat_school_name.setVisibility(View.VISIBLE);
			ResumeNotificat_school_name.setText(this.getItem(position).getShname());
		}
		return convertView;
	}


}
