/*
 * Same spinning dialog as CustomProgressDialog, with the customprogressdialog01 layout.
 */
package com.telbevio.xht_android.utils;

import android.content.Context;

import com.telbevio.xht_android.R;

/** 发布、上传时的“加载中”浮动框 */
public class CustomProgressDialog01 extends CustomProgressDialog {

	public CustomProgressDialog01(Context context, int theme) {
		super(context, theme, R.layout.customprogressdialog01);
	}
}
