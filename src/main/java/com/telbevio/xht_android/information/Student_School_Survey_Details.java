/*
 * An Android screen that loads one notice or survey from the server and builds its body from a
 * quoted list of text entries and image URLs. For surveys it also builds checkbox questions and
 * submits the answers. Every network call runs on its own background thread and reports back by
 * sending a numeric code to the main-thread Handler, which is the only place that updates views.
 * Fields such as notificationid, isColltct, collectionid, filePath and cblist_list carry state
 * between the worker threads and that Handler. init must run before Listening because it binds the
 * views and the leave-message dialog that Listening wires up.
 */
package com.telbevio.xht_android.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.NoticeDetail;
import com.telbevio.xht_android.Beans.SurveyDetail;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.teacher.MeInformDetails;
import com.telbevio.xht_android.utils.APNtypeUtil;
import com.telbevio.xht_android.utils.CustomProgressDialog;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.ImageLoaderUtil;
import com.telbevio.xht_android.utils.ToastUtil;
import com.telbevio.xht_android.view.ImageDisplayPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Implements OnClickListener so one switch on view id in onClick handles every button, including
 * the buttons inside the leave-message dialog.
 */
public class Student_School_Survey_Details extends Activity implements View.OnClickListener {
	private TextView survey_date_tx, survey_title_tx,leave_msg_confirm,leavemsg_cancel,survey_confirm,survey_reset;
	private LinearLayout news_is_back_btn,survey_content1_tx,survey_vote,notice_collect,notice_leave_msg,survey_detail_handle;
	private ImageView survey_detail_video,playaudio,ic_favourite_nor;
	private FrameLayout survey_detail_frame;
	private LayoutInflater inflater;
	private EditText leave_msg_et;
	private TextView toShowWordExcel;
	private Dialog dialog,dialogCollect;
	private View dlview;
	private CustomProgressDialog loading_Dialog;
	private ImageLoaderUtil imageUtil;
	private String message,time,username;
	private String videoUrl,fileUrl,filePath,messageContent;
	private String notificationid, audioUrl;
	private  int windowPX;
	private SurveyDetail surveyDetail;
	private NoticeDetail noticeDetail;
	/**
	 * One inner list per survey question, in question order. The outer index equals the id given
	 * to each CheckBox, which is how Check finds a box's sibling group.
	 */
	private List<List<CheckBox>> cblist_list;
	/**
	 * collectionid comes from the loaded detail or from the fid returned by collection(), and
	 * deletecollection sends it to remove the favourite.
	 */
	private int ReadingNum,collectionid;
	/**
	 * Decides whether a tap on the favourite button adds or removes the favourite. Worker threads
	 * set it before they post codes 5 or 6.
	 */
	private boolean isColltct = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_research_details_page);
		init();
		Listening();
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * Every code first dismisses the loading dialog, so any result, including failure code 9,
	 * hides the spinner.
	 */
	private Handler handler = new Handler(){													
		public void handleMessage(Message msg) {
			if(loading_Dialog != null && loading_Dialog.isShowing()){
				loading_Dialog.dismiss();
			}
			switch(msg.what){
			// Code 0 only cancels the favourite popup. It arrives 1500 ms after a favourite
			// toggle, and also when a survey submit fails, where the message text in obj is not
			// read.
			case 0:
				if(dialogCollect != null&&dialogCollect.isShowing()){
					dialogCollect.cancel();
				}
				break;
			case 1:
				Toast.makeText(Student_School_Survey_Details.this, "提交成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Sent 1500 ms after a successful submit, so the success toast is visible before
				// the screen closes.
				onBackPressed();
				break;
			case 3:
				Toast.makeText(Student_School_Survey_Details.this, "留言成功", Toast.LENGTH_SHORT).show();
				// After a message is posted, the bottom dialog is closed before leaving so it is
				// not left attached to the finishing activity.
				if(dialog!=null){
					dialog.dismiss();
					dialog.cancel();
				}
				onBackPressed();
				break;
			case 4:
				Toast.makeText(Student_School_Survey_Details.this, "留言失败", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// isColltct was already flipped by the worker, so showCollectDialog inflates the
				// layout that matches the new state.
				showCollectDialog();
				ic_favourite_nor.setBackgroundResource(R.drawable.ic_favourite_saved);
				break;
			case 6:
				showCollectDialog();
				ic_favourite_nor.setBackgroundResource(R.drawable.ic_favourite_nor);
				break;
			case 7:
				// Code 7 fills the screen from noticeDetail, which getNoticeDetail assigns before
				// posting. Each attachment control is shown only when its URL is non-empty.
				survey_date_tx.setText(noticeDetail.getTime()+"    ");
				survey_title_tx.setText(noticeDetail.getTitle());
				System.out.println("看看通知附件url:"+noticeDetail.getWord());
				if(noticeDetail.getMurl()!=null&&!noticeDetail.getMurl().equals("")){
					audioUrl = noticeDetail.getMurl();
					playaudio.setVisibility(View.VISIBLE);
					System.out.println("看看音频url"+noticeDetail.getMurl());
				}
				if(noticeDetail.getVurl()!=null&&!noticeDetail.getVurl().equals("")){
					survey_detail_frame.setVisibility(View.VISIBLE);
					survey_detail_video.setVisibility(View.VISIBLE);
					videoUrl = noticeDetail.getVurl();
				}
				if(noticeDetail.getWord()!=null&&!noticeDetail.getWord().equals("")){
					toShowWordExcel.setVisibility(View.VISIBLE);
					fileUrl = noticeDetail.getWord();
				}
				
				showContent(noticeDetail.getContent());
				// A collect value of 1 marks the item as already favourited and picks the filled
				// icon. Any other value shows the empty icon.
				isColltct = noticeDetail.getCollect() == 1;
				collectionid = noticeDetail.getCollectid();
				ic_favourite_nor.setBackgroundResource(isColltct ? R.drawable.ic_favourite_saved : R.drawable.ic_favourite_nor);
				if(noticeDetail.getReadtype()==0){	//========当readtype=0,就说明还没阅读
					Creader();
				}else{
					System.out.println("通知内容已经阅读!");
				}
				System.out.println("通知是否允许留言:"+noticeDetail.getIsmsg());
				break;
			case 8:
				// time comes from the surveytime extra read in init, not from the survey response.
				survey_date_tx.setText(time+"");
				survey_title_tx.setText(surveyDetail.getSurveytitle());
				showContent(surveyDetail.getSurveycontent());
				isColltct = surveyDetail.getCollect() == 1;
				collectionid = surveyDetail.getCollectid();
				ic_favourite_nor.setBackgroundResource(isColltct ? R.drawable.ic_favourite_saved : R.drawable.ic_favourite_nor);
				if(surveyDetail.getVurl()!=null&&!surveyDetail.getVurl().equals("")){
					survey_detail_frame.setVisibility(View.VISIBLE);
					survey_detail_video.setVisibility(View.VISIBLE);
					videoUrl = surveyDetail.getVurl();
				}
				if(surveyDetail.getMurl()!=null&&!surveyDetail.getMurl().equals("")){
					audioUrl = surveyDetail.getMurl();
					playaudio.setVisibility(View.VISIBLE);
				}
				if(surveyDetail.getWord()!=null&&!surveyDetail.getWord().equals("")){
					toShowWordExcel.setVisibility(View.VISIBLE);
					fileUrl = surveyDetail.getWord();
				}
				// getSurveyView reads surveyDetail, so it can only run after code 8 has been
				// posted by getSurveyDetail.
				getSurveyView();
				survey_detail_handle.setVisibility(View.VISIBLE);
				if(surveyDetail.getReadtype()==0){	//========当readtype=0,就说明还没阅读
					Creader();
				}else{
					System.out.println("通知内容已经阅读!");
				}
				System.out.println("调研是否允许留言"+surveyDetail.getJoinstatus());
				
				break;
			case 9:
				Toast.makeText(Student_School_Survey_Details.this, "获取详情失败,请检查网络连接", Toast.LENGTH_SHORT).show();
				break;
			case 10:
				// Code 10 means downLoad stored a local filePath. Replacing the click listener
				// makes later taps open the file instead of downloading it again.
				toShowWordExcel.setText("查看附件");
				if(filePath.endsWith(".doc")||filePath.endsWith(".docx")){
					
				}else if(filePath.endsWith(".xls")||filePath.endsWith(".xlsx")){
					
				}
				toShowWordExcel.setOnClickListener(new OpenDocListener(filePath,0));
				
		
			break;
		}
		}
	};
	
	private void init(){
		/*浮动框   显示“加载中”*/
		loading_Dialog = new CustomProgressDialog(this, R.style.dialog1);
		loading_Dialog.setCanceledOnTouchOutside(false);//设置点击之外的区域效果
		loading_Dialog.show();
		
		imageUtil = new ImageLoaderUtil(this);
		news_is_back_btn = (LinearLayout) findViewById(R.id.news_is_back_btn);
		survey_date_tx = (TextView) this.findViewById(R.id.survey_date_tx);
		survey_title_tx = (TextView) this.findViewById(R.id.survey_title_tx);
		survey_content1_tx = (LinearLayout) this.findViewById(R.id.survey_content1_tx);
		survey_vote = (LinearLayout) findViewById(R.id.survey_vote);
		survey_confirm = (TextView) findViewById(R.id.survey_confirm);
		survey_reset = (TextView) findViewById(R.id.survey_reset);
		notice_collect = (LinearLayout) findViewById(R.id.suro_collection_btn);
		notice_leave_msg = (LinearLayout) findViewById(R.id.notice_leave_msg);
		ic_favourite_nor = (ImageView) findViewById(R.id.ic_favourite_nor);
		survey_detail_handle = (LinearLayout) findViewById(R.id.survey_detail_handle);
		survey_detail_video = (ImageView) findViewById(R.id.survey_detail_video);
		survey_detail_frame = (FrameLayout) findViewById(R.id.survey_detail_frame);
		playaudio = (ImageView) findViewById(R.id.playaudio);
		toShowWordExcel = (TextView) findViewById(R.id.toShowWordExcel);
		inflater = LayoutInflater.from(this);
		// The leave-message layout is inflated once and reused by every showDialog call, so text
		// typed earlier remains in the field.
		dlview = inflater.inflate(R.layout.leave_msg, null);
		dialog = new Dialog(this,R.style.dialog);
		leave_msg_et = (EditText) dlview.findViewById(R.id.leave_msg_et);
		leave_msg_confirm = (TextView) dlview.findViewById(R.id.leave_msg_confirm);
		leavemsg_cancel = (TextView) dlview.findViewById(R.id.leavemsg_cancel);
		int istype;
		// Two kinds of launch intent are accepted. If a "data" extra is present, the id and type
		// come from "id" and "type". Otherwise they come from "notificationid" and "istype", along
		// with username and surveytime.
		if(getIntent().getStringExtra("data")!=null){
			notificationid = this.getIntent().getStringExtra("id");
			 istype = getIntent().getIntExtra("type", -1);
		}else{
			notificationid = this.getIntent().getStringExtra("notificationid");
			istype = getIntent().getIntExtra("istype", -1);
			username = getIntent().getStringExtra("username");
			time = getIntent().getStringExtra("surveytime");
		}
		
		// Types 1 and 3 load a notice and type 2 loads a survey. Any other value, including the
		// default -1, starts no request.
		if(istype == 1){
			getNoticeDetail();				//=========通知详情
		}else if(istype == 2){
			getSurveyDetail();				//=========调研详情
		}else if(istype == 3){
			getNoticeDetail();
		}
		// Marks the item as read in the local helper straight away, whether or not the server
		// fetch succeeds.
		MyApplication.helper.changeIsRead(notificationid);
	}
	
	/*把调研选项分割*/
   public String[] getVoteSelect(String str){
	   // Strips brackets and double quotes and then splits on commas. For example, ["a","b"]
	   // becomes {"a","b"}.
	   str = str.replace("[", "").replace("]", "").replace("\"","");
	   String[] strs = str.split(",");
	   return strs;
   }
	
	/*通知收藏*/
	public void collection(){
		// Posts the favourite request with contenttype 3 and this item's id. The userid is sent
		// only when a user is logged in.
		new Thread(){
			public void run() {
				String url ="http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=info_collect";
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				if(MyApplication.user!=null){
					params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid()+""));
				}
				params.add(new BasicNameValuePair("contenttype", "3"));
				params.add(new BasicNameValuePair("contentid", notificationid));
				String json = HttpUtil.postConnect(url, params);
				if(json == null){
					return;
				}
				JSONTokener jsonParser = new JSONTokener(json);
				try {
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int result= obj.getInt("result");
					if(result == 1){
						// The server's fid becomes collectionid so that a later tap can delete
						// this exact favourite. Code 0 follows 1500 ms after code 5 to close the
						// popup.
						collectionid = Integer.valueOf(obj.getString("fid"));
						isColltct = true;
						handler.sendEmptyMessage(5);   // 提示：<收藏成功>
						handler.sendEmptyMessageDelayed(0, 1500);
					}
					else{
						// On failure only the server message is stored. No Handler code is sent,
						// so nothing changes on screen.
						message = obj.getString("message");
						System.out.println("收藏失败!");
					}		
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/*生成调研选项视图*/
	@SuppressWarnings("deprecation")
	public void getSurveyView(){
		DisplayMetrics dm=new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);   //===获取屏幕宽度
		// The screen width is used to size checkboxes into two columns.
		windowPX = dm.widthPixels;
		cblist_list = new ArrayList<List<CheckBox>>();
		// titles, options and optiontype are read as parallel arrays. Index j must exist in all
		// three for every question.
		String[] titles = MeInformDetails.getStrings(surveyDetail.getTitlearray());		//===标题
		String[] options = MeInformDetails.getOptionString(surveyDetail.getOptionsarray());	//===所有选项
		String[] optiontype = MeInformDetails.getStrings(surveyDetail.getSurveytype());						//===每道题的选择类型
		
		for(int j = 0; j<titles.length; j++){
			TextView tv = new TextView(this);
			tv.setText(titles[j]);
			tv.setTextColor(getResources().getColor(R.color.search_result_radiobutton_nor));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
			tv.setPadding(0, 10, 0, 0);
			survey_vote.addView(tv);
			// The options of one question are split on the quote-comma-quote separator.
			String[] strs = options[j].split("','");
			LinearLayout ll = null;
			List<CheckBox> cblist = new ArrayList<CheckBox>();
			cblist_list.add(cblist);
			for(int i = 0; i<strs.length; i++){
				CheckBox cb = new CheckBox(this);	
				// A new row starts at every even option index, so five options lay out as rows of
				// 2, 2 and 1.
				if(i%2==0){
					ll = new LinearLayout(this);
					ll.setPadding(0, 10, 0, 10);
					survey_vote.addView(ll);
				}
				cb.setText(" "+strs[i]);
				cb.setTextColor(getResources().getColor(R.color.search_result_radiobutton_nor));
				// Each box takes half the screen minus 32dp. For example, at 1080px wide and
				// density 3, 32dp is 96px, so each box is (1080 - 96) / 2 = 492px.
				cb.setWidth((windowPX-dip2px(this,32))/2);
				// The id is the question index, so boxes in different questions share ids. Check
				// relies on this to look up the group in cblist_list.
				cb.setId(j);
				// A type of "0" makes a single-choice question. The tag set here is also what
				// getResult and Check branch on.
				if(optiontype[j].equals("0")){		//===如果是单选
					cb.setTag("single");			
					cb.setButtonDrawable(R.drawable.survey_single);
				}else{								//===多选
					cb.setTag("multy");				
					cb.setButtonDrawable(R.drawable.survey_multy);
				}
				//====当选项长度太长在指定的宽度内以...的形式显示
				cb.setEllipsize(TextUtils.TruncateAt.END);
				cb.setSingleLine();
				cb.setOnCheckedChangeListener(new Check());
				ll.addView(cb);
				cblist.add(cb);
			}
		}
	}
	/* 获取通知详情 */
	public void getNoticeDetail() {
		new Thread() {
			public void run() {
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=noticeinfo";
				// The query string is built by plain concatenation. MyApplication.user must be
				// set, because getUserid is called on it without a check.
				String netPath = url + "&" + "noticeid=" + notificationid
						+ "&" + "userid=" + MyApplication.user.getUserid();
				String json = HttpUtil.getConnect(netPath);
				System.out.println("通知详情请求的url:"+ netPath);
				System.out.println("看看通知详情:"+json);
				if (json != null) {
					JSONObject object = HttpUtil.jsonToObj(json);
					try {
						int res = object.getInt("result");
						// A reply with a result other than 1 posts no code, so the loading dialog
						// stays up.
						if (res == 1) {
							// The whole response is parsed by Gson into the bean before code 7 is
							// posted, so the Handler always sees a filled noticeDetail.
							noticeDetail = MyApplication.gson.fromJson(json, NoticeDetail.class);
							handler.sendEmptyMessage(7);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(9);
				}
			}
		}.start();
	}
	/* 获取调研详情 */
	public void getSurveyDetail() {
		new Thread() {
			public void run() {
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=surveyinfo";
				// Same request-and-post pattern as getNoticeDetail, but for a survey: success
				// posts code 8 and a null reply posts code 9.
				String netPath = url + "&userid=" + MyApplication.user.getUserid()
						+ "&notificationid=" + notificationid;
				System.out.println("看看给你传调研的什么:"+netPath);
				String json = HttpUtil.getConnect(netPath);
				System.out.println("调研详情里:"+json);
				if (json != null) {
					JSONObject object = HttpUtil.jsonToObj(json);
					try {
						int res = object.getInt("result");
						if (res == 1) {
							surveyDetail = MyApplication.gson.fromJson(json,SurveyDetail.class);
							handler.sendEmptyMessage(8);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(9);
				}
			}
		}.start();
	}
	
	/*删除收藏*/
	public void deletecollection(){
		new Thread(){
			public void run() {
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=deleteyCollection";
				// Uses the collectionid from the loaded detail or from the last successful
				// collection() call.
				String netPath = url+"&userid="+MyApplication.user.getUserid()+"&collectionid="+collectionid;
				String json = HttpUtil.getConnect(netPath);
				JSONObject object=HttpUtil.jsonToObj(json);
				// Returns silently if the reply cannot be parsed, leaving isColltct and the icon
				// unchanged.
				if(object == null){
					return;
				}
				try {
					int result = object.getInt("result");
					if(result == 1){
						// Clears the favourite state, shows the removed popup with code 6, then
						// closes it 1500 ms later with code 0.
						isColltct = false;
						handler.sendEmptyMessage(6);   // 提示：<取消收藏成功...>
						handler.sendEmptyMessageDelayed(0, 1500);

					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}			
		}.start();
	}
	private void Listening() {
		toShowWordExcel.setOnClickListener(this);
		notice_collect.setOnClickListener(this);
		news_is_back_btn.setOnClickListener(this);
		survey_confirm.setOnClickListener(this);
		survey_reset.setOnClickListener(this);
		notice_leave_msg.setOnClickListener(this);
		leave_msg_confirm.setOnClickListener(this);
		leavemsg_cancel.setOnClickListener(this);
		survey_detail_frame.setOnClickListener(this);
		playaudio.setOnClickListener(this);
		leave_msg_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// messageContent holds the trimmed text that leaveMsg sends. The confirm button is
				// enabled only while that text is non-empty.
				messageContent = leave_msg_et.getText().toString().trim();
				if(messageContent.length()>0){
					leave_msg_confirm.setEnabled(true);
				}else{
					leave_msg_confirm.setEnabled(false);
				}
			}
			
		});
	}
	
	
	/*添加阅读数*/
	public void Creader(){
		new Thread(){
			public void run() {
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=creader";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Reports the view with type 0, typeid set to the item id, and xname from
				// preferences (falling back to "default"). The result is only logged. A null reply
				// shows the network toast through code 9.
				params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid()+""));
				params.add(new BasicNameValuePair("typeid", notificationid));
				params.add(new BasicNameValuePair("xname", MyApplication.sf.getString("xname", "default")));
				params.add(new BasicNameValuePair("type", "0"));
				params.add(new BasicNameValuePair("realname", MyApplication.user.getUsername()));
				System.out.println("阅读通知接口传的什么:"+params);
				String json = HttpUtil.postConnect(url, params);
				System.out.println("阅读传回来的数据在逗我:"+json);
				if (json != null) {
					JSONObject obj = HttpUtil.jsonToObj(json);
					System.out.println("阅读简历接口结果信息:" + json);
					try {
						int res = obj.getInt("result");
						if (res == 1) {
							System.out.println("阅读成功!");
						} else{
							System.out.println("阅读失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(9);
				}
			}
		}.start();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_is_back_btn:
			// Result code 2 is set on both this back button and the hardware back key, so the
			// caller receives the same result either way.
			setResult(2);
			finish();
			break;
		case R.id.playaudio:
			playAudio();
			break;
		case R.id.survey_detail_frame:
            // Network type 1 hands videoUrl to an external video viewer as video/mp4. Type 2 only
            // shows a toast saying video is not played on non-wifi networks, and any other type
            // asks the user to check the network.
            if(APNtypeUtil.getAPNType(this) == 1){
            	Uri uri = Uri.parse(videoUrl);      
            	Intent intent = new Intent(Intent.ACTION_VIEW);
            	Log.v("URI:::::::::", uri.toString());
            	intent.setDataAndType(uri, "video/mp4");
            	startActivity(intent);	
            }else if(APNtypeUtil.getAPNType(this) == 2){
            	ToastUtil.showToast("已设置非wifi网络不播放视频", this);
            }else{
            	ToastUtil.showToast("请检查网络连接", this);
            }
			break;
		case R.id.notice_leave_msg:
			showDialog();
			break;
		case R.id.suro_collection_btn:
			// Toggles the favourite according to the current isColltct.
			if(isColltct){
				deletecollection();
			}else if(!isColltct){
				collection();
			}
			break;
		case R.id.toShowWordExcel:
			downLoad();
			break;
		case R.id.survey_reset:
			reset();
			break;
		case R.id.survey_confirm:
			// Dismisses the leave-message dialog before submitting the survey answers.
			dialog.dismiss();
			confirm();
			break;
		case R.id.leavemsg_cancel:
			dialog.dismiss();
			break;
		case R.id.leave_msg_confirm:
			leaveMsg();
			break;
		}
	}
	
	/*播放语音*/
	Dialog playAudioDialog = null;
	/**
	 * mTimer is shared between playAudio and setSeekBar so that either cancel path can stop the
	 * progress updates.
	 */
	Timer mTimer=null;
	private SeekBar seekBar;
	public void playAudio(){
		// The play button stays disabled until the dialog is cancelled, so only one player and one
		// dialog exist at a time.
		playaudio.setClickable(false);
		playAudioDialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.musicplayerdialog, null);
		playAudioDialog.setContentView(view);
		playAudioDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		playAudioDialog.setCanceledOnTouchOutside(false);
		playAudioDialog.show();
		MediaPlayer player = new MediaPlayer();	
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.reset();
			player.setDataSource(audioUrl);
			// prepareAsync returns at once. Playback and the seek bar start only in onPrepared,
			// once the stream is ready.
			player.prepareAsync();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				setSeekBar(view,mp,playAudioDialog);
				mp.start();
			}
			
		});
		// This listener covers cancelling before the audio is prepared. setSeekBar replaces it
		// once preparation has finished.
		playAudioDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if(mTimer!=null){
					mTimer.cancel();				//====取消进度条动画
				}
				if(playAudioDialog.isShowing()){
					playAudioDialog.dismiss();
				}
				player.release();				//====准备好之前取消,不再播放
				playaudio.setClickable(true);
			}
			
		});
	}
	int progress = 0;
	public void setSeekBar(View view,MediaPlayer player,final Dialog playAudioDialog){
		seekBar = (SeekBar)view.findViewById(R.id.seekbar);
		// The seek bar's maximum is the duration in milliseconds reported by the player.
		final int max = player.getDuration();
		progress = 0;
		seekBar.setMax(max);
		// The timer runs every 100 ms and adds 100 to progress only while the player is playing,
		// so pausing freezes the bar. For example, a 30000 ms clip reaches its maximum after 300
		// playing ticks.
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask(){
			public void run() {
				int current = progress;
				if(player.isPlaying()){			//====当音频正在播放的时候,更新进度条状态
					seekBar.setProgress(current);
					progress+=100;
					// Once progress reaches the duration, the player is released and the dialog is
					// cancelled from the timer thread.
					if(progress>=max){	//====当进度条走到最后,释放音频文件资源,关掉音频浮窗,结束播放动画
						player.release();
						playAudioDialog.cancel();
						mTimer.cancel();
					}
				}	
		   }
		};
		mTimer.schedule(mTimerTask, 0, 100);
		TextView tv = (TextView) view.findViewById(R.id.survey_playaudio_tv);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog's text toggles between pause and resume on the same player.
				if(player.isPlaying()){
					player.pause();
				}else{
					player.start();
				}
			}
		});
		// Replaces the listener set in playAudio, so a cancel after preparation releases this
		// player, stops the timer and re-enables the play button.
		playAudioDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				player.release();
				mTimer.cancel();
				playaudio.setClickable(true);
			}
		});
	}
	
	/*提交调研*/
	public void confirm() {
		new Thread() {
			public void run() {
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=submitSurvey";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid()+""));
				// The survey id is sent under the notificationid key, and surveycontent is the
				// string built by getResult from the current checkbox states.
				params.add(new BasicNameValuePair("notificationid", surveyDetail.getSurveyid()+ ""));
				params.add(new BasicNameValuePair("surveycontent", getResult()));
				// bindingaccount is read from preferences under a key that includes the user id.
				params.add(new BasicNameValuePair("bindingaccount",MyApplication.sf.getString("bindingaccount" + MyApplication.user.getUserid(), "default")));
				String json = HttpUtil.postConnect(url, params);
				JSONObject obj = HttpUtil.jsonToObj(json);
				try {
				    int result = obj.getInt("result");
					if (result == 1) {
						handler.sendEmptyMessage(1);    // 提示：<提交成功...>
						// Code 1 shows the success toast, and code 2 follows 1500 ms later to
						// leave the screen.
						handler.sendEmptyMessageDelayed(2, 1500);
					}else{
						Message msg = handler.obtainMessage();
						msg.what=0;
						msg.obj=obj.get("message");
						msg.sendToTarget();
					  }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/*下载资源*/
	public void downLoad(){
		toShowWordExcel.setText("下载中...");
		new Thread(){
			public void run() {
				// filePath is cleared first. If the download returns null no code is sent, so the
				// label stays on the downloading text.
				filePath = null;
				filePath = HttpUtil.downLoadFile(fileUrl);
				if(filePath != null){
					handler.sendEmptyMessage(10);
				}
			}
		}.start();
	}

   /*整体打包调研结果*/
	public String getResult(){
		// Builds the answer list, skipping unanswered questions. A single-choice answer is its
		// 1-based option number, and a multi-choice answer is a bracketed list. For example,
		// option 2 in a single question and options 1 and 3 in a multi question give [2,[1,3]].
		String result = "[";
		for(int i = 0; i<cblist_list.size(); i++){
			String oneResult ="";
			boolean issingle = true;						//===用来标识是单选还是多选
			for(int j = 0; j<cblist_list.get(i).size(); j++){
				CheckBox cb = cblist_list.get(i).get(j);
				String tag = (String) cb.getTag();
				if(cb.isChecked()){
					if(tag.equals("single")){
						// Single-choice boxes stop at the first checked box, and Check keeps at
						// most one box checked per group.
						oneResult = (j+1)+"";
						break;
					}else if(tag.equals("multy")){
						issingle = false;
						oneResult +=(j+1)+",";		
					}						
				}				
			}
			// For multi-choice, the trailing comma is cut and the list is wrapped, so "1,3,"
			// becomes "[1,3]". A multi-choice question with nothing checked keeps issingle true
			// and is skipped as empty.
			if(!issingle){
				oneResult = "["+oneResult;
				oneResult = oneResult.substring(0, oneResult.length()-1);
				oneResult += "]";
			}
			if(!oneResult.equals("")){
				result += oneResult + ",";
			}
		}
		// Removes the comma left after the last answer before closing the outer bracket.
		result = result.substring(0, result.length()-1);
		result += "]";
		return result;
	}
	
	/*重置调研选项*/
	public void reset(){
		for(int i = 0; i<cblist_list.size(); i++){
			for(int j = 0; j<cblist_list.get(i).size(); j++){
				// Unchecking fires Check with isChecked false, which does nothing, so clearing
				// does not cascade.
				cblist_list.get(i).get(j).setChecked(false);
			}
		}
	}
	/*留言*/
	public void leaveMsg(){
		new Thread(){
			public void run() {
				String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=propose";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid",MyApplication.user.getUserid()+""));
				// realname is taken from the xname preference, and contenttype 3 matches the value
				// used for favourites.
				params.add(new BasicNameValuePair("realname",MyApplication.sf.getString("xname","default")));
				params.add(new BasicNameValuePair("contenttype","3"));
				params.add(new BasicNameValuePair("notificationid",notificationid));
				params.add(new BasicNameValuePair("messagecontent",messageContent));
				String json = HttpUtil.postConnect(url, params);
				JSONObject obj = HttpUtil.jsonToObj(json);
				try {
				    int result = obj.getInt("result");
					if (result == 1) {
						// Code 3 closes the dialog and leaves the screen. Code 4 below only shows
						// the failure toast, and the server message placed in obj is not read.
						handler.sendEmptyMessage(3); 
					}else{
						Message msg = handler.obtainMessage();
						msg.what=4;									//提示:留言失败
						msg.obj=obj.get("message");
						msg.sendToTarget();
					  }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	public void showDialog(){
		// The same dlview is set as the content each time the dialog opens.
		dialog.setContentView(dlview);
        WindowManager wm = this.getWindowManager();       
        int width = wm.getDefaultDisplay().getWidth();   
        int height = wm.getDefaultDisplay().getHeight();  
        WindowManager wma = getWindowManager();								//====获取屏幕分辨率
        width = wma.getDefaultDisplay().getWidth();   						//====屏幕宽度
        height = wma.getDefaultDisplay().getHeight();  						//===屏幕高度
        dialog.getWindow().setLayout(width, height/3);						//===宽度为屏幕宽度,高度为屏幕高度的1/3
		Window window = dialog.getWindow();									//===从弹出框拿出窗口
		// The dialog is anchored to the bottom of the screen with a slide-up animation.
		window.setGravity(Gravity.BOTTOM);									//===设置窗口位置在底部显示
		window.setWindowAnimations(R.style.umeng_socialize_shareboard_animation);//===加上从下往上弹出的效果
		dialog.show();
	}
/*给通知详情添加字符串,图片*/
  public void showContent(String content){
	  // The content looks like ['text','http...','640','360','more']. Stripping the outer markers
	  // and splitting on the quote-comma-quote separator gives one entry per piece.
	  String[] strs = content.replace("['", "").replace("']", "").split("','");
	  for(int i = 0; i<strs.length; i++){
		  String s = strs[i];
		  if(s.startsWith("http")){
			    ImageView img = new ImageView(this);
				LinearLayout.LayoutParams params;
				// An image URL may be followed by a width and a height. If fewer than two entries
				// follow, or both are empty, a 16:9 box at the container's width is used.
				if(i + 2 >= strs.length || strs[i + 1].equals("")&&strs[i+2].equals("")){						//===当用户没传宽高的时候,给个默认值
					params = new LinearLayout.LayoutParams(survey_content1_tx.getWidth(),survey_content1_tx.getWidth()*9/16);
				}else{
					int wid = Integer.valueOf(strs[i + 1]);
					int hei = Integer.valueOf(strs[i + 2]);
					// The height keeps the given aspect ratio at the container's width. For
					// example, a 1000px container with 640x360 gives 1000 * 360 / 640 = 562px.
					int l = (survey_content1_tx.getWidth()*hei)/wid;
					params = new LinearLayout.LayoutParams(survey_content1_tx.getWidth(),l);
				}
				params.setMargins(0, 0, 0, 20);
				img.setLayoutParams(params);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Student_News_Detail.showImage(img, this, imageUtil, s);
				survey_content1_tx.addView(img);
				checkBigImage(img,s,this);
				// Skips the width and height entries that belonged to this image.
				i+=2;
			}else{
			// The condition is true only when the entry is exactly newline-tab-tab, which is
			// skipped. Every other entry becomes a TextView.
			if(s.equals("\n\t\t")&&!s.equals("\n\t\t\n")&&!s.equals("\n")){
				
			}else{
				TextView text = new TextView(this);
				text.setText(strs[i]);
				text.setTextColor(getResources().getColor(R.color.search_result_radiobutton_nor));
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);//===设置字体大小
				text.setPadding(0, 10, 0, 10);
				text.setLineSpacing(10, 1);
				survey_content1_tx.addView(text);
			}
		  }
	  }
  }
/*查看大图*/
public static void checkBigImage(ImageView img,String url,Context context){
	img.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Passes the URL and the image's on-screen position and size to ImageDisplayPage.
			Intent intent = new Intent(context,ImageDisplayPage.class);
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
	
	
/*checkbox 监听*/
	class Check implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if(isChecked){
				if(buttonView.getTag().equals("single")){
					// Every box in the group is unchecked and then the clicked one is rechecked.
					// The nested unchecks reach this listener with false and are ignored.
					List<CheckBox> list = cblist_list.get(buttonView.getId());
					for(CheckBox cb:list){
						cb.setChecked(false);
					}
				}
				buttonView.setChecked(true);
			}		
		}
	}
/*显示收藏结果*/
	public void showCollectDialog() {
		inflater = LayoutInflater.from(this);
		View layout; 
		// isColltct is already updated when this runs, so removing a favourite shows the
		// undialogcollect layout and adding one shows dialogcollect.
		if(!isColltct){
			layout = inflater.inflate(R.layout.undialogcollect,null);
		}else{
			layout = inflater.inflate(R.layout.dialogcollect,null);
		}
		layout.getBackground().setAlpha(0);
		// A new dialog is created for each toggle and stored in dialogCollect, which is what code
		// 0 cancels.
		dialogCollect = new Dialog(this,R.style.dialog);
		dialogCollect.setContentView(layout);
		WindowManager wm = Student_School_Survey_Details.this.getWindowManager();      	
		wm.getDefaultDisplay();  
		dialogCollect.show();
	}
	/*获取视频缩略图*/
	public Bitmap getVideoImage(String url,Integer px){
		    FFmpegMediaMetadataRetriever fmmr = new FFmpegMediaMetadataRetriever();
		    Bitmap bitmap = null;
		    try {
		        fmmr.setDataSource(url);
		        // The first frame is read first. Only if it exists is a frame at 4000000
		        // microseconds tried, and that frame is kept when present.
		        bitmap = fmmr.getFrameAtTime();
		        if (null != bitmap) {
		            Bitmap b2 = fmmr.getFrameAtTime(4000000, 2);
		            if (null != b2) {
		                bitmap = b2;
		            }
		            // Crops the frame to px by px*12/16, for example 400x300 when px is 400,
		            // recycling the source bitmap. The method returns null if no frame could be
		            // read.
		            bitmap = ThumbnailUtils.extractThumbnail(bitmap, px, px*12/16, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		        }
		    } catch (IllegalArgumentException ex) {
		        ex.printStackTrace();
		    } finally {
		        fmmr.release();
		    }
	    	return bitmap;
	}
/*检测文件格式*/
	String[][] types = {
			{ ".doc", "application/msword" },
			{ ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
			{ ".xls", "application/vnd.ms-excel" },
			{ ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
			{ ".ppt", "application/vnd.ms-powerpoint" },
			{ ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" } };
	private String getMIMEType(File file){
		String type = "*/*";
		String fName = file.getName();
		int dotIndex = fName.lastIndexOf(".");
		if(dotIndex < 0){
			return type;
		}
		String end = fName.substring(dotIndex, fName.length()).toLowerCase();
		if (end == "")
			return type;
		for (int i = 0; i < types.length; i++) { // 查找知道的文档类型
			if (end.equals(types[i][0])) {
				type = types[i][1];
			}
		}
		return type;
	}

	/*监听到用户点击了某个类型的文件,就打开它*/
	class OpenDocListener implements View.OnClickListener {
		String param = "";
		public OpenDocListener(String param,int index) {
			super();
			this.param = param;
		}
		public void onClick(View v) {
			String type = getMIMEType(new File(param)); 				//获取文件的Mime类型
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// The new-task flag and a file URI hand the downloaded path to whichever app handles
			// its MIME type.
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(new File(param));
			intent.setDataAndType(uri, type);
			startActivity(intent);
		}
	};
	
	
	/**
	 * Converts dp to pixels with rounding. For example, 32dp at density 2.75 is 88.0 + 0.5, which
	 * truncates to 88.
	 */
	public static int dip2px(Context ctx,float dpValue){
		final float scale=  ctx.getResources().getDisplayMetrics().density;
		return (int) (dpValue*scale +0.5f);
	}
	
	
/*监听返回按钮*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, because held-key repeats have a non-zero repeat
		// count. It sets result 2, finishes, and returns false instead of passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResult(2);
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
