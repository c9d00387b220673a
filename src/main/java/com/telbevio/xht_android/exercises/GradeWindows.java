/*
 * Dialog-style picker listing grades from the GradeResult in the "njlist" extra, with the name in
 * the "nj" extra scrolled into view. Picking a row returns result 200 with that row's "njname".
 * Tapping any of the three frame layouts closes the picker with no result.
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

import com.telbevio.xht_android.Beans.GradeResult;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.GradeWindowAdapter;

public class GradeWindows extends Activity implements View.OnClickListener {
	ListView gradelist;
	LinearLayout layoutxxxxx, layout, layout1;
	GradeResult data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diloag_lisview);
		init();
	}

	private void init() {

		gradelist = (ListView) findViewById(R.id.listView1);
		// Half-transparent backdrop; the same view is also one of the close targets below.
		findViewById(R.id.layout).setAlpha(0.5f);
		layoutxxxxx = (LinearLayout) findViewById(R.id.layoutxxxxx);
		layoutxxxxx.setOnClickListener(this);
		layout = (LinearLayout) findViewById(R.id.layout);
		layout.setOnClickListener(this);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		Intent intent = getIntent();
		String njname = intent.getStringExtra("nj");
		data = (GradeResult) intent.getSerializableExtra("njlist");
		GradeWindowAdapter adapter = new GradeWindowAdapter(GradeWindows.this,
				data.getNjlist(), njname);
		gradelist.setAdapter(adapter);
		setListViewHeightBasedOnChildren(gradelist);
		gradelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.putExtra("njname", data.getNjlist().get(arg2).getNjname());
				GradeWindows.this.setResult(200, intent);
				GradeWindows.this.finish();
			}
		});
		for (int i = 0; i < data.getNjlist().size(); i++) {
			// Needs the "nj" extra to be non-null. Setting i to the size ends the loop at the
			// first match.
			if (njname.equals(data.getNjlist().get(i).getNjname())) {
				gradelist.setSelection(i);
				i = data.getNjlist().size();
			}
		}
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int n1;
			// The height covers at most five rows. With 8 items only rows 0 to 4 are measured;
			// with 3 items all three are.
			if (listAdapter.getCount() <= 5) {
				n1 = listAdapter.getCount();
			} else {
				n1 = 5;
			}
			for (int i = 0; i < n1; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes an UNSPECIFIED spec of size 0, so each row reports its
				// natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView
					.getLayoutParams();
			// The height is set on the list's existing layout params, so those params must already
			// exist when this runs.
			params.height = totalHeight;
			listView.setLayoutParams(params);

		}
	}

	@Override
	public void onClick(View arg0) {
		if (layoutxxxxx == arg0 || layout == arg0 || layout1 == arg0) {
			this.finish();
		}
	}
}
