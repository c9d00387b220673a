/*
 * Shows the answer options of a vote being built, one editable row per option. A delete button
 * appears once there are more than two options. The row count comes from AddVote.list, while the
 * texts live in the static map keyed by row, so both must stay the same length. Deleting shifts
 * the texts up and trims both by one. Because the map is static, its texts outlast this adapter
 * until something removes them.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.teacher.InformManage.research.AddVote;

import java.util.HashMap;
import java.util.Map;

/**
 * 投票选项列表。行数为 AddVote.list 的大小，各行文字按行号存在 map 里
 */
public class AddOptionsAdapter extends BaseAdapter {
	/** 行号 → 选项文字 */
	public static Map<Integer, String> map = new HashMap<Integer, String>();
	private LayoutInflater inflater;

	public AddOptionsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return AddVote.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a row whose text was never typed.
		return map.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// 每次新建一行，输入框的监听只写自己的行号
		View view = inflater.inflate(R.layout.addoptions_listviewitem, null);
		TextView addOptions = (TextView) view.findViewById(R.id.addOptions);
		EditText edit = (EditText) view.findViewById(R.id.addoption_edit);
		View delete = view.findViewById(R.id.delete_option);
		addOptions.setText("选项" + (position + 1));
		// Restores this row's saved text. The listener is added after this call, so setting the
		// text here does not write back into the map.
		edit.setText(map.get(position));
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				map.put(position, s.toString());
			}
		});
		// 至少保留两个选项
		delete.setVisibility(getCount() > 2 ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int size = AddVote.list.size();
				// Shifts each later text up one row. E.g. deleting row 1 of 4 copies rows 2 and 3
				// into rows 1 and 2, then drops row 3 from both the map and the list.
				for (int i = position; i < size - 1; i++) {
					map.put(i, map.get(i + 1));
				}
				map.remove(size - 1);
				// Only the last list entry is removed, because the texts live in map and the
				// list's size alone sets the row count.
				AddVote.list.remove(size - 1);
				notifyDataSetChanged();
				// Resizes the list view to fit the remaining rows.
				AddVote.setListViewHeightBasedOnChildren((ListView) parent);
			}
		});
		return view;
	}
}
