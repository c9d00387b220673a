/*
 * Shows the user's delivery addresses, each row with a name, phone and address and two actions.
 * Edit opens EditAddressByIdActivity with the address's id and current values as extras. Delete
 * hands the id back to the hosting AdminAddressListActivity. Rows are read from eshop_MyAddress on
 * every call, so a change to its list shows after notifyDataSetChanged.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.Eshop_MyAddress;
import com.telbevio.xht_android.Beans.myaddressPo;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.integral_mall.AdminAddressListActivity;
import com.telbevio.xht_android.integral_mall.EditAddressByIdActivity;

/**
 * 管理收货地址列表：每行可编辑、删除
 */
public class AdminAddrresslListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Eshop_MyAddress eshop_MyAddress;
	/**
	 * Must be an AdminAddressListActivity, because the delete action casts it to one; any other
	 * context makes that cast throw ClassCastException.
	 */
	private Context mContext;

	public AdminAddrresslListAdapter(Context context, Eshop_MyAddress eshop_MyAddress) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.eshop_MyAddress = eshop_MyAddress;
	}

	@Override
	public int getCount() {
		// getAddrlist must return a list before the view asks for rows, as size is called on it
		// directly.
		return eshop_MyAddress.getAddrlist().size();
	}

	@Override
	public Object getItem(int position) {
		return eshop_MyAddress.getAddrlist().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_myaddresslist_item, null);
		}
		// Declared final so the click listeners below capture this row's address. A recycled row
		// gets fresh listeners for its new address on every call.
		final myaddressPo po = (myaddressPo) getItem(position);
		((TextView) convertView.findViewById(R.id.realname)).setText(po.getRealname());
		((TextView) convertView.findViewById(R.id.phoneNum)).setText(po.getTel());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(po.getAddr());
		// 编辑
		convertView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EditAddressByIdActivity.class);
				// The extras go under the keys id, name, address and phone, taken from the same
				// row's address.
				intent.putExtra("id", po.getId());
				intent.putExtra("name", po.getRealname());
				intent.putExtra("address", po.getAddr());
				intent.putExtra("phone", po.getTel());
				mContext.startActivity(intent);
			}
		});
		// 删除
		convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AdminAddressListActivity) mContext).delAddres(po.getId());
			}
		});
		return convertView;
	}
}
