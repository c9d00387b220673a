/*
 * Lists grades by name in spinner_item rows, colouring the row whose name equals selnjname white
 * and every other row with the xx colour. Each view's tag keeps its single TextView, and both
 * branches set text and colour, so a recycled row never keeps a stale tint.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.Grade;
import com.telbevio.xht_android.R;

import java.util.List;

public class GradeWindowAdapter extends BaseAdapter {
	Context context;
	List<Grade> data;
	String selnjname;
	LayoutInflater inflater;

	public GradeWindowAdapter(Context context, List<Grade> data,String selnjname) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.selnjname=selnjname;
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

		if (view == null) {
			viewholder = new Viewholder();
			view = inflater.inflate(R.layout.spinner_item, null);
			viewholder.textView = (TextView) view.findViewById(R.id.text1);
			view.setTag(viewholder);
		} else {
			viewholder = (Viewholder) view.getTag();
		}

		// Matching uses String.equals on getNjname, so every grade needs a non-null name; with
		// names A, B, C and selnjname "B", only B is white.
		if(data.get(position).getNjname().equals(selnjname))
		{
			viewholder.textView.setText(data.get(position).getNjname());
			viewholder.textView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else
		{
			viewholder.textView.setText(data.get(position).getNjname());
			viewholder.textView.setBackgroundColor(context.getResources().getColor(R.color.xx));
		}
		
		return view;
	}

	class Viewholder {
		TextView textView;
	}

}
