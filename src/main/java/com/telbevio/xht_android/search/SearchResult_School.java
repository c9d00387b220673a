/*
 * Shows school-type search results: the list adapter is bound to SearchPage.showResults, which
 * SearchPage refills in place before calling refresh(). refresh() posts to a handler so the
 * adapter update runs on the main thread, and tapping a row opens SchoolDetails with that row's
 * school id.
 */
package com.telbevio.xht_android.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.SearchResult_school_Adapter;

public class SearchResult_School extends Fragment implements
		OnItemClickListener {
	private SearchResult_school_Adapter resultAdapter;

	/**
	 * Static, so it holds the view from the most recently created instance.
	 */
	public static TextView zanmeiyou_tx;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.searchresult_school, null);
		ListView lv = (ListView) view.findViewById(R.id.search_result_listview);
		zanmeiyou_tx = (TextView) view.findViewById(R.id.zanmeiyou_tx);
		resultAdapter = new SearchResult_school_Adapter(getActivity(),
				SearchPage.showResults);
		lv.setAdapter(resultAdapter);
		lv.setOnItemClickListener(this);
		return view;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message reloads: setting the shared list again and notifying makes the ListView
			// redraw what SearchPage just filled.
			resultAdapter.setList(SearchPage.showResults);
			resultAdapter.notifyDataSetChanged();

		};

	};

	public void refresh() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes showResults directly, matching the rows the adapter shows.
		int schoolID = SearchPage.showResults.get(position).getSchoolid();
		Intent intent = new Intent(getActivity(), SchoolDetails.class);
		intent.putExtra("schoolID", schoolID);
		startActivity(intent);

	}

}
