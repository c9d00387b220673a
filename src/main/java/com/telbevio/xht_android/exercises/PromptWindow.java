/*
 * Confirmation dialog whose texts come from the "xxx" string array, with the message at [0], the
 * yes label at [1] and an optional no label at [2]. Yes returns result 201, while no and Back both
 * return 202. The never-show-again row is shown only when the "isvisible" extra is true.
 */
package com.telbevio.xht_android.exercises;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.R;

public class PromptWindow extends Activity implements View.OnClickListener {
	TextView content, no, yes, nsatxt;
	LinearLayout nsaly;// 不再显示
	ImageView nsaimg;
	String[] xx = new String[0];
	boolean ifs = false;
	boolean isvisible=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_prompt_window);
		findview();
	}

	@Override
	public void onBackPressed() {
		// Back is treated the same as tapping no.
		setResult(202);
		finish();
	}

	public void findview() {
		xx = getIntent().getStringArrayExtra("xxx");
		isvisible=getIntent().getBooleanExtra("isvisible", false);
		yes = (TextView) findViewById(R.id.yes);
		content = (TextView) findViewById(R.id.sjichang);
		no = (TextView) findViewById(R.id.no);
		nsaimg = (ImageView) findViewById(R.id.nevershowagainimg);
		nsatxt = (TextView) findViewById(R.id.nevershowagaintxt);
		nsaly = (LinearLayout) findViewById(R.id.nevershowagain);
		// The no button appears only for a three-element array, and any array needs at least two
		// entries for the reads below.
		if (xx.length == 3) {
			no.setVisibility(View.VISIBLE);
			no.setText(xx[2]);
		} else {
			no.setVisibility(View.GONE);
		}
		if(isvisible){
			nsaly.setVisibility(View.VISIBLE);
		}else{
			nsaly.setVisibility(View.GONE);
		}
		content.setText(xx[0]);
		yes.setText(xx[1]);
		no.setOnClickListener(this);
		nsaly.setOnClickListener(this);
		yes.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == yes) {
			setResult(201);
			finish();
		}
		if (arg0 == no) {
			setResult(202);
			finish();
		}
	}
}
