/*
 * Shows one notice or survey that the current teacher created, after fetching its full detail on a
 * background thread. init reads the MyCreatedNotice from the intent and fetches survey or notice
 * detail by its type. The threads store the parsed bean or server message in fields and post a
 * what code, and the main-thread handler fills the views. For surveys, getSurveyView turns the
 * delimited title, option and type strings into check-box rows. Buttons open media, popups and
 * related screens, delete the notice or send a principal's review verdict, each through its own
 * thread and handler code.
 */
package com.telbevio.xht_android.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.MyCreatedNotice;
import com.telbevio.xht_android.Beans.NoticeDetail;
import com.telbevio.xht_android.Beans.SurveyDetail;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.information.Student_News_Detail;
import com.telbevio.xht_android.teacher.InformManage.ParentsReturn;
import com.telbevio.xht_android.teacher.InformManage.ResearchResults;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.ImageLoaderUtil;
import com.telbevio.xht_android.view.ImageDisplayPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Needs the extras "createNotice" (MyCreatedNotice), "noticetype" and optionally "type" (int,
 * default 0) in its starting intent.
 */
public class MeInformDetails extends Activity {
	private String message;
	private TextView news_title_tx, news_date_tx, notice_chakan;
	private LinearLayout back_btn, survey_vote, pop_Parents_tx, pop_result_tx;
	private ImageView messageListBtn, delete_btn, survey_result, survey_detail_video, playaudio, audit_btn;
	private LinearLayout survey_content1_tx;// 图片的那个线性布局
	private LayoutInflater inflater;
	private FrameLayout survey_detail_frame;// 调研的视频
	private String audioUrl, videoUrl;
	private PopupWindow popup;
	private SeekBar seekBar;
	/**
	 * One inner list per survey question, indexed by question number, so a check box can find the
	 * other options of its question through its id.
	 */
	private List<List<CheckBox>> cblist_list;
	private String tihuanbiaoti;
	/**
	 * reviewType is 0 for reject and 1 for approve and is read by audit's thread; windowPX is the
	 * screen width in pixels, used to size option boxes.
	 */
	private int reviewType, windowPX;
	private MyCreatedNotice notice;
	private SurveyDetail surveyDetail;
	private ImageLoaderUtil imageUtil;
	/**
	 * Static, so these arrays are shared by every instance and hold the last survey parsed by
	 * getSurveyView until the next one replaces them.
	 */
	public static String teams[];
	public static String options[];
	public static String optiontype[];
	private String id, noticetype;
	private NoticeDetail noticeDetail;
	private int type;
	/**
	 * Created as a field of an activity that is built on the main thread, so every branch here
	 * runs on the UI thread; worker threads set message, noticeDetail or surveyDetail before
	 * posting the matching what code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(MeInformDetails.this, message, 1000).show();
				break;
			case 2:
				Toast.makeText(MeInformDetails.this, "审核成功！", Toast.LENGTH_SHORT).show();
				onBackPressed();
				break;
			case 3:
				Toast.makeText(MeInformDetails.this, "审核失败！", Toast.LENGTH_SHORT).show();
				onBackPressed();
				break;
			case 5:
				Toast.makeText(MeInformDetails.this, "登录失败，请检查网络连接", 1000).show();
				break;
			case 4:
				if (notice.getType() == 2) {
					getSurveyView();
				}
				break;
			case 7:
				Toast.makeText(MeInformDetails.this, "已发布，不能执行删除操作", 1000).show();
				break;
			case 8:
				// Notice detail from getNoticeDetail replaces the intent's title and time; the
				// audio button and video frame are shown only when their URLs are non-empty, and
				// those URLs are kept for the click listeners.
				news_date_tx.setText(noticeDetail.getTime() + "    ");
				news_title_tx.setText(noticeDetail.getTitle());
				if (noticeDetail.getMurl()!=null&&!noticeDetail.getMurl().equals("")) {
					audioUrl = noticeDetail.getMurl();
					playaudio.setVisibility(View.VISIBLE);
				}
				if (noticeDetail.getVurl()!=null&&!noticeDetail.getVurl().equals("")) {
					survey_detail_frame.setVisibility(View.VISIBLE);
					survey_detail_video.setVisibility(View.VISIBLE);
					videoUrl = noticeDetail.getVurl();
				}
				showContent(noticeDetail.getContent());
				break;
			case 9:
				// Survey detail from getSurveyDetails: content and media first, then the question
				// list is built from the same bean.
				news_title_tx.setText(surveyDetail.getSurveytitle());
				showContent(surveyDetail.getSurveycontent());
				if (surveyDetail.getVurl()!=null && !surveyDetail.getVurl().equals("")) {
					survey_detail_frame.setVisibility(View.VISIBLE);
					survey_detail_video.setVisibility(View.VISIBLE);
					videoUrl = surveyDetail.getVurl();
				}
				if (surveyDetail.getMurl()!=null && !surveyDetail.getMurl().equals("")) {
					audioUrl = surveyDetail.getMurl();
					playaudio.setVisibility(View.VISIBLE);
				}
				getSurveyView();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_inform_details);
		init();
		Listening();
	}

	/**
	 * Reads the intent extras, binds views and decides which buttons to show, then starts one
	 * background fetch; any later view updates arrive through the handler.
	 */
	private void init() {
		noticetype = getIntent().getStringExtra("noticetype");
		System.out.println("详情页面的类型校长审核:" + noticetype);
		type = getIntent().getIntExtra("type",0);
		Intent in = getIntent();
		inflater = LayoutInflater.from(MeInformDetails.this);
		notice = (MyCreatedNotice) in.getSerializableExtra("createNotice");
		imageUtil = new ImageLoaderUtil(this);
		survey_detail_frame = (FrameLayout) this.findViewById(R.id.survey_detail_frame);// 调研的视频
		survey_detail_video = (ImageView) this.findViewById(R.id.survey_detail_video);
		survey_content1_tx = (LinearLayout) this.findViewById(R.id.survey_content1_tx);// 图文结合部分
		playaudio = (ImageView) this.findViewById(R.id.playaudio);// 播放音频
		notice_chakan = (TextView) this.findViewById(R.id.notice_chakan);// 查看按钮
		back_btn = (LinearLayout) this.findViewById(R.id.back_btn);// 返回按钮
		news_date_tx = (TextView) this.findViewById(R.id.news_date_tx);// 时间
		news_title_tx = (TextView) this.findViewById(R.id.news_title_tx);// 标题
		messageListBtn = (ImageView) findViewById(R.id.messageListBtn);// 消息入口
		delete_btn = (ImageView) findViewById(R.id.delete_btn);// 删除按钮
		survey_result = (ImageView) findViewById(R.id.survey_result);// 调研结果
		survey_vote = (LinearLayout) findViewById(R.id.survey_vote);// 调研的线性布局
		audit_btn = (ImageView) findViewById(R.id.audit_btn);// 校长的审核按钮
		// noticetype is dereferenced here, so the "noticetype" extra must be present; the audit
		// button appears only for role "3" viewing with noticetype "looking".
		if (MyApplication.sf.getString("roletype", "").equals("3") && noticetype.equals("looking")) {
			audit_btn.setVisibility(View.VISIBLE);
		}
		id = String.valueOf(notice.getId());
		System.out.println("看看调研详情页面的id:" + id);
		System.out.println("我看看校长的已通过的type:" + type);
		// Only type 1 or 2 exposes the delete button; the default 0 hides it.
		if (type==1 || type==2) {
			delete_btn.setVisibility(View.VISIBLE);
		}
		
		news_date_tx.setText(notice.getSubmittime());
		news_title_tx.setText(notice.getTitle());

		// Type 2 marks a survey; every other type is loaded as a plain notice.
		if (notice.getType() == 2) {
			getSurveyDetails();
		} else {
			getNoticeDetail();
		}
	}

	/**
	 * Rebuilds the body as alternating text and image views inside survey_content1_tx, which must
	 * already be laid out because its width sizes the images.
	 */
	public void showContent(final String content) {
		String strs[] = content.replace("['", "").replace("']", "").split("','");
		for (int i = 0; i < strs.length; i++) {
			String s = strs[i];
			if (s.startsWith("http")) {
				ImageView img = new ImageView(this);
				LinearLayout.LayoutParams params;

				// An image URL is followed by its width and height; with fewer than two entries
				// after it, or both empty, the image gets a 16:9 box, e.g. 1080 px wide gives
				// 1080*9/16 = 607 px high.
				if (i + 2 >= strs.length || strs[i + 1].equals("") && strs[i + 2].equals("")) {
					params = new LinearLayout.LayoutParams(survey_content1_tx.getWidth(),
							survey_content1_tx.getWidth() * 9 / 16);
				} else {
					// With 800 and 600 on a 1080 px container the height is 1080*600/800 = 810 px;
					// the integer multiply happens before the divide.
					int wid = Integer.valueOf(strs[i + 1]);
					int hei = Integer.valueOf(strs[i + 2]);
					int l = survey_content1_tx.getWidth() * hei / wid;
					params = new LinearLayout.LayoutParams(survey_content1_tx.getWidth(), l);
				}
				params.setMargins(0, 0, 0, 20);
				img.setLayoutParams(params);
				img.setScaleType(ScaleType.FIT_CENTER);
				Student_News_Detail.showImage(img, this, imageUtil, s);
				survey_content1_tx.addView(img);
				checkBigImage(img, s, this);
				// Skips the width and height entries just consumed, so the loop's own increment
				// lands on the segment after them.
				i = i + 2;
			} else if (!s.equals("\n\t\t") || s.equals("\n\t\t\n") || s.equals("\n")) {
				TextView text = new TextView(this);
				text.setText(strs[i]);
				text.setTextColor(getResources().getColor(R.color.search_result_radiobutton_nor));
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				text.setPadding(0, 10, 0, 10);
				text.setLineSpacing(10, 1.0f);
				survey_content1_tx.addView(text);
			}
		}
	}

	/**
	 * 点击查看大图
	 * 
	 */
	public static void checkBigImage(final ImageView img, final String url, final Context context) {
		// On tap, passes the URL and the image's on-screen position and size so ImageDisplayPage
		// can start from where the thumbnail sits.
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageDisplayPage.class);
				intent.putExtra("url", url);
				int[] location = new int[2];
				img.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width", img.getWidth());
				intent.putExtra("height", img.getHeight());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Needs surveyDetail to be set, so it runs only after message 9; question j takes its title
	 * from teams[j], its options from options[j] and its single or multiple mode from
	 * optiontype[j], so the three arrays must have matching lengths.
	 */
	public void getSurveyView() {
		DisplayMetrics metrics = new DisplayMetrics();
		// 获取默认显示
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		windowPX = metrics.widthPixels;

		cblist_list = new ArrayList<List<CheckBox>>();
		teams = getStrings(surveyDetail.getTitlearray());
		options = getOptionString(surveyDetail.getOptionsarray());
		optiontype = getStrings(surveyDetail.getSurveytype());

		for (int j = 0; j < teams.length; j++) {
			TextView tv = new TextView(this);
			tv.setText(teams[j]);
			tv.setTextColor(getResources().getColor(R.color.search_result_radiobutton_nor));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			tv.setPadding(0, 10, 0, 0);
			survey_vote.addView(tv);

			// Each question's option string is still quote-comma-quote delimited, e.g. "a','b','c"
			// gives three options.
			String strs[] = options[j].split("','");
			LinearLayout ll = null;
			List<CheckBox> cblist = new ArrayList<CheckBox>();
			cblist_list.add(cblist);
			for (int i = 0; i < strs.length; i++) {
				CheckBox cb = new CheckBox(this);
				// Starts a new row on every even index, so options sit two per row and an odd
				// count leaves the last row with one box.
				if (i % 2 == 0) {
					ll = new LinearLayout(this);
					ll.setPadding(0, 10, 0, 10);
					survey_vote.addView(ll);
				}

				cb.setText(" " + strs[i]);
				cb.setTextColor(getResources().getColor(R.color.search_result_radiobutton_nor));
				// Half the screen minus 32 dp of margin: a 1080 px screen at density 3 gives (1080
				// - 96) / 2 = 492 px per box.
				cb.setWidth((windowPX - dip2px(MeInformDetails.this, 32)) / 2);
				// The id is the question index, which Check uses to look up this question's list
				// in cblist_list.
				cb.setId(j);

				// "0" means single choice; any other value is treated as multiple choice.
				if (optiontype[j].equals("0")) {
					cb.setTag("single");
					cb.setButtonDrawable(R.drawable.survey_single);
				} else {
					cb.setTag("multy");
					cb.setButtonDrawable(R.drawable.survey_multy);
				}

				cb.setEllipsize(TruncateAt.END);
				cb.setSingleLine();
				cb.setOnCheckedChangeListener(new Check());
				ll.addView(cb);
				cblist.add(cb);
			}

		}
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adds 0.5 before truncating to round to the nearest pixel, e.g. 32 dp at density 2.0
		// gives 64.5 and then 64.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 多选和单选框的监听
	 */
	class Check implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking needs no handling; only a new check in a single-choice question affects
			// its siblings.
			if (isChecked) {
				// 单选时先取消同一题的其他选项
				if (buttonView.getTag().equals("single")) {
					List<CheckBox> list = cblist_list.get(buttonView.getId());
					for (CheckBox box : list) {
						box.setChecked(false);
					}
				}
				// The loop above also unchecks the tapped box itself, so it is checked again here
				// to leave exactly one selected option.
				buttonView.setChecked(true);
			}
		}

	}

	/**
	 * Registers every click handler; the handlers read fields such as videoUrl, audioUrl and
	 * teams, which are filled only after the detail fetch completes.
	 */
	private void Listening() {

		notice_chakan.setOnClickListener(new notice_chakanClick());
		survey_detail_frame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The frame is visible only when message 8 or 9 found a video URL, so videoUrl is
				// set by the time it can be tapped.
				Uri uri = Uri.parse(videoUrl);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				Log.v("URI:::::::::", uri.toString());
				intent.setDataAndType(uri, "video/mp4");
				startActivity(intent);
			}
		});

		playaudio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				playAudio();
			}
		});
		
		audit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog();
			}

			// The negative verdict sits on the positive button and the approval on the neutral
			// button; each records reviewType before audit starts its thread.
			public void dialog() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MeInformDetails.this);
				builder.setCancelable(true)
						.setMessage("是否通过审核呢，大王陛下？")
						.setPositiveButton("不通过", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								reviewType = 0;
								audit();

							}
						}).setNeutralButton("通过", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								reviewType = 1;
								audit();
							}
						});
				builder.create().show();
			}
		});
		
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		messageListBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(MeInformDetails.this, MessageList.class);
				in.putExtra("id", id);
				startActivity(in);
			}
		});
		delete_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deleteMsg();
			}
		});
		survey_result.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// teams and options are the static arrays from the most recent getSurveyView.
				Intent intent = new Intent(MeInformDetails.this, ResearchResults.class);
				intent.putExtra("notificationID", notice.getId());
				intent.putExtra("teams", teams);// team 标题
				intent.putExtra("options", options);// options 选项
				startActivity(intent);
			}
		});
	}

	/**
	 * Plays audioUrl inside a dialog; preparation runs asynchronously and the seek bar and
	 * playback start only once the player is prepared.
	 */
	public void playAudio() {
		final Dialog playAudioDialog = new Dialog(MeInformDetails.this, R.style.dialog);
		final View view = View.inflate(MeInformDetails.this, R.layout.musicplayerdialog, null);
		playAudioDialog.setContentView(view);
		playAudioDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		playAudioDialog.show();

		// One player per dialog; every exit path ends in release, through the cancel listener, the
		// error handler or the end-of-track check in setSeekBar.
		final MediaPlayer player = new MediaPlayer();
		// 准备中关闭对话框或准备失败时释放播放器（准备好后 setSeekBar 换成同时停掉进度计时的监听）
		playAudioDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				player.release();
			}
		});
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.reset();
			// 设置数据源
			player.setDataSource(audioUrl);

			// 网络音频在后台准备，不阻塞界面；准备好后再显示进度并播放
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					setSeekBar(view, player, playAudioDialog);
					player.start();
				}
			});
			// Returning true marks the error handled; cancelling the dialog fires the cancel
			// listener that releases the player.
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					playAudioDialog.cancel();
					return true;
				}
			});
			// Non-blocking prepare; onPrepared or onError fires later with the outcome.
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			playAudioDialog.cancel();
		}
	}

	int progress = 0;

	/**
	 * Drives the seek bar from a timer that advances progress 100 ms per 100 ms tick while
	 * playing, instead of reading the player's position.
	 */
	public void setSeekBar(View view, final MediaPlayer player, final Dialog playAudioDialog) {
		seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		final int max = player.getDuration();
		progress = 0;
		seekBar.setMax(max);
		final Timer mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {

				// Paused ticks do not advance, so a 30000 ms track finishes after 300 playing
				// ticks.
				if (player.isPlaying()) {
					seekBar.setProgress(progress);
					progress = progress + 100;
					// Reaching the duration releases the player, closes the dialog and stops the
					// timer; dismiss does not fire the cancel listener, so release happens only
					// here on this path.
					if (progress >= max) {
						player.release();
						playAudioDialog.dismiss();
						mTimer.cancel();
					}

				}

			}

		};
		mTimer.schedule(mTimerTask, 0, 100);

		TextView tv = (TextView) view.findViewById(R.id.survey_playaudio_tv);
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
			}
		});
		// Replaces the listener set in playAudio so that a manual cancel also stops the timer, not
		// just the player.
		playAudioDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				player.release();
				mTimer.cancel();
			}
		});

	}

	public class notice_chakanClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// For surveys the popup opens only for users whose isop is 1, 2 or 3; other users get
			// no popup, while plain notices always get the single-entry popup.
			if (notice.getType() == 2) {
				if (MyApplication.user.getIsop() == 1 || MyApplication.user.getIsop() == 2
						|| MyApplication.user.getIsop() == 3) {
					showSelect(v);
				}
			} else {
				showSelect_one(v);
			}

		}

	}

	public void showSelect(View view) {
		View v = inflater.inflate(R.layout.popwindow_chakan, null);
		WindowManager wm = this.getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Sized from the screen, e.g. 1080x1920 gives a 360x480 popup.
		popup = new PopupWindow(v, width / 3, height / 4);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// The background is set together with outside-touchable so a tap outside the popup
		// dismisses it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		pop_Parents_tx = (LinearLayout) v.findViewById(R.id.pop_Parents_tx);
		pop_result_tx = (LinearLayout) v.findViewById(R.id.pop_result_tx);
		pop_Parents_tx.setOnClickListener(new pop_Parents_txClick());
		pop_result_tx.setOnClickListener(new pop_result_txClick());
		popup.showAsDropDown(view, 100, 0);
	}

	public void showSelect_one(View view) {
		View v = inflater.inflate(R.layout.popwindow_chakan01, null);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Shorter popup holding only the parent-receipt entry: height/6, e.g. 320 px on a 1920 px
		// screen.
		popup = new PopupWindow(v, width / 3, height / 6);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		pop_Parents_tx = (LinearLayout) v.findViewById(R.id.pop_Parents_tx);
		pop_Parents_tx.setOnClickListener(new pop_Parents_txClick());
		popup.showAsDropDown(view, 100, 0);
	}

	public class pop_result_txClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(MeInformDetails.this, ResearchResults.class);
			intent.putExtra("notificationID", notice.getId());// notificationID
																// 调研id
			intent.putExtra("teams", teams);// team 标题
			intent.putExtra("options", options);// options 选项
			startActivity(intent);
		}
	}

	/**
	 * 家长回执
	 * 
	 */
	public class pop_Parents_txClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(MeInformDetails.this, ParentsReturn.class);
			intent.putExtra("notificationID", notice.getId());// notificationID
																// 通知id
			startActivity(intent);

		}
	}

	/**
	 * Runs the delete request off the main thread and reports through the handler: code 1 on
	 * success, 7 on refusal and 5 when no response arrives; a malformed reply is only printed.
	 */
	public void deleteMsg() {
		new Thread() {

			@Override
			public void run() {
				String url = "http://api.notice-school.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=delnews";
				String netPath = url + "&notificationid=" + notice.getId();
				System.out.println(netPath);
				String json = HttpUtil.getConnect(netPath);
				if (json != null) {
					System.out.println("删除通知:" + json);
					JSONTokener jsonParser = new JSONTokener(json);
					try {
						JSONObject obj = (JSONObject) jsonParser.nextValue();
						int result = obj.getInt("result");
						System.out.println(result);
						// On success the server's own message is shown by handler case 1.
						if (result == 1) {
							message = obj.getString("message");
							handler.sendEmptyMessage(1);
							System.out.println("删除成功");
						} else {
							System.out.println("删除失败" + obj.getString("message"));
							message = obj.getString("message");
							handler.sendEmptyMessage(7);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(5);
				}

			}

		}.start();
	}
	
	/**
	 * Sends reviewType for the current user and notice; both verdict outcomes make the handler
	 * close the screen.
	 */
	public void audit() {
		new Thread() {

			@Override
			public void run() {
				String url = "http://api.notice-school.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=examineNotification";
				String netPath = url + "&userid=" + MyApplication.user.getUserid() + "&notificationid="
						+ notice.getId() + "&reviewtype=" + reviewType;
				System.out.println("我看看审核发了什么:" + netPath);
				String json = HttpUtil.getConnect(netPath);
				System.out.println("审核的信息:" + json);
				if (json == null) {
					handler.sendEmptyMessage(5);
					return;
				}
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result = obj.getInt("result");
					System.out.println(result);
					// Code 2 toasts success and goes back; any other result posts code 3.
					if (result == 1) {
						handler.sendEmptyMessage(2);
						message = obj.getString("message");
						System.out.println("审核成功");
					} else {
						message = obj.getString("message");
						handler.sendEmptyMessage(3);
						System.out.println("审核失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}.start();
	}

	/**
	 * Fetches the notice detail; only result 1 parses it with Gson and posts code 8, so any other
	 * result leaves the intent's title and time on screen.
	 */
	public void getNoticeDetail() {
		new Thread() {

			@Override
			public void run() {
				String url = "http://api.notice-school.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=noticeinfo";
				String netPath = url + "&noticeid=" + notice.getId() + "&userid=" + MyApplication.user.getUserid();
				String json = HttpUtil.getConnect(netPath);
				System.out.println("老师自己发通知请求的url:" + netPath);
				System.out.println("老师通知详情:" + json);
				if (json != null) {
					JSONObject object = HttpUtil.jsonToObj(json);
					try {
						// The reply is checked as a JSONObject first and then parsed into the bean
						// from the same string.
						if (object.getInt("result") == 1) {
							noticeDetail = MyApplication.gson.fromJson(json, NoticeDetail.class);
							handler.sendEmptyMessage(8);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(5);
				}
			}

		}.start();
	}

	/**
	 * Survey variant of getNoticeDetail: result 1 fills surveyDetail and posts code 9, which also
	 * builds the question views.
	 */
	public void getSurveyDetails() {
		new Thread() {

			@Override
			public void run() {
				String url = "http://api.notice-school.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=surveyinfo";
				String netPath = url + "&userid=" + MyApplication.user.getUserid() + "&notificationid="
						+ notice.getId();
				System.out.println("看看给你传调研的什么:" + netPath);
				String json = HttpUtil.getConnect(netPath);
				System.out.println("调研详情里:" + json);
				if (json != null) {
					JSONObject object = HttpUtil.jsonToObj(json);
					try {
						// Any other result posts nothing, so neither the content nor the questions
						// are built.
						if (object.getInt("result") == 1) {
							surveyDetail = MyApplication.gson.fromJson(json, SurveyDetail.class);
							handler.sendEmptyMessage(9);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(5);
				}
			}

		}.start();

	}

	/* 去掉首尾的 [' 和 ']，再按 ',' 分割 */
	public static String[] getStrings(String str) {
		// "['q1','q2']" gives q1 and q2; the same splitting also serves survey types such as
		// "['0','1']".
		String[] strs = str.replace("['", "").replace("']", "").split("','");
		return strs;
	}

	/**
	 * Splits the survey's option array into one string per question, each still holding that
	 * question's options joined by quote-comma-quote.
	 */
	public static String[] getOptionString(String str) {
		System.out.println("传进来的str" + str);

		// For "[{'a','b'},{'c','d'}]" the outer markers go first, giving "a','b'},{'c','d"; each
		// brace then becomes a comma, giving "a','b',,,'c','d".
		str = str.replace("[{'", "").replace("'}]", "").replace("}", ",").replace("{", ",");
		System.out.println("看看"+str);
		// Splitting on the triple comma gives "a','b" and "c','d", one entry per question, which
		// getSurveyView splits further.
		String strs[] = str.split("',,,'");
		return strs;
	}
}
