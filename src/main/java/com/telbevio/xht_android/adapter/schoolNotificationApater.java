/*
 * Shows school notices in recycled rows. Each row shows the sender's name marked as teacher, the
 * title, a cleaned-up content line, the submit time and a new-message icon. getContent turns the
 * stored content, a bracketed list of quoted strings, into the one text shown, and getView calls
 * it for every row.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.MyCreatedNotice;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 学校通知listview适配器
 *
 */
public class schoolNotificationApater extends BaseAdapter {
	private List<MyCreatedNotice> schoolnotificationlist;
	private Context context;
	private LayoutInflater inflater;

	public schoolNotificationApater(Context context,
			List<MyCreatedNotice> schoolnotificationlist) {
		super();
		this.schoolnotificationlist = schoolnotificationlist;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public List<MyCreatedNotice> getSchoolnotificationlist() {
		return schoolnotificationlist;
	}

	public void setSchoolnotificationlist(
			List<MyCreatedNotice> schoolnotificationlist) {
		// Swaps the list reference only; the view is not refreshed by this setter.
		this.schoolnotificationlist = schoolnotificationlist;
	}

	@Override
	public int getCount() {

		return schoolnotificationlist.size();
	}

	@Override
	public MyCreatedNotice getItem(int position) {

		return schoolnotificationlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		if (convertView == null) {
			// Inflated against parent without attaching to it, so the row's layout params come
			// from the parent.
			view = LayoutInflater.from(context).inflate(
					R.layout.schoolnotification_item, parent, false);
		} else {
			view = convertView;
		}
		ImageView ManagementMessage_image = (ImageView) view.findViewById(R.id.ManagementMessage_image);
		TextView laoshixingming_tx = (TextView) view
				.findViewById(R.id.laoshixingming_tx);
		TextView schoolNotification_titie_tx = (TextView) view
				.findViewById(R.id.schoolNotification_titie_tx);
		TextView schoolNotification_content_tx = (TextView) view
				.findViewById(R.id.schoolNotification_content_tx);
		TextView schoolNotification_time_tx = (TextView) view
				.findViewById(R.id.schoolNotification_time_tx);

		schoolNotification_titie_tx.setText(getItem(position).getTitle());
		schoolNotification_content_tx.setText(getContent(getItem(position).getContent()));	
		// A getHavenewmessage value of 0 or 1 picks one of the two message icons; other values
		// leave the current background.
		if(getItem(position).getHavenewmessage()==0){
			ManagementMessage_image.setBackgroundResource(R.drawable.ic_message_0);
		}else if(getItem(position).getHavenewmessage()==1){
			ManagementMessage_image.setBackgroundResource(R.drawable.ic_message_1);
		}
		schoolNotification_time_tx
				.setText(getItem(position).getSubmittime());
		laoshixingming_tx.setText(getItem(position).getFromusername()+"(老师)");
		return view;
	}
	
     // 从"['..','..']"格式的内容中取出最后一段文字, 跳过以http开头的链接项
     public String getContent(String str){
    	 String content = null;
    	 // Strips the leading [' and trailing '] and then splits on ',' so that ['a','b'] becomes
    	 // a and b.
    	 String[] strs = str.replace("['", "").replace("']", "").split("','");
    	 
    	for(int i=0;i<strs.length;i++){
    		if(strs[i].startsWith("http")){
    			i+=2;
    		} else
    		content = strs[i];
    	}
    	 // Null if every entry was skipped.
    	 return content;
     }
}
