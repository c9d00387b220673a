/*
 * Shows admissions brochure entries as rows of title, time and status. Each row is read from the
 * list passed in, which is kept by reference, so changes to it show after notifyDataSetChanged.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.Admiss;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 招生简章列表
 */
public class AdmissPageAdapter extends BaseAdapter {
	private List<Admiss> list;
	private LayoutInflater inflater;

	public AdmissPageAdapter(Context context, List<Admiss> list) {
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
		// The position serves as the id; the Admiss id string is not used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled row is offered. All three texts are reset
			// each time, so a reused row shows its new entry.
			convertView = inflater.inflate(R.layout.admission_list_item, null);
		}
		Admiss admiss = list.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.Admiss_titie_tx);
		TextView time = (TextView) convertView.findViewById(R.id.Admiss_time_tx);
		TextView status = (TextView) convertView.findViewById(R.id.Admiss_stutes_tx);
		title.setText(admiss.getTitle());
		time.setText(admiss.getTime());
		// The status text is shown exactly as the reply sent it, with no mapping.
		status.setText(admiss.getStatus());
		return convertView;
	}
}
