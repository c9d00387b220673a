/*
 * Lists each range entry of a TeacherScope as a row whose check mark shows whether it is picked,
 * with type 1 meaning picked and 0 not. Tapping a row flips that type and adds or removes the
 * entry's tag and name in the lists shared with TeacherScopeActivity. It then rebuilds the chip
 * row of picked names in layoutone. Because the picked state lives in the entries themselves, it
 * survives row recycling and goes back with the object.
 */
package com.telbevio.xht_android.exercises;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Bejson.pojo.TeacherScope;
import com.telbevio.xht_android.R;

import java.util.ArrayList;

/**
 * 老师板块 或者 科目组长的适配器
 */
public class TeacherScopeAdapter extends BaseAdapter{

	LayoutInflater inflater;
	Context context;
	TeacherScope teacherScope;
	ArrayList<String> tag;
	ArrayList<String> tname;
	LinearLayout layoutone;     
	public TeacherScopeAdapter(Context context,TeacherScope teacherScope,ArrayList<String> tag,ArrayList<String> tnam,LinearLayout layoutone) {
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.teacherScope = teacherScope;
		this.tag = tag;
		this.tname = tnam;
		this.layoutone = layoutone;
	}

	@Override
	public int getCount() {
		// The row count follows the range list, so teacherScope and its range list must be
		// non-null.
		return teacherScope.getRangelist().getRlist().size();
	}

	@Override
	public Object getItem(int arg0) {
		return teacherScope.getRangelist().getRlist().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id.
		return arg0;
	}

	@Override
	public View getView(final int postion, View arg1, ViewGroup arg2) {
		ViewHolder hlder;
		// Rows are inflated once and reused; the holder cached in the tag avoids repeated
		// findViewById.
		if(arg1==null){
			hlder=new ViewHolder();
			arg1=inflater.inflate(R.layout.parentgroup_item, null);
			hlder.textView = (TextView)arg1.findViewById(R.id.qdtext);
			hlder.textView2 = (TextView)arg1.findViewById(R.id.textView2); //对号
			hlder.layout = (LinearLayout)arg1.findViewById(R.id.layout);
			arg1.setTag(hlder);
		}
		else{
			hlder=(ViewHolder) arg1.getTag();
		}
		final ViewHolder vv = hlder;
		// Visibility is set on both branches because a recycled row may still carry the previous
		// entry's check mark.
		if(teacherScope.getRangelist().getRlist().get(postion).getType()==1){
			vv.textView2.setVisibility(View.VISIBLE);
		}
		else{
			vv.textView2.setVisibility(View.GONE);
		}
		hlder.textView.setText(teacherScope.getRangelist().getRlist().get(postion).getBname());
		// A new listener is set on every bind so it captures this row's position rather than the
		// one the view was built for.
		vv.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(teacherScope.getRangelist().getRlist().get(postion).getType()==0){
					
					teacherScope.getRangelist().getRlist().get(postion).setType(1);
					// Adding appends to the end, so the chips list names in the order they were
					// picked.
					tag.add((teacherScope.getRangelist().getRlist().get(postion).getBtag()));
					tname.add((teacherScope.getRangelist().getRlist().get(postion).getBname()));
					vv.textView2.setVisibility(View.VISIBLE);
					if(layoutone.getChildCount()>0){
						layoutone.removeAllViews();
					}
					for(int i=0;i<tname.size();i++){
						View view = LayoutInflater.from(context).inflate(R.layout.grid_item_x, null);
						TextView textView = (TextView) view.findViewById(R.id.textView1);
						textView.setText(tname.get(i)+"  ");
						layoutone.addView(view);
					}
					
				}
				else{
					teacherScope.getRangelist().getRlist().get(postion).setType(0);
					// Removing by value takes out the first equal string, so two entries sharing a
					// tag or name would lose whichever was added first.
					tag.remove((teacherScope.getRangelist().getRlist().get(postion).getBtag()));
					tname.remove((teacherScope.getRangelist().getRlist().get(postion).getBname()));
					vv.textView2.setVisibility(View.GONE);
					if(layoutone.getChildCount()>0){
						layoutone.removeAllViews();
					}
					for(int i=0;i<tname.size();i++){
						View view = LayoutInflater.from(context).inflate(R.layout.grid_item_x, null);
						TextView textView = (TextView) view.findViewById(R.id.textView1);
						textView.setText(tname.get(i)+"  ");
						layoutone.addView(view);
					}
				}
				
			}
		});
		return arg1;
	}
	
	class ViewHolder{
		TextView textView;
		TextView textView2;
		LinearLayout layout;
	}

}
