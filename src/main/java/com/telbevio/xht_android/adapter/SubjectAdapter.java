/*
 * Reuses SubjectWindowsAdapter's rows and binding unchanged; only the constructor differs.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;

import com.telbevio.xht_android.Beans.Subject;

import java.util.List;

/**
 * 科目列表：科目窗口的行，没有选中项
 */
public class SubjectAdapter extends SubjectWindowsAdapter {

	public SubjectAdapter(Context context, List<Subject> data) {
		super(context, data, null);
	}
}
