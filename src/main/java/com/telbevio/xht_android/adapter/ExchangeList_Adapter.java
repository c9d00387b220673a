/*
 * Renders the records of an Exchage as list rows: product name, score, product id, order number,
 * courier name joined to express number, a status label, an image and the time added. Child views
 * are cached once per row in a ViewHolder kept in the view's tag. The bitmaps array is sized once
 * from the record count at construction, while getCount and getItem read the record list anew on
 * each call.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.BZBBitmap;
import com.telbevio.xht_android.Beans.Exchage;
import com.telbevio.xht_android.Beans.ExchangesListPo;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.ImageLoaderUtil;

import java.text.SimpleDateFormat;

/**
 * Shows exchange records from exchage.getReclist().
 */
public class ExchangeList_Adapter extends BaseAdapter{
	/**
	 * Holds the id last passed to setNotifyDataChange, -1 until then.
	 */
	private int selectPic = -1;
	private LayoutInflater inflater;

	private Context context;

	private ImageLoaderUtil imageUtil;
	Bitmap[] bitmaps = null;

	private Exchage	exchage;

	public ExchangeList_Adapter(Context context,Exchage exchage) {
		inflater = LayoutInflater.from(context);
		this.exchage = exchage;
		this.context = context;

		imageUtil = new ImageLoaderUtil(context);
		bitmaps=new Bitmap[exchage.getReclist().size()];

	}

	@Override
	public int getCount() {
		return exchage.getReclist().size();
	}
	

	private Bitmap getImage(int position) {
		return bitmaps[position];
	}
	
	
	/**
	 * Stores the bitmap in the row's slot and also adds it to the shared BZBBitmap.bpList at the
	 * same index; position must fit the array length fixed by the constructor.
	 */
	private void cacheImage(int position, Bitmap bitmap) {
		bitmaps[position] = bitmap;
		BZBBitmap.bpList.add(position,bitmap);
	}

	@Override
	public Object getItem(int position) {
		return exchage.getReclist().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Records the id in selectPic before notifyDataSetChanged asks attached views to redraw.
	 */
	public void setNotifyDataChange(int id) {
		selectPic = id;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A fresh view does its findViewById lookups once and parks them in the tag; a recycled
		// view just reads the holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_exchange_record_list_item, null);
			holder = new ViewHolder();
			holder.LinerLayout2 = (RelativeLayout) convertView.findViewById(R.id.LinerLayout2);
			holder.tvpname = (TextView) convertView.findViewById(R.id.exchage_name);
			holder.tvscore = (TextView) convertView.findViewById(R.id.exchage_scores);
			holder.tvnumber = (TextView) convertView.findViewById(R.id.exchage_pnumbers);
			holder.tvpdate =(TextView) convertView.findViewById(R.id.exchage_time);
			holder.tvpduihuannum=(TextView) convertView.findViewById(R.id.exchage_duihuanpnumbers);
			holder.tvpkuaidinum=(TextView) convertView.findViewById(R.id.kuadi_pnumbers);
			holder.tvstatus=(TextView) convertView.findViewById(R.id.exchange_status);

			holder.iv = (ImageView) convertView.findViewById(R.id.imageView_exchange);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		final ExchangesListPo  po=exchage.getReclist().get(position);

		// 将数据氛围到ListItem的各个组件
		holder.tvpname.setText(po.getPname());
		holder.tvscore.setText(po.getScore());
		holder.tvnumber.setText(po.getProid());
		holder.tvpduihuannum.setText(po.getOrderno());
		// Courier name and express number are joined with no separator, so ename "X" and expressno
		// "123" give "X123".
		holder.tvpkuaidinum.setText(po.getEname()+po.getExpressno());
		// Status codes "0" to "3" each set their own label; "0" and "1" share the kuaidi_status
		// background, "2" and "3" kuaidi_status1. getStatus must be non-null, as equals is called
		// on it.
		if(po.getStatus().equals("0"))
		{
			holder.tvstatus.setText("处理中");
			holder.tvstatus.setBackgroundResource(R.drawable.kuaidi_status);
		}
		if(po.getStatus().equals("1"))
		{
			holder.tvstatus.setText("已发货");
			holder.tvstatus.setBackgroundResource(R.drawable.kuaidi_status);
		}
		if(po.getStatus().equals("2"))
		{
			holder.tvstatus.setText("已签收");
			holder.tvstatus.setBackgroundResource(R.drawable.kuaidi_status1);
		}
		if(po.getStatus().equals("3"))
		{
			holder.tvstatus.setText("已退货");
			holder.tvstatus.setBackgroundResource(R.drawable.kuaidi_status1);
		}
		// An image loads only for a non-blank URL. Otherwise the ImageView shows the empty-URL
		// picture, so a reused view drops the image it last showed.
		if(po.getImgurl()!= null && !po.getImgurl().trim().equals("")){
			 ImageLoaderUtil.imageLoader.displayImage(po.getImgurl(), holder.iv, ImageLoaderUtil.options);
		}else{
			 ImageLoaderUtil.imageLoader.displayImage(null, holder.iv, ImageLoaderUtil.options);
		}

		// addtime holds whole seconds and must parse as a long, or parseLong throws; times 1000
		// gives the milliseconds SimpleDateFormat expects, so "90" becomes 90000. Formatting uses
		// the device's default time zone.
		long date =Long.parseLong(po.getAddtime());
		holder.tvpdate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date*1000));

		return convertView;

	}

	public class ViewHolder {
		public TextView tvpname;
		public TextView tvscore;
		public	TextView tvnumber;
		public TextView tvpdate;
		public TextView tvpduihuannum;
		public TextView tvpkuaidinum;
		public	TextView tvstatus;
		public RelativeLayout LinerLayout2;
		public ImageView iv;
	}
}
