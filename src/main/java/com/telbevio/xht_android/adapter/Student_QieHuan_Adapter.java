/*
 * Shows the same class rows as Student_intheclass_Adapter for switching the bound student, but
 * hides the delete button after the parent has bound each row.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telbevio.xht_android.Beans.MyClass;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 切换绑定列表：与班级列表同样的行，但不显示删除按钮
 */
public class Student_QieHuan_Adapter extends Student_intheclass_Adapter {

	public Student_QieHuan_Adapter(Context context, List<MyClass> list) {
		super(context, list, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Runs after super.getView, so it overrides whatever visibility the parent set.
		view.findViewById(R.id.student_my_deleteclass).setVisibility(View.GONE);
		return view;
	}
}
