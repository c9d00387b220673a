/*
 * Fills the unread-notification list with one row per PushNotice. Each row shows a title, a
 * shortened content line, the sender marked as a teacher, a time, a type label, and icons for
 * video, voice and messages. Every call inflates a new layout chosen by notification type, so
 * read-state colours and icon visibility never carry over from one row to another. getContent
 * turns the stored bracketed content string into the plain text segment shown in the row, and the
 * finished row carries its notice as its tag.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.PushNotice;
import com.telbevio.xht_android.R;

import java.util.List;

/**
 * 未读消息 消息逻辑控制
 */
public class Student_Notification_Adapter extends BaseAdapter {

	private List<PushNotice> list;
	private LayoutInflater inflater;
	private Context context;

	public List<PushNotice> getList() {
		return list;
	}

	public void setList(List<PushNotice> list) {
		this.list = list;
	}

	public Student_Notification_Adapter(Context context, List<PushNotice> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		PushNotice notice = list.get(position);
		// Types 1 and 2 share the notice layout and type 3 uses the survey layout. Both layouts
		// must contain every id looked up below.
		if (notice.getNotificationtype() == 1) {
			view = inflater.inflate(
					R.layout.student_notification_noticeitem, null);

		} else if (notice.getNotificationtype() == 2) {
			view = inflater.inflate(
					R.layout.student_notification_noticeitem, null);

		} else if (notice.getNotificationtype() == 3) {
			view = inflater.inflate(R.layout.student_notification_surveyitem,
					null);

		}
		TextView title = (TextView) view.findViewById(R.id.notice_title);
		TextView content = (TextView) view.findViewById(R.id.notice_content);
		TextView time = (TextView) view.findViewById(R.id.notice_date);
		ImageView notice_type = (ImageView) view.findViewById(R.id.notice_type);

		TextView notice_name = (TextView) view.findViewById(R.id.notice_name);

		ImageView notice_liuyan = (ImageView) view
				.findViewById(R.id.notice_liuyan);
		ImageView notice_yuyin = (ImageView) view
				.findViewById(R.id.notice_yuyin);
		ImageView notice_shipin = (ImageView) view
				.findViewById(R.id.notice_shipin);

		// Any non-zero isread value colours the title, content and time with leave_msg_enable.
		// Rows with isread 0 keep the layout's colours.
		if (notice.getIsread() != 0) {
			title.setTextColor(context.getResources().getColor(
					R.color.leave_msg_enable));
			content.setTextColor(context.getResources().getColor(
					R.color.leave_msg_enable));
			time.setTextColor(context.getResources().getColor(
					R.color.leave_msg_enable));
		}

		title.setText(notice.getTitle());

		content.setText(getContent(notice.getContent()));
		notice_name.setText(notice.getUsername() + "(老师)");
		time.setText(notice.getTime());

		if (notice.getNotificationtype() == 1) {
			notice_type.setBackgroundResource(R.drawable.label_msg_regular);

		} else if (notice.getNotificationtype() == 3) {
			notice_type.setBackgroundResource(R.drawable.label_msg_homework);
		} else if (notice.getNotificationtype() == 2) {
			notice_type.setBackgroundResource(R.drawable.label_msg_survey);
		}

		// Only an exact 0 hides the video icon; 1 and any other value show it. The voice icon
		// follows the same rule, and the message icon hides only when the count is exactly 0.
		if (notice.getIsv() == 1) {
			notice_shipin.setVisibility(View.VISIBLE);
		} else if (notice.getIsv() == 0) {
			notice_shipin.setVisibility(View.GONE);
		} else {
			notice_shipin.setVisibility(View.VISIBLE);
		}

		if (notice.getIsm() == 1) {
			notice_yuyin.setVisibility(View.VISIBLE);

		} else if (notice.getIsm() == 0) {
			notice_yuyin.setVisibility(View.GONE);
		} else {
			notice_yuyin.setVisibility(View.VISIBLE);
		}

		if (notice.getMnum() > 0) {
			notice_liuyan.setVisibility(View.VISIBLE);
		} else if (notice.getMnum() == 0) {
			notice_liuyan.setVisibility(View.GONE);
		} else {
			notice_liuyan.setVisibility(View.VISIBLE);
		}
		// The notice is stored as the row's tag so it can be read back from the view with getTag.
		view.setTag(notice);
		return view;
	}

	/**
	 * Strips the bracket-and-quote wrapper, splits on quote-comma-quote and walks the segments. A
	 * segment starting with http is skipped together with the two after it. The first other
	 * segment that is not exactly a newline followed by two tabs is returned, or null if none is
	 * left. For "['httpA','b','c','Hi']", index 0 is a link, i jumps to 2 and the loop step moves
	 * it to 3, so Hi is returned.
	 */
	public String getContent(String str) {
		String[] strs = str.replace("['", "").replace("']", "").split("','");
		String content = null;
		for (int i = 0; i < strs.length; i++) {
			if (strs[i].startsWith("http")) {

				i = i + 2;
			} else {
				if (!strs[i].equals("\n\t\t") || strs[i].equals("\n\t\t\n")
						|| strs[i].equals("\n")) {
					content = strs[i];
					break;
				}
			}
		}
		return content;
	}
}
