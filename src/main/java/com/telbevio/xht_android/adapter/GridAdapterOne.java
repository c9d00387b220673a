/*
 * Shows a graded answer grid, one numbered cell per entry in submitXTResult's question info: green
 * for a correct answer, red otherwise, with white text in both cases. Cells are recycled through a
 * Viewholder tag.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.SubmitXTResult;
import com.telbevio.xht_android.R;

public class GridAdapterOne extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	SubmitXTResult submitXTResult;

	public GridAdapterOne(Context context,SubmitXTResult submitXTResult) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.submitXTResult = submitXTResult;
	}

	@Override
	public int getCount() {
		return submitXTResult.getXtinfo().size();
	}

	@Override
	public Object getItem(int position) {
		return submitXTResult.getXtinfo().get(position);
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
			view = inflater.inflate(R.layout.grid_item, null);
			viewholder.textView = (TextView) view.findViewById(R.id.num_sel);
			viewholder.layout = (LinearLayout) view.findViewById(R.id.A_layout);
			view.setTag(viewholder);
		} else {
			viewholder = (Viewholder) view.getTag();
		}

		// Numbers are one-based, so position 0 shows "1".
		viewholder.textView.setText("" + (position + 1));

		// Red when the user's answer differs from the stored answer or is empty. Answer "B" with
		// useraw "B" is green, with "C" or "" red; the length test decides only when both are
		// empty, so answer "" with useraw "" is still red. getAnswer and getUseraw must both be
		// non-null.
		if (!submitXTResult.getXtinfo().get(position).getAnswer().equals(submitXTResult.getXtinfo().get(position).getUseraw())||submitXTResult.getXtinfo().get(position).getUseraw().length()<=0) {
			
			viewholder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_circle_red1));
			viewholder.textView.setTextColor(context.getResources().getColor(
					R.color.white));
		}else
		{
			viewholder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_circle_green1));
			viewholder.textView.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		return view;
	}

	class Viewholder {
		TextView textView;
		LinearLayout layout;
	}

}
