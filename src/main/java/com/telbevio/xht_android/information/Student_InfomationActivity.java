/*
 * Hosts a three-tab pager with a sliding cursor, an all/following toggle, a refresh button and a
 * popup of scope filters. Tab buttons get ids 0–2, equal to their child index and pager position,
 * so one checked id drives the cursor animation, the pager page and checkedid together, and a page
 * swipe clicks the matching button to close the loop. Each click handler finds the current page's
 * fragment by tag, casts it according to checkedid and calls refresh with a keyword. infotype
 * holds "0" or "1" for the all/following mode and is forced to "1" when the isshow preference is
 * nonzero.
 */
package com.telbevio.xht_android.information;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.adapter.Student_Infomation_FragAdapter;
import com.telbevio.xht_android.adapter.Student_News_ExpandableAdapter;
import com.telbevio.xht_android.login.Login;
import com.umeng.analytics.MobclickAgent;

public class Student_InfomationActivity extends FragmentActivity implements View.OnClickListener {
	// 控件名称
	/** viewPager页卡 */
	private ViewPager viewPager;
	/** 下面注明条 */
	private ImageView cursor;
	/** 新闻、活动、招生 按钮组*/
	private RadioGroup radioGroup;
	/**
	 * Static, so its value outlives this activity instance; it is reset to "0" in initView and may
	 * then be raised to "1".
	 */
	public static String infotype ="0";
	/** 展开详细模块*/
	private PopupWindow popup;
	public FragmentManager fm;
	/** 选择我所在的学校，关注的，全部信息 监听  */
	private TextView news_active_myschool,news_active_myattention,news_active_allinfo;
	/** 刷新按钮*/
	private ImageView student_news_refresh;
	/** 显示详细模块的按钮*/
	private  ImageView student_news_screeninfo;
	/** 全部信息，你关注的 按钮组*/
	private RadioGroup changeInfo;
	/** 全部信息，你关注的*/
	private RadioButton student_infomation_me,student_infomation_all;
	/** 三个Tab标签 新闻、活动、招生*/
	private static final String[] TABS = new String[] { "新闻", "活动", "招生" };
	/**
	 * Index of the checked tab, 0–2; it selects which fragment type onClick casts to.
	 */
	private int checkedid = 0;
	private LayoutInflater inflater;
	private ExpandableListView lv;
	private Student_Infomation_FragAdapter adapter;
	private Student_News_ExpandableAdapter adapter1;
	// 每个标签的宽度
	private int radioWidth;
	//位置
	private int currentX = 0; 
	private String error = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student__infomation);

		initView();
		addListner();
	}

	public void initView() {
		fm = getSupportFragmentManager();
		inflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		cursor = (ImageView) findViewById(R.id.student_infomation_cursor);
		radioGroup = (RadioGroup) findViewById(R.id.student_infomation_rg);
		changeInfo = (RadioGroup) findViewById(R.id.student_infomation_changeInfo);
		student_news_screeninfo = (ImageView) findViewById(R.id.student_news_screeninfo);
		student_news_refresh = (ImageView) findViewById(R.id.student_news_refresh);
		student_infomation_me = (RadioButton) findViewById(R.id.student_infomation_me);
		student_infomation_all = (RadioButton) findViewById(R.id.student_infomation_all);
		// The toggle is hidden and following mode is forced whenever the isshow preference is
		// nonzero; onResume repeats the check.
		infotype ="0";
		if(MyApplication.sf.getInt("isshow", 0)!=0){
			changeInfo.setVisibility(View.GONE);
			infotype ="1";
		}

		adapter = new Student_Infomation_FragAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		// 获取屏幕宽度
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// E.g. a 1080-pixel-wide screen gives 360 pixels per tab; the cursor takes the same width
		// so it covers exactly one button.
		radioWidth = outMetrics.widthPixels / TABS.length;
		// Must run after radioWidth is computed, since each button's width uses it.
		initRG();
		// 设置cursor宽度
		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width = radioWidth;
		cursor.setLayoutParams(params);
		//显示详细模块的窗口
		View view = inflater.inflate(R.layout.popwindow_info, null);
		//获取屏幕宽高
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The popup is half the screen wide and a quarter of it high.
		popup = new PopupWindow(view,width/2,height/4);
		//响应 触摸事件，点击的时候需要有反应
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// A background drawable is needed for outside touches to dismiss the popup on older
		// platform versions.
		popup.setBackgroundDrawable(new BitmapDrawable());
		
		//显示详细的三个按钮
		news_active_myschool= (TextView) view.findViewById(R.id.news_active_myschool);
		news_active_myattention= (TextView) view.findViewById(R.id.news_active_myattention);
		news_active_allinfo= (TextView) view.findViewById(R.id.news_active_allinfo);

	}
	
	//显示新闻，活动，招生的RadioButton
	public void initRG(){
		// Clearing first keeps repeated calls from stacking extra buttons.
		radioGroup.removeAllViews();
		for (int i = 0; i < TABS.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton, null);
			// Ids equal the loop index so onCheckedChanged can use the checked id directly as
			// child index and pager position.
			rb.setId(i);
			rb.setText(TABS[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(radioWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			// Alpha 10 of 255 leaves the button background nearly transparent.
			rb.getBackground().setAlpha(10);
			radioGroup.addView(rb);
		}
		// The checked-change listener is attached later in addListner, so this initial check moves
		// neither the cursor nor the pager.
		radioGroup.check(0); 
	}

	public void addListner() {
		//刷新按钮
		student_news_refresh.setOnClickListener(this);
		//显示全部信息，我关注的监听
		student_infomation_me.setOnClickListener(this);
		student_infomation_all.setOnClickListener(this);
		//显示隐藏窗口的TextView监听
		news_active_myschool.setOnClickListener(this);
		news_active_myattention.setOnClickListener(this);
		news_active_allinfo.setOnClickListener(this);
		//翻页时同步选中对应的标签
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
				if (radioGroup != null && radioGroup.getChildCount() > position) {
					// Clicking checks the button, which fires onCheckedChanged; its setCurrentItem
					// then targets the page already shown, so the loop stops.
					radioGroup.getChildAt(position).performClick();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		//当前选中页监听
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 下面条移动位置
				TranslateAnimation animation = new TranslateAnimation(currentX,radioGroup.getChildAt(checkedId).getLeft(), 0, 0);
				animation.setDuration(200);
				// Keeps the cursor at its end position, since the view itself is never moved.
				animation.setFillAfter(true);
				cursor.startAnimation(animation); // 执行动画
				currentX = radioGroup.getChildAt(checkedId).getLeft(); // 保存当前的位置
				viewPager.setCurrentItem(checkedId); // ViewPager 跟随一起 发生改变
				checkedid = checkedId;
			}
		});
	}
	
	//显示pop窗口 
	public void showSelect(View view){	
		if(MyApplication.user==null){
			Intent intent = new Intent(this,Login.class);
			startActivity(intent);
		}else{
			// Opens below the anchor view, shifted 100 pixels right.
			popup.showAsDropDown(view, 100, 0);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Builds the tag FragmentPagerAdapter gives the fragment at the current position, so the
		// lookup finds the page now shown.
		Fragment fg = getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.pager + ":" + viewPager.getCurrentItem());
		switch (v.getId()) {
		//点击刷新按钮
		case R.id.student_news_refresh:
			System.out.println("点击刷新");
			switch (checkedid) {
			case 0:
				((Student_News_Fragment)fg).refresh("");
				break;
			case 1:
				((Student_activ_Fragment)fg).refresh("");
				break;
			case 2:	
				((Student_Recruit_Fragment)fg).refresh("");
				break;
			default:
				break;
			}
			break;
		//点击全部信息
		case R.id.student_infomation_all:
			System.out.println("点击全部信息");
			// Clears following mode before the fragment reloads with the change keyword.
			infotype="0";
			switch (checkedid) {
			case 0:
				((Student_News_Fragment)fg).refresh("change");
				break;
			case 1:
				((Student_activ_Fragment)fg).refresh("change");
				break;
			case 2:	
				((Student_Recruit_Fragment)fg).refresh("change");
				break;
			default:
				break;
			}
			break;
		//点击我关注的
		case R.id.student_infomation_me:
			//没有登录状态就调到登陆页面
			if(MyApplication.user==null){
				Intent intent = new Intent(this,Login.class);
				startActivity(intent);
				// When not logged in, this screen is closed as well as opening the login screen.
				finish();
			}else{
				infotype="1";
				// Sets the button state explicitly before reloading the current tab in following
				// mode.
				student_infomation_me.setChecked(true);
				switch (checkedid) {
				case 0:
					((Student_News_Fragment)fg).refresh("change");
					break;
				case 1:
					((Student_activ_Fragment)fg).refresh("change");
					break;
				case 2:	
					((Student_Recruit_Fragment)fg).refresh("change");
					break;
				default:
					break;
				}
			}
			break;
		//点击我所在的学校
		case R.id.news_active_myschool:
			System.out.println("点击我所在的学校");
			switch (checkedid) {
			case 0:
				((Student_News_Fragment)fg).refresh("myschool");
				break;
			case 1:
				((Student_activ_Fragment)fg).refresh("myschool");
				break;
			case 2:
				((Student_Recruit_Fragment)fg).refresh("myschool");
				break;
			default:
				break;
			}
			// Each popup choice refreshes the current tab with its own keyword, then closes the
			// popup.
			popup.dismiss();
			break;
		//点击我关注的
		case R.id.news_active_myattention:
			System.out.println("点击我关注的");
			switch (checkedid) {
			case 0:
				((Student_News_Fragment)fg).refresh("myattention");
				break;
			case 1:
				((Student_activ_Fragment)fg).refresh("myattention");
				break;
			case 2:
				((Student_Recruit_Fragment)fg).refresh("myattention");
				break;
			default:
				break;
			}
			popup.dismiss();
			break;
		//点击全部信息
		case R.id.news_active_allinfo:
			System.out.println("点击全部信息pop");
			switch (checkedid) {
			case 0:
				((Student_News_Fragment)fg).refresh("");
				break;
			case 1:
				((Student_activ_Fragment)fg).refresh("");
				break;
			case 2:
				((Student_Recruit_Fragment)fg).refresh("");
				break;
			default:
				break;
			}
			popup.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 上次按返回键的时间，用于两次返回退出
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// A first press, or one more than 2000 ms after the last, only warns and records the
			// time; e.g. presses at 10000 and 11500 ms differ by 1500, so the second one finishes.
			// Starting exitTime at 0 makes the first press always warn.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				
			}
			// Back is consumed in both branches, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume is paired with the onPause calls below for the push and analytics libraries.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// Re-checked on every resume because the preference can change while another screen is in
		// front.
		if (MyApplication.sf.getInt("isshow",0) != 0) {
			changeInfo.setVisibility(View.GONE);
			infotype ="1";
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
}
