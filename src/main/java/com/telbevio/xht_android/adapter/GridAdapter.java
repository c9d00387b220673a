/*
 * Builds a numbered answer-sheet grid with one cell per question in xtResult's list, drawing
 * answered cells as filled blue circles with white text and unanswered ones as hollow circles in
 * colour x. Cells are recycled through a Viewholder tag holding the number text and its background
 * layout. The answer map is held by reference and read on each getView, so changes to it show on
 * the next redraw.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.XtResult;
import com.telbevio.xht_android.R;

import java.util.HashMap;

/**
 * A numbered grid of questions. array maps each XtContext id to a string, and only values other
 * than "-1" paint the cell as answered.
 */
public class GridAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	XtResult xtResult;
	/**
	 * This empty map is replaced by the constructor's argument.
	 */
	HashMap<String, String> array = new HashMap<String, String>();

	public GridAdapter(Context context, HashMap<String, String> array, XtResult xtResult) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.array = array;
		this.xtResult = xtResult;
	}

	@Override
	public int getCount() {
		return xtResult.getXtlist().size();
	}

	@Override
	public Object getItem(int position) {
		return xtResult.getXtlist().get(position);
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

		// Looks up by question id; each id must have an entry, since a missing key gives null and
		// the equals below would then throw.
		String answer = array.get(xtResult.getXtlist().get(position).getId()) ;

		// Labels are one-based: position 0 shows "1", position 9 shows "10".
		viewholder.textView.setText("" + (position + 1));
		
		// Both branches set the style, so a reused cell shows its own question's state.
		if (!answer.equals("-1")) {
			viewholder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_circle_blue1x));
			viewholder.textView.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			viewholder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_circle_hollow_blue1));
			viewholder.textView.setTextColor(context.getResources().getColor(R.color.x));
		}
		return view;
	}

	class Viewholder {
		TextView textView;
		LinearLayout layout;
	}

}
