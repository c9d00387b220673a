/*
 * Fills a news list with one row per Infomation: a title, a date, the source school, an image
 * loaded asynchronously through the Universal Image Loader singleton, and a label chosen by news
 * type. The constructor sets up the loader and display options, and getView reuses recycled rows,
 * setting each widget again. setList swaps the backing list, which shows only after the adapter's
 * data-change notification. getUrl is a separate helper that pulls the first link-like segment out
 * of a bracketed string.
 */
package com.telbevio.xht_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.xht_android.Beans.Infomation;
import com.telbevio.xht_android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 最新消息 Listview adapter 
 */
public class StudentActivAdapter extends BaseAdapter{
	private List<Infomation> list;
	private LayoutInflater inflater;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	
	public StudentActivAdapter(Context context, List<Infomation> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		// imageLoader is an instance field that starts null, so this block runs for every new
		// adapter. It initialises the shared ImageLoader with default settings and builds options
		// that show a stub while loading, an empty image for an empty URL and an error image on
		// failure, with caching in memory and on disc.
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory().cacheOnDisc().build();
		}
	}
	
	public static class ViewHolder {
		public static TextView title;
		public static TextView date;
		public static TextView from;
		public static ImageView aboutme;
		public static ImageView img;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = inflater.inflate(R.layout.student_info_activ_listitem, null);
			
		}
		TextView title = (TextView) convertView.findViewById(R.id.student_info_activ_title);
		TextView date = (TextView) convertView.findViewById(R.id.student_info_activ_date);
		TextView from = (TextView) convertView.findViewById(R.id.student_info_activ_from);
		ImageView aboutme = (ImageView) convertView.findViewById(R.id.student_info_activ_aboutme);
		ImageView img = (ImageView) convertView.findViewById(R.id.student_info_activ_img);
		
		
		Infomation active = list.get(position);
		
		title.setText(active.getNewstitle());
		date.setText(active.getNewstime());
		from.setText("来源："+active.getSchoolname());
		// The image loads asynchronously into img, so a recycled row shows the stub until the new
		// picture arrives.
		imageLoader.displayImage(active.getImgurl(), img, options);
		
		// Type 0 hides the label, and types 1 and 2 show the own-school or followed-school label.
		// Any other type leaves the label as the recycled row had it.
		switch (active.getNewstype()) {
		case 0:		//全部消息
			aboutme.setVisibility(View.GONE);
			break;
		case 1:		//本校信息
			aboutme.setVisibility(View.VISIBLE);
			aboutme.setBackgroundResource(R.drawable.label_myschool);
			break;
		case 2:		//关注信息
			aboutme.setVisibility(View.VISIBLE);
			aboutme.setBackgroundResource(R.drawable.label_followedschool);
			break;
		default:
			break;
		}
		
		// The row view's id becomes the news id, so code holding the row can read the news id back
		// with getId.
		convertView.setId(active.getNewsid());

		return convertView;
	}
	
	public List<Infomation> getList() {
		return list;
	}

	public void setList(List<Infomation> list) {
		this.list = list;
	}
	
	/**
	 * Strips the bracket-and-quote wrapper, splits on quote-comma-quote and returns the first
	 * segment starting with http, or null if none does. For example, "['text','httpX','more']"
	 * yields httpX.
	 */
	public String getUrl(String content) {
		String[] strs = content.replace("['", "").replace("']", "").split("','");
		String str = null;
		for(int i=0; i<strs.length; i++){
			if(strs[i].startsWith("http")){
				str = strs[i];
				break;
			}
		}
		return str;
	}
}
