/*
 * Shows a student's resumes as rows with a title built from the student name and resume type, a
 * creation time and a completeness label, plus preview and edit buttons. getView binds one
 * StudentResume per row and wires the buttons to start ResumePreview or AmongMyResume with extras
 * taken from that resume. The list given to the constructor, or later to setStudentResumelist, is
 * read by position on every call. A replaced list shows only after the list view is told the data
 * changed.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.StudentResume;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.AmongMyResume;
import com.telbevio.xht_android.Resume.ui.ResumePreview;

import java.util.List;

public class StudentResumeListAdapter extends BaseAdapter {
	private List<StudentResume> StudentResumelist;
	private LayoutInflater inflater;
	private Context context;
	@Override
	public int getCount() {
		return StudentResumelist.size();
	}

	@Override
	public StudentResume getItem(int position) {
		return StudentResumelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled row is given, so each text and listener below
		// must be reset on every call.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activity_students_resume_item,null);
		}
		TextView allbasic_tx = (TextView) convertView.findViewById(R.id.allbasic_tx);
		TextView ResumeTitleContent_tx = (TextView) convertView.findViewById(R.id.ResumeTitleContent_tx);
		TextView ResumecreateTime_tx = (TextView) convertView.findViewById(R.id.ResumecreateTime_tx);
		
		// Only types 1 and 2 set a title. Any other type keeps whatever title a recycled row
		// already showed.
		if(Integer.valueOf(getItem(position).getResumetype()) == 1){
			ResumeTitleContent_tx.setText(StudentResumelist.get(position).getStudentname()+"同学的简历(小升初)");
		}else if(Integer.valueOf(getItem(position).getResumetype()) == 2){
			ResumeTitleContent_tx.setText(StudentResumelist.get(position).getStudentname()+"同学的简历(初升高)");
		}
		
        ResumecreateTime_tx.setText(StudentResumelist.get(position).getCreatetime());
        // Exactly 100 shows the complete label and anything below 100 shows the incomplete one.
        // Values above 100 leave the previous text in place.
        if(Integer.valueOf(getItem(position).getAllbasic()) == 100){
        	allbasic_tx.setText("完整");
        }else if(Integer.valueOf(getItem(position).getAllbasic()) <100){
        	allbasic_tx.setText("不完整");
        }
		
		// Listeners are attached anew on each call, so after recycling they refer to the row's
		// current position through the final parameter.
		RelativeLayout ResumePpreview_btn = (RelativeLayout)convertView.findViewById(R.id.ResumePpreview_btn);
		RelativeLayout Resumeediting_btn = (RelativeLayout)convertView.findViewById(R.id.Resumeediting_btn);
		
		/**
		 * 预览简历
		 */
		ResumePpreview_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,ResumePreview.class);
				intent.putExtra("Resume_Details", 1);
				intent.putExtra("Resumeid", getItem(position).getResumeid());
				// These key names differ from the edit handler's (resumestype against Resume_type,
				// bindingacount against Bindingaccount). Each must match what its own target
				// activity reads.
				intent.putExtra("resumestype", Integer.valueOf(getItem(position).getResumetype()));
				intent.putExtra("userid",Integer.valueOf(getItem(position).getUserid()));
				intent.putExtra("bindingacount", getItem(position).getBindingaccount());
				context.startActivity(intent);
			}
		});
		/**
		 * 编辑简历
		 */
		Resumeediting_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This passes the resume id, type, binding account and student name.
				Intent intent = new Intent(context,AmongMyResume.class);
				// Unlike the preview launch, no userid extra is sent here.
				intent.putExtra("Resumeid", getItem(position).getResumeid());
				intent.putExtra("Resume_Details", 1);//设置通过编辑后修改
				intent.putExtra("Resume_type",Integer.valueOf(getItem(position).getResumetype()));//设置简历类型
				intent.putExtra("Bindingaccount", getItem(position).getBindingaccount());
				intent.putExtra("Bindingstudentname", getItem(position).getStudentname());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Stores the list by reference and the context for starting activities from the buttons, and
	 * builds the inflater once.
	 */
	public StudentResumeListAdapter(Context context,List<StudentResume> StudentResumelist){

		this.StudentResumelist = StudentResumelist;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public List<StudentResume> getStudentResumelist() {
		return StudentResumelist;
	}

	/**
	 * Replaces the backing list by reference. getCount and getView read the new list on their next
	 * call.
	 */
	public void setStudentResumelist(List<StudentResume> studentResumelist) {
		StudentResumelist = studentResumelist;
	}

}
