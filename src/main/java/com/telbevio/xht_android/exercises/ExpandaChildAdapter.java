/*
 * Shows one rlist as a single expandable group, with the group row showing its getFname and one
 * child row per entry of getFlist labelled with that entry's getBname. Tapping a child row toggles
 * the entry's type between 0 and 1 and shows or hides the row's second text. It also adds or
 * removes the entry's btag and bname in the tag and tname lists handed in by the caller. After
 * each toggle, layoutone is rebuilt from tname with one grid_item_x view per name. The rlist
 * entries and both lists are changed in place, so the caller sees every pick through the same
 * references.
 */
package com.telbevio.xht_android.exercises;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Bejson.pojo.rlist;
import com.telbevio.xht_android.R;

import java.util.ArrayList;

public class ExpandaChildAdapter extends BaseExpandableListAdapter {
	Context context;
	LayoutInflater inflater;
	rlist rlist;
	ArrayList<String> tag, tname;
	LinearLayout layoutone;

	public ExpandaChildAdapter(Context context, rlist rlist,
			ArrayList<String> tag, ArrayList<String> tname1,
			LinearLayout layoutone) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.rlist = rlist;
		this.tag = tag;
		this.tname = tname1;
		this.layoutone = layoutone;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child index, not the flist entry, so callers must look the entry up in rlist
		// themselves.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any groupPosition gets the full flist size, which fits because getGroupCount reports a
		// single group.
		return rlist.getFlist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentGroupViewHolder parentGroupViewHolder;
		// The first bind inflates the row and caches its views in the tag; recycled rows read the
		// holder back instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.parentgroup_item, null);
			parentGroupViewHolder = new ParentGroupViewHolder();
			parentGroupViewHolder.textView = (TextView) convertView
					.findViewById(R.id.qdtext);
			parentGroupViewHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			convertView.setTag(parentGroupViewHolder);
		} else {
			parentGroupViewHolder = (ParentGroupViewHolder) convertView
					.getTag();
		}
		parentGroupViewHolder.layout.setBackgroundColor(context.getResources()
				.getColor(R.color.qianhui1));
		parentGroupViewHolder.textView.setText(rlist.getFname());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ParentChildViewHolder parentChildViewHolder;
		if (convertView == null) {
			// Child rows use the same layout as the group row, and that layout also holds the
			// textView2 marker shown for picked entries.
			convertView = inflater.inflate(R.layout.parentgroup_item, null);
			parentChildViewHolder = new ParentChildViewHolder();
			parentChildViewHolder.textView = (TextView) convertView
					.findViewById(R.id.qdtext);
			parentChildViewHolder.textView1 = (TextView) convertView
					.findViewById(R.id.textView2);
			parentChildViewHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			convertView.setTag(parentChildViewHolder);
		} else {
			parentChildViewHolder = (ParentChildViewHolder) convertView
					.getTag();
		}

		// Type 1 marks a picked entry; visibility is set on every bind because a recycled row
		// still carries the state of its last position.
		if (rlist.getFlist().get(childPosition).getType() == 1) {
			parentChildViewHolder.textView1.setVisibility(View.VISIBLE);
		} else {
			parentChildViewHolder.textView1.setVisibility(View.GONE);
		}
		// A new listener replaces the old one on each bind, so the captured childPosition and
		// holder always belong to this bind.
		parentChildViewHolder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Type 0 means not yet picked; this branch picks the entry and the other branch
				// unpicks it.
				if (rlist.getFlist().get(childPosition).getType() == 0) {
					parentChildViewHolder.textView1.setVisibility(View.VISIBLE);
					rlist.getFlist().get(childPosition).setType(1);

					// Both values are appended at the end, keeping tag and tname in pick order;
					// for example, picking A then B gives tname [A, B].
					tag.add(rlist.getFlist().get(childPosition).getBtag());
					tname.add(rlist.getFlist().get(childPosition).getBname());

					// The container is cleared and refilled from the whole tname list; with tname
					// [A, B] it ends with two views reading "A  " and "B  ".
					if (layoutone.getChildCount() > 0) {
						layoutone.removeAllViews();
					}
					for (int i = 0; i < tname.size(); i++) {
						View view = inflater.inflate(R.layout.grid_item_x, null);
						TextView textView = (TextView) view
								.findViewById(R.id.textView1);
						textView.setText(tname.get(i) + "  ");
						layoutone.addView(view);
					}

				} else {
					parentChildViewHolder.textView1.setVisibility(View.GONE);

					rlist.getFlist().get(childPosition).setType(0);

					// remove(Object) drops only the first element equal to the value, and tname
					// and tag are searched separately.
					tname.remove(rlist.getFlist().get(childPosition).getBname());
					tag.remove(rlist.getFlist().get(childPosition).getBtag());
					if (layoutone.getChildCount() > 0) {
						layoutone.removeAllViews();
					}
					for (int i = 0; i < tname.size(); i++) {
						View view = inflater.inflate(R.layout.grid_item_x, null);
						TextView textView = (TextView) view
								.findViewById(R.id.textView1);
						textView.setText(tname.get(i) + "  ");
						layoutone.addView(view);
					}

				}
			}
		});
		parentChildViewHolder.textView.setText(rlist.getFlist()
				.get(childPosition).getBname());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are plain positions, which stay fixed because the group count and flist size do
		// not change while the list is shown.
		return true;
	}

	private class ParentGroupViewHolder {
		TextView textView;
		LinearLayout layout;
	}

	private class ParentChildViewHolder {
		TextView textView, textView1;
		LinearLayout layout;
	}
}
