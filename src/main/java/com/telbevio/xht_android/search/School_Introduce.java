/*
 * Renders the school introduction string as a vertical list of text views and sized images inside
 * one container. SchoolDetails calls showintroduces with the loaded text once this fragment's view
 * exists; images are loaded and opened in a large view through Student_News_Detail's static
 * helpers.
 */
package com.telbevio.xht_android.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.xht_android.R;
import com.telbevio.xht_android.information.Student_News_Detail;
import com.telbevio.xht_android.utils.ImageLoaderUtil;

/**
 * 介绍页面
 * 
 */
public class School_Introduce extends Fragment {
	private LinearLayout Schoolcontent_tx;
	/**
	 * Static, so the loader made by the most recently created view is shared by every instance.
	 */
	private static ImageLoaderUtil imageUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.school_introduce, null);
		initView(view);
		return view;
	}

	public void initView(View view) {
		Schoolcontent_tx = (LinearLayout) view
				.findViewById(R.id.schoolintroduce_content);
		imageUtil = new ImageLoaderUtil(getActivity());
	}

	/**
	 * 显示详情
	 * 
	 */
	public void showintroduces(String content) {
		// Cleared first, since the text is shown again on every tab change.
		Schoolcontent_tx.removeAllViews();
		if (content != null) {
			// Items: text, or an image URL followed by its width and height
			String[] strs = content.replace("['", "").replace("']", "")
					.split("','");
			for (int i = 0; i < strs.length; i++) {
				String s = strs[i];
				if (s.startsWith("http")) {
					ImageView img = new ImageView(getActivity());
					LinearLayout.LayoutParams params;
					if (strs[i + 1].equals("") && strs[i + 2].equals("")) {

						// Empty sizes give a 16:9 box: a 720 px wide container gets height
						// 720*9/16 = 405.
						params = new LinearLayout.LayoutParams(
								Schoolcontent_tx.getWidth(),
								Schoolcontent_tx.getWidth() * 9 / 16);
					} else {
						int wid = Integer.valueOf(strs[i + 1]);
						int hei = Integer.valueOf(strs[i + 2]);

						// Keeps the image's aspect ratio at the container width: 640 by 480 in a
						// 720 px container gives 720*480/640 = 540.
						int l = Schoolcontent_tx.getWidth()*hei/wid;
						params = new LinearLayout.LayoutParams(
								Schoolcontent_tx.getWidth(), l);
					}
					img.setLayoutParams(params);
					img.setScaleType(ImageView.ScaleType.FIT_CENTER);
					Student_News_Detail.showImage(img, getActivity(), imageUtil,
							s);
					Student_News_Detail.setCheckBigImage(img, s, getActivity());
					Schoolcontent_tx.addView(img);
					// Together with the loop's own step this skips the two size items.
					i = i + 2;
				} else if (!s.equals("\n\t\t") ||

				s.equals("\n\t\t\n") || s.equals("\n")) {
					TextView text = new TextView(getActivity());
					text.setText(strs[i]);
					text.setTextColor(getResources().getColor(
							R.color.textColor));

					text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					text.setLineSpacing(8.0f, 1.0f);
					text.setPadding(0, 10, 0, 10);
					Schoolcontent_tx.addView(text);
				}

			}
		}
	}
}
