/*
 * Lists votes in recycled rows. Each row shows a number based on its position, a single- or
 * multiple-choice tag taken from getOptiontype, and the vote title.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.Vote;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 投票列表适配器
 * 
 * 
 */
public class Vote_list_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Vote> list;

	public Vote_list_Adapter(Context context, List<Vote> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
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

		Vote vote = (Vote) this.getItem(position);
		// Inflated only when no recycled row is given.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.votelist_item, null);
		}

		TextView toupiao = (TextView) convertView
				.findViewById(R.id.votelist_item_toupiao);
		
		TextView type = (TextView)convertView
				.findViewById(R.id.votelist_item_optiontype);
		
		TextView title = (TextView)convertView
				.findViewById(R.id.votelist_item_title);

		// Numbering is one-based: position 0 shows 投票1, and position 4 shows 投票5.
		toupiao.setText("投票" + (position + 1));
		// Option type 0 is single choice and 1 is multiple choice; other values leave the type
		// text unchanged, so a reused row keeps its previous tag.
		switch (vote.getOptiontype()) {
		case 0:
			type.setText("(单选)");
			break;
		case 1:
			type.setText("(多选)");
			break;
		default:
			break;
		}
		title.setText(vote.getTitle());
		return convertView;
	}
}
