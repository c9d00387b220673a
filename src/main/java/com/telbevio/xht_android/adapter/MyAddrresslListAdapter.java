/*
 * Shows a user's shipping addresses from Eshop_MyAddress as rows with name, phone and address,
 * plus a tick image toggled by tapping the row and a section shown only for addresses whose isv is
 * "1". Ticking a row copies its details into static HttpFinals fields and, for any row but the
 * first, passes its id to the hosting MyAddressListActivity through setaddrisv.
 */
package com.telbevio.xht_android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.Eshop_MyAddress;
import com.telbevio.xht_android.Finals.HttpFinals;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.integral_mall.MyAddressListActivity;

public class MyAddrresslListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private	Eshop_MyAddress eshop_MyAddress;
	public Context mContext;
	private Activity activity;
	public MyAddrresslListAdapter(Context content,Eshop_MyAddress eshop_MyAddress,Activity activity) {	
		this.mContext=content;
		this.mInflater=LayoutInflater.from(content);
		this.eshop_MyAddress=eshop_MyAddress;
		this.activity=activity;
	}
	
	@Override
	public int getCount() {	
		return eshop_MyAddress.getAddrlist().size();
	}

	@Override
	public Object getItem(int position) {	
		return eshop_MyAddress.getAddrlist().get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.activity_adminaddresslist_item, null);
			holder.name=(TextView)convertView.findViewById(R.id.realname);
			holder.address=(TextView)convertView.findViewById(R.id.tv_address);
			holder.addressRow=(RelativeLayout)convertView.findViewById(R.id.address);
			holder.phone=(TextView)convertView.findViewById(R.id.phoneNum);
			holder.iv=(ImageView)convertView.findViewById(R.id.imageViewTest);
			holder.lIN=(LinearLayout)convertView.findViewById(R.id.lIN);
			convertView.setTag(holder);
		}else{

			holder=(ViewHolder)convertView.getTag();
		}
		// A final copy lets the anonymous listener reach this row's views.
		final ViewHolder hh=holder;

		// A new listener is set on each bind so it captures the current position, not the one the
		// recycled view first showed.
		holder.addressRow.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				// A visible tick is simply hidden. Otherwise the tick shows and the row's
				// realname, addr, tel and id go into HttpFinals; row 0 then hides the tick again
				// and shows a toast, while other rows call setaddrisv, which needs mContext to be
				// a MyAddressListActivity for the cast.
				if (hh.iv.getVisibility() == View.VISIBLE) {
					hh.iv.setVisibility(View.GONE);
				} else {
				
					hh.iv.setVisibility(View.VISIBLE);
					HttpFinals.RealName=eshop_MyAddress.getAddrlist().get(position).getRealname();
					HttpFinals.Address=eshop_MyAddress.getAddrlist().get(position).getAddr();
					HttpFinals.PhoneNum=eshop_MyAddress.getAddrlist().get(position).getTel();
					HttpFinals.AddressId=eshop_MyAddress.getAddrlist().get(position).getId();
					
					if(position==0)
					{
						hh.iv.setVisibility(View.GONE);
						Toast.makeText(mContext, "已是默认！", 5).show();
					}else
					{
						((MyAddressListActivity)mContext).setaddrisv(eshop_MyAddress.getAddrlist().get(position).getId());
					}
					
				}
				
				
			}
		});		
		// getIsv must be non-null; only "1" shows lIN, and the else branch hides it again on a
		// recycled row.
		if(eshop_MyAddress.getAddrlist().get(position).getIsv().equals("1")){
			holder.lIN.setVisibility(View.VISIBLE);
		}else
		{
			holder.lIN.setVisibility(View.GONE);	
		}
					
		holder.name.setText(eshop_MyAddress.getAddrlist().get(position).getRealname());
		holder.phone.setText(eshop_MyAddress.getAddrlist().get(position).getTel());
		holder.address.setText(eshop_MyAddress.getAddrlist().get(position).getAddr());
		return convertView;
	}
	

	public final class ViewHolder{

	public	TextView name;
	public	TextView phone;
	public	TextView address;
	RelativeLayout addressRow;
     public	ImageView iv;
    public LinearLayout lIN;

}
}
