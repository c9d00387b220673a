/*
 * Backs a subject picker in which each row shows a Subject's getKmname. The row whose name equals
 * the selkmname passed to the constructor gets a white background, and every other row gets
 * R.color.xx. Rows reuse their views through a Viewholder stored in the row tag.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.Subject;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 科目adapter
 *
 */
public class SubjectWindowsAdapter extends BaseAdapter {
	List<Subject> data;
	LayoutInflater inflater;
	Context context;
	String selkmname;

	public SubjectWindowsAdapter(Context context, List<Subject> data,
			String selkmname) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.selkmname = selkmname;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Viewholder viewholder;
		// First use of a row: inflate it and cache its text view in the tag, so later calls skip
		// findViewById.
		if (view == null) {
			viewholder = new Viewholder();
			view = inflater.inflate(R.layout.spinner_item, null);
			viewholder.textView = (TextView) view.findViewById(R.id.text1);
			view.setTag(viewholder);
		} else {
			viewholder = (Viewholder) view.getTag();
		}
		// 选中的科目用白色背景标出
		if (data.get(position).getKmname().equals(selkmname)) {
			viewholder.textView.setText(data.get(position).getKmname());
			viewholder.textView.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			viewholder.textView.setText(data.get(position).getKmname());
			viewholder.textView.setBackgroundColor(context.getResources().getColor(R.color.xx));
		}
		return view;
	}

	class Viewholder {

		TextView textView;

	}

}
