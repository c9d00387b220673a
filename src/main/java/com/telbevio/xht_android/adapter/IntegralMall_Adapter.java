/*
 * Renders the products of an IntegralPo as mall rows showing a shortened product name, score,
 * stock number and image. Each row's child views are cached once in a ViewHolder tag and rebound
 * from integralPo.getProlist() on every call, so the rows follow the list's current contents.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.IntegralPo;
import com.telbevio.xht_android.Beans.Integral_mall_List;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.Encoding_String;
import com.telbevio.xht_android.utils.ImageLoaderUtil;

/**
 * Shows mall products from integralPo.getProlist().
 */
public class IntegralMall_Adapter extends BaseAdapter{
	private int selectPic = -1;
	private LayoutInflater inflater;

	private Context context;

	private ImageLoaderUtil imageUtil;

	private IntegralPo integralPo;

	public IntegralMall_Adapter(Context context,IntegralPo integralPo) {
		inflater = LayoutInflater.from(context);
		this.integralPo = integralPo;
		this.context = context;

		// imageUtil is built here, while image display itself goes through the static
		// ImageLoaderUtil.imageLoader and ImageLoaderUtil.options.
		imageUtil = new ImageLoaderUtil(context);

	}

	@Override
	public int getCount() {
		return integralPo.getProlist().size();
	}

	@Override
	public Object getItem(int position) {
		return integralPo.getProlist().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Lookups run only for a fresh view; a recycled one returns its holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_integral_mall_list_item, null);
			holder = new ViewHolder();

			holder.LinerLayout2 = (RelativeLayout) convertView.findViewById(R.id.LinerLayout2);
			holder.tvpname = (TextView) convertView.findViewById(R.id.integral_mall_listitem_tv_productName);
			holder.tvscore = (TextView) convertView.findViewById(R.id.integral_mall_listitem_tv_intergals);
			holder.tvnumber = (TextView) convertView.findViewById(R.id.integral_mall_listitem_tv_stocks);
			holder.iv = (ImageView) convertView.findViewById(R.id.integral_mall_listitem_tv_image_img);

	
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		
		final Integral_mall_List product =integralPo.getProlist().get(position);

		// 将数据氛围到ListItem的各个组件
		
		String str=Encoding_String.subStringCN(product.getPname(), 20);
		
		// str is the name as passed through Encoding_String.subStringCN with a limit of 20, not
		// the raw product name.
		holder.tvpname.setText(str);
		holder.tvscore.setText(product.getScore());
		holder.tvnumber.setText(product.getNumber());
		
		// An image load starts only for a non-null, non-blank URL; a URL made only of spaces
		// counts as blank after trim.
		if (product.getImgurl() != null
				&& !product.getImgurl().trim().equals("")) {
			
			ImageLoaderUtil.imageLoader.displayImage(product
					.getImgurl(), holder.iv, ImageLoaderUtil.options);
		}
		
	
		return convertView;

	}

	public class ViewHolder {
		public TextView tvpname;
		public TextView tvscore;
		public	TextView tvnumber;
		public RelativeLayout LinerLayout2;
		public ImageView iv;
	}
}
