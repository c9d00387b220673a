/*
 * Shows a list of StudentResume records, one recycled row each. Each row shows the creation time,
 * the school name and, depending on the resume type, the student's name with a stage suffix and a
 * matching label image. Type 1 gets the primary-to-junior-high label, and type 2 gets the
 * junior-to-senior-high one.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.StudentResume;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 
 * @ClassName: TeacherResumeListAdapter
 * @Description: 老师简历列表adapter
 */
public class TeacherResumeListAdapter extends BaseAdapter {

	/**
	 * Held by reference; getCount and getItem read it directly.
	 */
	private List<StudentResume> TeacherResumelist;
	private Context context;
	private LayoutInflater inflater;

	public TeacherResumeListAdapter(Context context, List<StudentResume> TeacherResumelist) {
		this.TeacherResumelist = TeacherResumelist;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return TeacherResumelist.size();
	}

	@Override
	public StudentResume getItem(int position) {
		return TeacherResumelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// -->重用convertView
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.activity_teacher_resume_item, null);
		}
		TextView ResumeTime_tx = (TextView) convertView.findViewById(R.id.ResumeTime_tx);
		TextView schoolname_tx = (TextView) convertView.findViewById(R.id.schoolname_tx);
		TextView studentname_tx = (TextView) convertView.findViewById(R.id.studentname_tx);
		TextView StateWords_tx = (TextView) convertView.findViewById(R.id.StateWords_tx);
		ImageView resumetype_img = (ImageView) convertView.findViewById(R.id.resumetype_img);
		
		ResumeTime_tx.setText(TeacherResumelist.get(position).getCreatetime());
		schoolname_tx.setText(TeacherResumelist.get(position).getSchoolname());
		// getResumetype goes through Integer.valueOf before the comparison. Only values 1 and 2
		// set the name text and the label image; any other value leaves both as the row already
		// had them.
		if(Integer.valueOf(getItem(position).getResumetype())==1){
			studentname_tx.setText(TeacherResumelist.get(position).getStudentname()+"同学的简历(小升初)");
			resumetype_img.setBackgroundResource(R.drawable.label_pupil2middle);
		}else if(Integer.valueOf(getItem(position).getResumetype())==2){
			studentname_tx.setText(TeacherResumelist.get(position).getStudentname()+"同学的简历(初升高)");
			resumetype_img.setBackgroundResource(R.drawable.label_middle2high);
		}
		return convertView;
	}
}
