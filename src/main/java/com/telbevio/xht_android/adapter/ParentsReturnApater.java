/*
 * Adapter that lists the people who have read an item, one row each with their name, a fixed
 * "already read" label and a time. Rows are recycled but have no view holder, so every getView
 * call looks up all three text views again. getItem returns the typed Return entry, and getView
 * reads each row through it.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.Return;
import com.telbevio.xht_android.R;

import java.util.List;

public class ParentsReturnApater extends BaseAdapter {
	private List<Return> ReturnList;
	private Context context;
	private LayoutInflater inflater;
	
	public ParentsReturnApater(Context context,List<Return> ReturnList) {
		this.ReturnList = ReturnList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return ReturnList.size();
	}

	@Override
	public Return getItem(int position) {
		return ReturnList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.activity_parentsreturn_item, null);
		}
		// Looked up again on every call, whether the row is new or recycled.
		TextView ParentsReturn_realname_tx = (TextView) convertView.findViewById(R.id.ParentsReturn_realname_tx);
		TextView yijingyuedu_tx = (TextView) convertView.findViewById(R.id.yijingyuedu_tx);
		TextView ParentsReturn_date_tx = (TextView) convertView.findViewById(R.id.ParentsReturn_date_tx);
		
		ParentsReturn_realname_tx.setText(this.getItem(position).getRealname());
		// The same fixed label is set on every row, whatever the entry holds.
		yijingyuedu_tx.setText("已经阅读");
		ParentsReturn_date_tx.setText(this.getItem(position).getCtime());
		return convertView;
	}


}
