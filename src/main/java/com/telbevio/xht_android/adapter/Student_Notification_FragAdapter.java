/*
 * Supplies the pages of the unread-message pager: position 0 is Student_Notification_Fragment, 1
 * is Student_Notice_Grade, 2 is Student_Notice_class and 3 is Student_Report_Fragment. The page
 * count comes from the length of the tabs array in Student_Notification_Activity, so that array
 * must stay in step with the four cases here. Any position without a case gets null.
 */
package com.telbevio.xht_android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telbevio.xht_android.information.Student_Notice_Grade;
import com.telbevio.xht_android.information.Student_Notice_class;
import com.telbevio.xht_android.information.Student_Notification_Activity;
import com.telbevio.xht_android.information.Student_Notification_Fragment;
import com.telbevio.xht_android.information.Student_Report_Fragment;

/**
 * 未读消息 viewpager 填充逻辑
 */
public class Student_Notification_FragAdapter extends FragmentPagerAdapter{

	Bundle bundle = new Bundle();

	public Student_Notification_FragAdapter(FragmentManager fm) {
		super(fm);

	}

	// 选择分页，填充选择分页中对应的组件信息。
	@Override
	public Fragment getItem(int position) {
		Fragment fg = null;
		switch (position) {
		case 0:

			fg = new Student_Notification_Fragment();

			break;
		case 1:
			fg = new Student_Notice_Grade();
			break;
		case 2:
			fg = new Student_Notice_class();
			break;
		case 3:
			fg = new Student_Report_Fragment();
			break;
		default:
			break;
		}
		return fg;
	}

	//显示分页个数，每一页填充信息定义在对应的fragment中。
	@Override
	public int getCount() {
		return Student_Notification_Activity.tabs.length;
	}

}
