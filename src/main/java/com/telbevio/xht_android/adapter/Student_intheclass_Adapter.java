/*
 * Lists a user's classes, inflating a fresh row for every position and filling it from a MyClass.
 * Each row's delete icon carries its position as a tag, and the adapter itself is the click
 * listener. onClick posts a message to the handler given at construction, with what set to 2 and
 * arg1 set to that position, so the handler's owner decides what a deletion does.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.MyClass;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 班级adapter
 * 
 */
public class Student_intheclass_Adapter extends BaseAdapter implements
		View.OnClickListener {

	private List<MyClass> list;
	private LayoutInflater inflater;
	private Handler handler;

	public Student_intheclass_Adapter(Context context, List<MyClass> list, Handler handler) {
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyClass myClass = list.get(position);
		// A new row is inflated on every call, so convertView is not reused, and the tag and
		// listener are set again each time.
		View view = inflater.inflate(R.layout.classlistview_item, null);
		TextView tv_stuname = (TextView) view
				.findViewById(R.id.classlist_item_stuname);
		TextView tv_sclname = (TextView) view
				.findViewById(R.id.classlist_item_sclname);
		TextView tv_grade = (TextView) view
				.findViewById(R.id.classlist_item_grade);
		TextView tv_class = (TextView) view
				.findViewById(R.id.classlist_item_class);
		
		ImageView delete = (ImageView) view.findViewById(R.id.student_my_deleteclass);
		
		delete.setTag(position);
		delete.setOnClickListener(this);
		
		// An empty position string falls back to the student label.
		if (myClass.getPosition().equals("")) {
			tv_stuname.setText("职位称呼：学生");
		} else {
			tv_stuname.setText("职位称呼： " + myClass.getPosition());
		}
		tv_sclname.setText("用户姓名： "+myClass.getBindingschoolname());
		tv_class.setText("班级名称： "+myClass.getBjname());
		tv_grade.setText("我的学校： "+myClass.getBindingschoolnum());
		return view;
	}

	public List<MyClass> getList() {
		return list;
	}

	/**
	 * Replaces the list reference only; notifyDataSetChanged is not called here.
	 */
	public void setList(List<MyClass> list) {
		this.list = list;
	}

	// 点击删除按钮时把位置发给handler
	@Override
	public void onClick(View v) {
		// The tag is the row position, boxed as an Integer by getView.
		int position = (Integer)v.getTag();
		Message msg = handler.obtainMessage();
		msg.arg1 = position;
		msg.what = 2;
		msg.sendToTarget();
		
	}
}
