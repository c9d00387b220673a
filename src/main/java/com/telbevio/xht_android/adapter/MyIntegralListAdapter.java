/*
 * Adapter that shows a list of point records, one row each, with the score, the reason and the
 * time it was added. The list is shared by reference, so getmNotices and setmNotices act on the
 * same list that getCount and getView read. Each row keeps its three text views in a ViewHolder
 * stored as the view's tag, so lookups happen only when a row is first inflated.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.MyIntegralListPo;
import com.telbevio.xht_android.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyIntegralListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Kept from the constructor but not read anywhere in this adapter.
	 */
	public Context mContext;
	/**
	 * Backing rows; setmNotices replaces it, and the list redraws only after notifyDataSetChanged
	 * is called.
	 */
	private List<MyIntegralListPo> list;

	public MyIntegralListAdapter(Context content,List<MyIntegralListPo> list) {
		super();
		this.mContext = content;
		this.mInflater = LayoutInflater.from(content);	
		this.list = list;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated with a null parent, so the row's layout parameters come from the list
			// rather than the item layout's root.
			convertView = mInflater.inflate(R.layout.activity_myintegra_llist_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.myIntegral_list_item_tv_time);
			holder.description = (TextView)convertView.findViewById(R.id.myIntegral_list_item_tv_description);
			holder.status = (TextView)convertView.findViewById(R.id.myIntegral_list_item_tv_status);
			
			convertView.setTag(holder);	
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyIntegralListPo integralListPo = list.get(position);
		// A score is treated as a deduction when its text contains a minus sign anywhere, so "-5"
		// is drawn in orange and "5" in black.
		boolean deduction = integralListPo.getScore().contains("-");
		if( deduction ){
			holder.status.setTextColor(Color.parseColor("#ff6600"));
		}else{
			holder.status.setTextColor(Color.parseColor("#000000"));
		}
		holder.status.setText(integralListPo.getScore());
		holder.description.setText(integralListPo.getReason());
		
		//格式化时间
		if(list.get(position).getAddtime()!=null){
			// Addtime holds seconds since the epoch as text, so a value that is not a number
			// throws NumberFormatException here.
			long time = Long.parseLong(list.get(position).getAddtime());
			// Multiplying by 1000 turns seconds into the milliseconds SimpleDateFormat expects:
			// "60" becomes 60000 ms, one minute past the epoch in the device's time zone.
			holder.date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time*1000));
		}
		
		
		return convertView;
	}
	/**
	 * Caches the row's text views in the view tag so recycled rows skip findViewById.
	 */
	public final class ViewHolder{										
		public TextView date;
		public TextView description;	
		public TextView status;
	}
	public List<MyIntegralListPo> getmNotices() {
		return list;
	}
	public void setmNotices(List<MyIntegralListPo> mArticles) {
		this.list = mArticles;
	}

}
