/*
 * Dialog-style picker listing subjects from the "kmlist" extra, with the name in the "km" extra
 * given to the adapter. Picking a row returns result 200 with "kmid" and "kmname". Tapping any of
 * the three frame layouts closes it with no result.
 */
package com.telbevio.xht_android.exercises;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telbevio.xht_android.Beans.Subject;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.SubjectWindowsAdapter;

import java.util.ArrayList;

public class SubjectWindows extends Activity implements View.OnClickListener {
	ListView subjectlist;
	LinearLayout layoutxxxxx, layout, layout1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subject_lisview_window);
		init();
	}

	private void init() {
		subjectlist = (ListView) findViewById(R.id.listView1);
		findViewById(R.id.layout).setAlpha(0.5f);
		layoutxxxxx = (LinearLayout) findViewById(R.id.layoutxxxxx);
		layoutxxxxx.setOnClickListener(this);
		layout = (LinearLayout) findViewById(R.id.layout);
		layout.setOnClickListener(this);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		Intent intent = getIntent();
		final String kmname = intent.getStringExtra("km");
		final ArrayList<Subject> data = (ArrayList<Subject>) intent
				.getSerializableExtra("kmlist");
		SubjectWindowsAdapter adapter = new SubjectWindowsAdapter(
				SubjectWindows.this, data, kmname);
		subjectlist.setAdapter(adapter);
		setListViewHeightBasedOnChildren(subjectlist);
		subjectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// The "type" extra must be present. Type "1" sends the subject's getId, and any
				// other value sends getKmid under the same key.
				if (getIntent().getStringExtra("type").equals("1")) {
					intent.putExtra("kmid", data.get(arg2).getId());
				} else {
					intent.putExtra("kmid", data.get(arg2).getKmid());
				}
				intent.putExtra("kmname", data.get(arg2).getKmname());
				SubjectWindows.this.setResult(200, intent);
				SubjectWindows.this.finish();

			}
		});
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int n1;
			// Uses the same five-row cap as the grade picker; six subjects give the height of rows
			// 0 to 4 and leave the list scrollable.
			if (listAdapter.getCount() <= 5) {
				n1 = listAdapter.getCount();
			} else {
				n1 = 5;
			}
			for (int i = 0; i < n1; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView
					.getLayoutParams();
			params.height = totalHeight;
			listView.setLayoutParams(params);

		}
	}

	@Override
	public void onClick(View arg0) {
		// All three frame layouts close the picker without setting a result, which the caller
		// receives as cancelled.
		if (layoutxxxxx == arg0 || layout == arg0 || layout1 == arg0) {
			this.finish();
		}
	}
}
