/*
 * Shows a dialog built from the service layout and keeps it in one static field that start sets
 * and stop dismisses. stop must come after start, since the field is null until then.
 */
package com.telbevio.xht_android.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telbevio.xht_android.R;

public class MyDialogUtils {
	static Dialog mDialog;

	public static void start(Context mContext) {
		View viewLayoutServiceDialog = LayoutInflater.from(mContext).inflate(R.layout.servicedialog, null);
		mDialog = new Dialog(mContext, R.style.smsDialog);
		mDialog.setContentView(viewLayoutServiceDialog);
		mDialog.show();
		// A tap anywhere on the inflated layout closes the dialog.
		viewLayoutServiceDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
			}
		});
		mDialog.show();

	}
	
	public static void stop(){
		mDialog.dismiss();
	}
}
