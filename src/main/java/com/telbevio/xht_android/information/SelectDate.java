/*
 * Shows a fixed list of date-range choices and returns the tapped row's position to the caller
 * under the extra "selected" with result code 1000; the back button leaves without that result.
 */
package com.telbevio.xht_android.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telbevio.xht_android.R;

/**
 * 选择时间节点
 */
public class SelectDate extends Activity {
	private ListView lv;
	private LinearLayout back_btn;
	/**
	 * Positions here must line up with days and with the position-to-label mapping in
	 * SelectfilterActivity.onResume.
	 */
	private String[] strs={"所有日期", "近一天", "近两天", "近三天", "近一周", "近两周","近一月", "近两月"};
	public static int[] days={0, 1, 2, 3, 7, 14, 30, 60};//strs各行的天数,0为所有日期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date);
		back_btn = (LinearLayout) findViewById(R.id.back_btn);
		lv = (ListView) findViewById(R.id.select_date_lv);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.selectdate_item,strs);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reuses the launching intent as the result, so any extras the caller put in it
				// come back too.
				getIntent().putExtra("selected", position);
				setResult(1000,getIntent());
				finish();
			}
		});
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
