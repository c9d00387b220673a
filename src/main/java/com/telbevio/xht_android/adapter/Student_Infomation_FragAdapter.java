/*
 * Supplies the three pages of the information centre pager: position 0 is Student_News_Fragment, 1
 * is Student_activ_Fragment and 2 is Student_Recruit_Fragment. FragmentPagerAdapter calls getItem
 * only when it holds no fragment for a position. Because getCount fixes the positions to 0 through
 * 2, the null fallback is not reached.
 */
package com.telbevio.xht_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telbevio.xht_android.information.Student_News_Fragment;
import com.telbevio.xht_android.information.Student_Recruit_Fragment;
import com.telbevio.xht_android.information.Student_activ_Fragment;

/**
 * 信息中心 ViewPager Adapter 用于管理Fragment,切换显示
 */
public class Student_Infomation_FragAdapter extends FragmentPagerAdapter{

	public Student_Infomation_FragAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fg = null;
		switch (position) {
		case 0:
			fg = new Student_News_Fragment();
			break;
		case 1:
			fg = new Student_activ_Fragment();
			break;
		case 2:
			fg = new Student_Recruit_Fragment();
			break;
		}
		return fg;
	}

	@Override
	public int getCount() {
		return 3;
	}

}
