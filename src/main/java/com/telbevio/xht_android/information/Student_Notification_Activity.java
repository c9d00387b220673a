/*
 * Hosts four notice pages in a ViewPager under a row of radio buttons and a sliding cursor, and
 * keeps tab, cursor and page in step. Pages are created only once the bound class list is
 * non-empty. The menu popup and a completed binding switch reach the live fragments through
 * page(), which finds each fragment by its pager tag and calls select or refresh.
 */
package com.telbevio.xht_android.information;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.Student_Notification_FragAdapter;

/**
 * 校内通知（已登录）：全校、年级、班级、成绩单四页
 */
public class Student_Notification_Activity extends FragmentActivity implements View.OnClickListener {
	/** 分页标题，个数即分页数 */
	public static String[] tabs = new String[] { "全校", "年级", "班级", "成绩单" };
	private ViewPager viewPager;
	private ImageView cursor;
	private RadioGroup radioGroup;
	private TextView studentchange;
	private PopupWindow popup;
	private int radioWidth;
	private int currentX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student__notification_);
		viewPager = (ViewPager) findViewById(R.id.pager);
		cursor = (ImageView) findViewById(R.id.student_infomation_cursor);
		radioGroup = (RadioGroup) findViewById(R.id.student_infomation_rg);
		studentchange = (TextView) findViewById(R.id.student_notification_studentchange);
		findViewById(R.id.student_notification_menu).setOnClickListener(this);
		findViewById(R.id.student_change_btn).setOnClickListener(this);

		// Each tab gets an equal share of the screen, e.g. 1080 px / 4 tabs = 270 px, and the
		// cursor is given the same width.
		radioWidth = getResources().getDisplayMetrics().widthPixels / tabs.length;
		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width = radioWidth;
		cursor.setLayoutParams(params);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < tabs.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton, null);
			// Ids equal indexes, so checkedId is both the child index used for the cursor and the
			// page number passed to the pager.
			rb.setId(i);
			rb.setText(tabs[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(radioWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			radioGroup.addView(rb);
		}
		// Checked before the listener is attached, so the first tab starts selected without an
		// animation or a page change.
		radioGroup.check(0);

		// 筛选、刷新弹窗
		View view = inflater.inflate(R.layout.popwindow_notify, null);
		view.findViewById(R.id.pop_screening_tx).setOnClickListener(this);
		view.findViewById(R.id.pop_refresh_tx).setOnClickListener(this);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		// A background drawable is needed for touches outside the popup to dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());

		// The two listeners drive each other. The loop ends because re-selecting the current page
		// or the already checked button fires no further event.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				radioGroup.check(position);
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A TranslateAnimation does not move the view's layout, so currentX records where
				// the cursor was last drawn, and fill-after keeps it drawn there.
				int x = radioGroup.getChildAt(checkedId).getLeft();
				TranslateAnimation animation = new TranslateAnimation(currentX, x, 0, 0);
				animation.setDuration(200);
				animation.setFillAfter(true);
				cursor.startAnimation(animation);
				currentX = x;
				viewPager.setCurrentItem(checkedId);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		studentchange.setText(MyApplication.sf.getString("xname", ""));
		// 绑定列表取到后才显示各页（各页以第一个绑定为默认值）
		if (viewPager.getAdapter() == null && MyApplication.myClass != null && MyApplication.myClass.size() > 0) {
			// Checked on every resume, so coming back from the binding screens attaches the pages
			// once a class list exists; the null-adapter test limits this to one attach.
			viewPager.setAdapter(new Student_Notification_FragAdapter(getSupportFragmentManager()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_notification_menu:
			popup.showAsDropDown(v);
			break;
		case R.id.pop_screening_tx:
			popup.dismiss();
			page(viewPager.getCurrentItem(), true);
			break;
		case R.id.pop_refresh_tx:
			popup.dismiss();
			page(viewPager.getCurrentItem(), false);
			break;
		case R.id.student_change_btn:// 切换绑定的学生
			if (MyApplication.myClass == null || MyApplication.myClass.size() == 0) {
				startActivity(new Intent(this, Student_Notification_NoBind.class));
			} else {
				// Request code 100 is matched in onActivityResult, where result 200 refreshes
				// every page.
				startActivityForResult(new Intent(this, SwitchTheBinding.class), 100);
			}
			break;
		}
	}

	/** 对某一页筛选(select)或刷新(refresh) */
	private void page(int position, boolean select) {
		// A page that has not been created has no fragment; null matches none of the instanceof
		// branches, so such pages are skipped.
		Fragment fg = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		if (fg instanceof Student_Notification_Fragment) {
			if (select) ((Student_Notification_Fragment) fg).select(); else ((Student_Notification_Fragment) fg).refresh();
		} else if (fg instanceof Student_Notice_Grade) {
			if (select) ((Student_Notice_Grade) fg).select(); else ((Student_Notice_Grade) fg).refresh();
		} else if (fg instanceof Student_Notice_class) {
			if (select) ((Student_Notice_class) fg).select(); else ((Student_Notice_class) fg).refresh();
		} else if (fg instanceof Student_Report_Fragment) {
			if (select) ((Student_Report_Fragment) fg).select(); else ((Student_Report_Fragment) fg).refresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 切换绑定成功，各页重新获取
		if (requestCode == 100 && resultCode == 200) {
			// Pages without a fragment yet are skipped inside page().
			for (int i = 0; i < tabs.length; i++) {
				page(i, false);
			}
		}
	}
}
