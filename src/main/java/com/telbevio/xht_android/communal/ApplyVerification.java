/*
 * Shows a screen whose main button only opens a confirmation dialog, and whose back area returns
 * to the previous screen. init looks up both views and attaches their listeners. Nothing in this
 * class sends the request or records it. The dialog text alone tells the user that it was
 * submitted.
 */
package com.telbevio.xht_android.communal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telbevio.xht_android.R;

/**
 * 申请开通
 * 
 */
public class ApplyVerification extends Activity {
	private LinearLayout ApplyVerification_is_back_btn;
	private Button ApplyVerification_WantOpen_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is requested before setContentView, which is the only order the window
		// accepts.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_apply_verification);
		init();
	}
	
	private void init(){
		ApplyVerification_WantOpen_btn=(Button) findViewById(R.id.ApplyVerification_WantOpen_btn);
		ApplyVerification_is_back_btn=(LinearLayout) findViewById(R.id.ApplyVerification_is_back_btn);
		//我要额外开通
		ApplyVerification_WantOpen_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog();
			}
		});
		ApplyVerification_is_back_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ApplyVerification.this.onBackPressed();
			}
        });
	}
	/**
	 * Builds the alert on this activity's context, so it belongs to this screen. The OK button
	 * just dismisses the dialog, and no other result is produced.
	 */
	public void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(ApplyVerification.this);
		builder.setMessage("您的意愿已经提交，我们会尽快通知该学校开通接口。");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
