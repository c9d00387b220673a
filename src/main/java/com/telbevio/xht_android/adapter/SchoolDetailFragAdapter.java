/*
 * Pager adapter for the four tabs of a school's detail screen: introduction, news, activities and
 * admissions, in that order. Each call to getItem creates a new fragment and passes the school's
 * id and the type "school" as arguments. getCount fixes the pager at four pages.
 */
package com.telbevio.xht_android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telbevio.xht_android.search.SchoolDetail_Active_Fragment;
import com.telbevio.xht_android.search.SchoolDetail_News_Fragment;
import com.telbevio.xht_android.search.SchoolDetail_Recruit_Fragment;
import com.telbevio.xht_android.search.School_Introduce;

public class SchoolDetailFragAdapter extends FragmentPagerAdapter{
	/**
	 * Every page gets this id, so it must be non-null: putInt unboxes it and would throw
	 * NullPointerException.
	 */
	private Integer schoolID;

	public SchoolDetailFragAdapter(FragmentManager fm,Integer schoolID) {
		super(fm);
		this.schoolID=schoolID;
	}

		@Override
	public Fragment getItem(int position) {
		Fragment fg = null;
		// Only positions 0 to 3 set a fragment, and getCount keeps the pager to those positions;
		// any other value would leave fg null.
		switch (position) {
		case 0:
			fg = new School_Introduce();
			break;
		case 1:
			fg = new SchoolDetail_News_Fragment();
			break;
		case 2:
			fg = new SchoolDetail_Active_Fragment();
			break;
		case 3:
			fg = new SchoolDetail_Recruit_Fragment();
			break;
		}
		Bundle b = new Bundle();
		b.putInt("schoolid", schoolID);
		// Adapters in this package that take a type show school news for "school" and search
		// results for any other value.
		b.putString("type", "school");
		fg.setArguments(b);
		return fg;
	}


	@Override
	public int getCount() {
		return 4;
	}

}
