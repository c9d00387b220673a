/*
 * Shows a list of student resumes as selectable rows. Each row has a title built from the student
 * name and resume type, a creation time, a completeness label and a check box that taps do not
 * toggle. getView binds one StudentResume per row and attaches two click handlers that open
 * ResumePreview or AmongMyResume with extras read from that resume. The adapter keeps the list
 * passed to its constructor by reference, so changes to that list show after the owning view
 * refreshes.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.StudentResume;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.AmongMyResume;
import com.telbevio.xht_android.Resume.ui.ResumePreview;

import java.util.List;

public class SeclectResumeListAdapter extends BaseAdapter {
	/**
	 * Backing list, held by reference. getCount, getItem, getView and both click handlers read it
	 * by position.
	 */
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
		
		// Rows are recycled: a layout is inflated only when no old row is supplied, so every
		// widget below must be set again on each call.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.xuanzejianli_activitity,null);
		}
		TextView allbasic_tx = (TextView) convertView.findViewById(R.id.xuanze_allbasic_tx);
		TextView ResumeTitleContent_tx = (TextView) convertView.findViewById(R.id.xuanzeTitleContent_tx);
		TextView ResumecreateTime_tx = (TextView) convertView.findViewById(R.id.xuanzeTime_tx);
		CheckBox xuanze_SchcheckBox = (CheckBox) convertView.findViewById(R.id.xuanze_SchcheckBox);
		// The box is made non-clickable so taps reach the row instead of toggling it. This method
		// never sets the box's checked state.
		xuanze_SchcheckBox.setClickable(false);
		// Type 1 and type 2 pick the two title suffixes. Any other type leaves the title
		// untouched, which on a recycled row is the previous resume's title.
		if(Integer.valueOf(getItem(position).getResumetype()) == 1){
			ResumeTitleContent_tx.setText(StudentResumelist.get(position).getStudentname()+"同学的简历(小升初)");
		}else if(Integer.valueOf(getItem(position).getResumetype()) == 2){
			ResumeTitleContent_tx.setText(StudentResumelist.get(position).getStudentname()+"同学的简历(初升高)");
		}
		
        ResumecreateTime_tx.setText(StudentResumelist.get(position).getCreatetime());
        // Completeness is a percentage: exactly 100 shows the complete label and anything below
        // 100 shows the incomplete one. A value above 100 leaves the text as it was.
        if(Integer.valueOf(getItem(position).getAllbasic()) == 100){
        	allbasic_tx.setText("完整");
        }else if(Integer.valueOf(getItem(position).getAllbasic()) <100){
        	allbasic_tx.setText("不完整");
        }
		
		
		
		// Both handlers are replaced on every call, so a recycled row always opens the resume at
		// its current position, which the listeners capture through the final parameter.
		RelativeLayout ResumePpreview_btn = (RelativeLayout)convertView.findViewById(R.id.xuanze_ResumePpreview_btn);
		RelativeLayout Resumeediting_btn = (RelativeLayout)convertView.findViewById(R.id.xuanze_Resumeediting_btn);
		
		/**
		 * 预览简历
		 */
		ResumePpreview_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,ResumePreview.class);
				// Preview uses the extra keys resumestype, userid and bindingacount, while the
				// edit handler uses Resume_type and Bindingaccount. Each set must stay spelled as
				// its target activity reads it.
				intent.putExtra("Resume_Details", 1);
				intent.putExtra("Resumeid", getItem(position).getResumeid());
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
				Intent intent = new Intent(context,AmongMyResume.class);
				intent.putExtra("Resume_Details", 1);
				intent.putExtra("Resumeid", getItem(position).getResumeid());
				intent.putExtra("Resume_type",Integer.valueOf(getItem(position).getResumetype()));
				intent.putExtra("Bindingaccount", getItem(position).getBindingaccount());
				intent.putExtra("Bindingstudentname", getItem(position).getStudentname());
				System.out.println("要传值的编辑简历id:"+getItem(position).getResumeid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	
	/**
	 * Keeps the context so the click handlers can start activities, and builds the inflater from
	 * it once.
	 */
	public SeclectResumeListAdapter(Context context,List<StudentResume> StudentResumelist){
		this.StudentResumelist = StudentResumelist;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
	}
	
}
