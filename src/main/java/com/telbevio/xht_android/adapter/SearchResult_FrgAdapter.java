/*
 * Pager adapter for the four tabs of search results: schools, news, activities and admissions, in
 * that order. Each getItem call creates a new fragment and passes the type "result". Unlike the
 * school detail pager, it passes no school id. Pages 1 to 3 use the same fragment classes as the
 * school detail screen, and the type argument is what sets the two uses apart.
 */
package com.telbevio.xht_android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telbevio.xht_android.search.SchoolDetail_Active_Fragment;
import com.telbevio.xht_android.search.SchoolDetail_News_Fragment;
import com.telbevio.xht_android.search.SchoolDetail_Recruit_Fragment;
import com.telbevio.xht_android.search.SearchResult_School;

public class SearchResult_FrgAdapter extends FragmentPagerAdapter{
	public SearchResult_FrgAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fg = null;
		// getCount keeps positions to 0 to 3; any other value would leave fg null and fail at
		// setArguments.
		switch (position) {
		case 0:
			fg = new SearchResult_School();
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
		// Any type other than "school" makes the news and admissions adapters read their rows as
		// SearchResult.
		b.putString("type", "result");
		fg.setArguments(b);
		return fg;
	}


	@Override
	public int getCount() {
		return 4;
	}

}
