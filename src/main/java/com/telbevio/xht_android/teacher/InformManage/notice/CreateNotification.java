/*
 * Builds and sends a school notice or a survey, and offers a draft save when the user backs out.
 * init and Listening wire the views; SendMessage then fetches the classes this user may send to.
 * Dialogs and child screens fill shared fields such as selectedList, the image, audio and video
 * URLs and the coded choices. Background threads upload media and post the form, and report back
 * through one Handler whose message codes drive all UI feedback. Submission reads these shared
 * fields at send time, so every upload must have replied before submit if its URL is to be sent.
 */
package com.telbevio.xht_android.teacher.InformManage.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.Vote;
import com.telbevio.xht_android.Bejson.pojo.PrincipalAuthority;
import com.telbevio.xht_android.Bejson.pojo.TeacherScope;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.Finals.WordFinals;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.exercises.PrincipalActivity;
import com.telbevio.xht_android.exercises.TeacherScopeActivity;
import com.telbevio.xht_android.teacher.InformManage.research.VotingInformation;
import com.telbevio.xht_android.utils.BitmapUtil;
import com.telbevio.xht_android.utils.ConnectionDetector;
import com.telbevio.xht_android.utils.CustomProgressDialog01;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.SetHeadTools;
import com.telbevio.xht_android.view.RecordButton;
import com.telbevio.xht_android.view.VideoRecored;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CreateNotification extends Activity 
{
	/**
	 * Each holds the scope object last returned as "obj" by a scope screen (result 201 fills
	 * principalAuthority, 202 fills teacherScope). It is handed back as "obj" when that screen is
	 * opened again, so the screen can restore its earlier state.
	 */
	PrincipalAuthority principalAuthority;
	TeacherScope teacherScope;
	/**
	 * The order matters: showPictureDialog treats index 0 as the gallery and index 1 as the
	 * camera.
	 */
	private String[] items = new String[] { "从相册中选取", "拍照" };

	private LinearLayout create_notification_is_back_btn;
	private RelativeLayout CreateNotification_body_text,CreateNotification_scope_btn,
	   CreateNotificat_location,CreateNotification_notice_btn,CreateNotification_message_btn,
	   CreateNotification_ismsg_btn,CreateSurvey_Scope_of_voting_btn;
	private TextView CreateNotificatBody_tx,CreateNotification_submitBtn,
	charushipin_tx,charushipin_tx_tupian,create_title,createsurvey_num,shanchu_shipin;
	private EditText CreateNotificatTitle_tx;
	private TextView imglocation_tx,fabutonggao_tx,yunxuliuyan_tx,notictype_tx,fanwei_tx;
	private ImageView  picture1,picture2,picture3;
	
	/*代码实现录音*/
	private TextView Remove_audio_tx,Sure_audio_tx;
	/**
	 * dlview is inflated once in init and reused by every showRecordDialog call; the recording
	 * views are looked up from dlview, not from the activity layout, because they live only inside
	 * that dialog.
	 */
	private LayoutInflater inflater;
	private View dlview;
	private Dialog dialog;
	private RecordButton btn_start_tx = null;
	private Chronometer timer;
	private LinearLayout audio_shangchuan_lin;
	private ImageView Sound_recording_image;//录音状态图标
	/**
	 * Both stay null until their upload thread reads "url" from a successful reply. submit sends
	 * them as murl and vurl exactly as they stand at that moment.
	 */
	private String audioUrl;  //录音文件
	private String videoUrl;  //录制视频


	/**录制音频的地址*/
	private static final String AUDIO_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Xiaohuitong/" + "recored.mp3";		//录制文件
	/**
	 * Static, so the value outlives this activity instance. Only the finish listener sets 2, and
	 * only while the record dialog is showing; Remove_audio_txClick sets it back to 0. Playback
	 * through the record icon is allowed only at 2.
	 */
	public static int AudioVariable = 0;//var == 0 说明没有录音 var == 2 录音停止
	
	/*代码实现录音结束*/
	
	
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Image flow request codes: 0 is the gallery pick, 1 the camera shot, 2 the crop.
	 * onActivityResult also handles 100 (video), 200 (body text) and 300 (send scope).
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * The camera writes its photo to this file on external storage. The cropper writes to
	 * IMAGE_UPLOAD_FACE, which getImageToView then overwrites with the returned bitmap before
	 * uploading it.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";//保存头像文件的名字
	private static final String IMAGE_UPLOAD_FACE = "touxiang.jpg";
	private CustomProgressDialog01 loading_Dialog;
	private String message;
	/**
	 * Ranges from 1 to 3 and is set by picture1BtnClick before the picker opens. It is read twice:
	 * by getImageToView to pick the ImageView, and by handler case 4 to pick which imageUrl
	 * receives the upload reply.
	 */
	private int whichPic = 1;//标识选取图片的位置
	/**
	 * Each is null until its upload reply arrives. Deleting a picture sets it to "" rather than
	 * null, which getImageArr still treats as a present entry.
	 */
	private String imageUrl1;
	private String imageUrl2;
	private String imageUrl3;
	private String imageArr = "";
	/**
	 * Filled by getRange on the SendMessage thread. Submission uses it as the range whenever
	 * selectedList is empty, so a submit made before the rangeList reply arrives sends "[]".
	 */
	private ArrayList<String> allClasses = new ArrayList<String>();// 没取到班级列表(ts=rangeList)时为空
	/**
	 * Each inner list is one grade: element 0 is the grade name from getGrade, and the rest are
	 * that grade's class codes.
	 */
	public static List<ArrayList<String>> classs;
	private ArrayList<String> selectedList;
	
	private String ismsg = "0";//是否是作业
	/**
	 * Each holds the text of the current dialog choice. The text is copied into its TextView only
	 * when the dialog's confirm button is pressed.
	 */
	private String imglocation = "置顶",fabutonggao = "立即发布",yunxuliuyan = "否",notictype = "常规通知";
	private String imageSite = "0";//图片的摆放位置
	/**
	 * These snapshot the label texts at submit time so the checks can tell whether a label still
	 * shows its placeholder.
	 */
	private String panduan_fabutonggao,panduan_liuyan,panduan_leixing,panduan_fanwei;
	/**
	 * Written by the SendMessage thread and read by the scope long-press on the UI thread. It
	 * stays false until a rangeList reply with result 1 arrives.
	 */
	private boolean hasRange = false;
	private String canLeaveMessage = "0";  //是否接收留言，0:不接受，1接受
	/**
	 * showTips forces this to "1" before a draft submit, and nothing in the draft path sets it
	 * back.
	 */
	private String sendType = "0";  //0:立即发布，1暂不发布
	private String Title = null,Content = null;
	/**
	 * notificationtitle and content are overwritten by the submit threads just before each
	 * request.
	 */
	private String createtype,content,grade,notificationtitle;
	ArrayList<String> tname;
	private ProgressBar pb;
	private TextView btnStart,btnStart_tupian;
	/**
	 * Read when the activity object is constructed, so MyApplication.user must already be set by
	 * then. submitSurvey and SendMessage use this copy, while submitNotice reads the user id
	 * again.
	 */
	private int userid = MyApplication.user.getUserid();
	/**
	 * Holds the "score" from a successful notice reply, shown in qdscore. It stays "" after a
	 * survey submit.
	 */
	private String dayqd = "";
	/**
	 * Comes from the "mynoticetype" extra. The scope click compares it as text, while handler case
	 * 1 parses it as an int.
	 */
	String noticetype = "";
	/**
	 * Static and re-created empty in every init. onResume re-reads its size, so any change made
	 * while this activity was paused shows up in the count.
	 */
	public static List<Vote> votelist;

	/**
	 * requestWindowFeature must run before setContentView, or the platform rejects it. init must
	 * run before Listening, because Listening attaches listeners to views that init looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_create_notification);
		init();
		Listening();
	}
	
	
	private void init()
	{
		// createtype is expected to be "notice" or "survey". A null value throws at the equals
		// call below, and any other value leaves both optional rows as the layout defines them and
		// sends on submit through submitSurvey.
		Intent in = getIntent();
		Title = in.getStringExtra("Title");
		Content = in.getStringExtra("Content");
		createtype = in.getStringExtra("createtype");
		// The dialog and its content view are prepared once here, so showRecordDialog only has to
		// size the dialog and show it.
		dialog = new Dialog(this,R.style.dialog);
		inflater = LayoutInflater.from(this);
		dlview=inflater.inflate(R.layout.recordaudio,null);
		// These three views make up the score panel that handler case 1 animates after a
		// successful submit.
		qdtitle = (TextView) findViewById(R.id.qdtitle);
		qdscore = (TextView) findViewById(R.id.qdscore);
		animilayout = (LinearLayout) findViewById(R.id.animilayout);
		timer = (Chronometer)dlview.findViewById(R.id.chronometer);
		btn_start_tx=(RecordButton)dlview.findViewById(R.id.btn_start_tx);
		audio_shangchuan_lin = (LinearLayout) dlview.findViewById(R.id.audio_shangchuan_lin);
		Remove_audio_tx = (TextView) dlview.findViewById(R.id.Remove_audio_tx);
		Sure_audio_tx = (TextView) dlview.findViewById(R.id.Sure_audio_tx);
		Sound_recording_image = (ImageView) dlview.findViewById(R.id.Sound_recording_image);
		create_title = (TextView) findViewById(R.id.create_title);
		createsurvey_num = (TextView) findViewById(R.id.createsurvey_num);
		// Resetting here means the survey count starts at 0 each time the activity is created;
		// createsurvey_num shows it below for surveys.
		votelist = new ArrayList<Vote>();
		shanchu_shipin = (TextView) findViewById(R.id.shanchu_shipin);
		charushipin_tx = (TextView) findViewById(R.id.charushipin_tx);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		btnStart = (TextView) findViewById(R.id.btnStart);
		charushipin_tx_tupian = (TextView) findViewById(R.id.charushipin_tx_tupian);
		btnStart_tupian = (TextView) findViewById(R.id.btnStart_tupian);
		CreateNotification_body_text = (RelativeLayout) findViewById(R.id.CreateNotification_body_text);
		CreateNotification_scope_btn = (RelativeLayout) findViewById(R.id.CreateNotification_scope_btn);
		CreateNotificat_location = (RelativeLayout) findViewById(R.id.CreateNotificat_location);
		CreateNotification_notice_btn = (RelativeLayout) findViewById(R.id.CreateNotification_notice);
		CreateNotification_message_btn = (RelativeLayout) findViewById(R.id.CreateNotification_messagea_btn);
		CreateNotification_ismsg_btn = (RelativeLayout) findViewById(R.id.CreateNotification_ismsg_btn);
		CreateNotificatBody_tx = (TextView)findViewById(R.id.CreateNotificatBody_tx);
		CreateNotification_submitBtn = (TextView)findViewById(R.id.CreateNotification_submitBtn);
		CreateNotificatTitle_tx = (EditText)findViewById(R.id.CreateNotificatTitle_tx);
		create_notification_is_back_btn = (LinearLayout)findViewById(R.id.create_notification_is_back_btn);
		CreateSurvey_Scope_of_voting_btn = (RelativeLayout) findViewById(R.id.CreateSurvey_Scope_of_voting_btn);
		picture1 = (ImageView)findViewById(R.id.imageView2);//第一个添加图片
		picture2 = (ImageView)findViewById(R.id.imageView3);//第二个添加图片
		picture3 = (ImageView)findViewById(R.id.imageView4);//第三个添加图片
		loading_Dialog = new CustomProgressDialog01(this,R.style.dialog1);
		CreateNotificatTitle_tx.setText(Title);
		CreateNotificatBody_tx.setText(Content);
		imglocation_tx = (TextView)findViewById(R.id.imglocation_tx);
		fabutonggao_tx = (TextView)findViewById(R.id.fabutonggao_tx);
		yunxuliuyan_tx = (TextView)findViewById(R.id.yunxuliuyan_tx);
		notictype_tx = (TextView)findViewById(R.id.notictype_tx);
		fanwei_tx = (TextView)findViewById(R.id.fanwei_tx);
		
		// Must come after the lookups above, because buttonListener uses btnStart,
		// charushipin_tx_tupian and shanchu_shipin.
		buttonListener();
		
		selectedList = new ArrayList<String>();
		// Notice mode hides the voting row; survey mode hides the notice-type row, shows the
		// voting row and shows the current vote count.
		if (createtype.equals("notice")) {
			create_title.setText("创建通知");
			CreateSurvey_Scope_of_voting_btn.setVisibility(View.GONE);
		}else if(createtype.equals("survey")){
			create_title.setText("创建调研");
			CreateNotification_ismsg_btn.setVisibility(View.GONE);
			CreateSurvey_Scope_of_voting_btn.setVisibility(View.VISIBLE);
			createsurvey_num.setText(votelist.size()+"");
		}
		noticetype = getIntent().getStringExtra("mynoticetype");
		System.out.println("人家才不是什么 校长权限的啦~~~~~~~~~~~~~~~~~~~~~~~"+getIntent().getStringExtra("noticetype"));
		
		// AUDIO_PATH is computed once, when the class loads. It is the single file that
		// RecordButton writes, playAudio reads and shangchuan uploads, so each new recording
		// replaces the last one.
		btn_start_tx.setSavePath(AUDIO_PATH);
		btn_start_tx.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View arg0) 
			{
				// Restarting the chronometer from the current elapsed time makes it count from
				// zero for each new take. Returning false leaves the long press unconsumed.
				timer.setBase(SystemClock.elapsedRealtime());//计时器清零
				timer.start();
				Sound_recording_image.setBackgroundResource(R.drawable.bg_prograss);
				return false;
			}
		});
		btn_start_tx.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() 
		{
			public void onFinishedRecord(String audioPath) 
			{
				// Acts only while the record dialog is showing. A recording that ends after the
				// dialog has closed therefore neither sets AudioVariable nor switches to the
				// upload row.
				if (dialog.isShowing()) {
					Sound_recording_image.setBackgroundResource(R.drawable.afterrecording);
					AudioVariable = 2;
					timer.stop();
					btn_start_tx.setVisibility(View.GONE);
					audio_shangchuan_lin.setVisibility(View.VISIBLE);
					System.out.println("录音结束之后AudioVariable的值:"+AudioVariable);
				}
			}
		});
		
		Sound_recording_image.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Playback is offered only after a finished take; before that, and after the take
				// is removed, the user only gets a toast.
				if(AudioVariable == 2)
				{
					System.out.println("去播放音频!");
					playAudio();
				}else {
					Toast.makeText(CreateNotification.this, "暂时无可播放的音频!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The range request runs only when MyApplication.myClass has entries, because SendMessage
		// reads myClass.get(0) for bindingaccount. Otherwise hasRange stays false and allClasses
		// stays empty.
		if (MyApplication.myClass.size() > 0) {
			new SendMessage().start();// 可发送的班级(ts=rangeList)：未选范围时发给全部班级
		}
	}
	
	
	/**
	 * 监听方法
	 */
	private void Listening() 
	{
		// All three slots share one listener class, which tells them apart by view id.
		picture1.setOnClickListener(new picture1BtnClick());
		picture2.setOnClickListener(new picture1BtnClick());
		picture3.setOnClickListener(new picture1BtnClick());
		// Each long press only opens the delete confirmation for its own slot; returning false
		// leaves the event unconsumed.
		picture1.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View arg0) 
			{
				showDeleteImage1();
				return false;
			}
		});//长按图片1监听器
		
		picture2.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View arg0) 
			{
				showDeleteImage2();
				return false;
			}
		});//长按图片2监听器
	    
		picture3.setOnLongClickListener(new OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View arg0) 
			{
				showDeleteImage3();
				return false;
			}
		});//添加长按图片3监听器
		CreateNotification_body_text.setOnClickListener(new CreateNotification_body_textClick());
		//发送范围监听器
		CreateNotification_scope_btn.setOnClickListener(new CreateNotification_scope_btnClick());
		// 长按：从本班级列表(ts=rangeList)按年级选班级，没有班级列表时打开选择班级页
		CreateNotification_scope_btn.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// The current selection and the full class list travel as "selectedList" and
				// "cropList". The reply comes back under request 300, the same as the tap path.
				Intent intent = new Intent(CreateNotification.this, hasRange ? NoticeSendScope.class : NoticeSelectClass.class);
				intent.putExtra("type", noticetype);
				intent.putExtra("selectedList", selectedList);
				intent.putExtra("cropList", allClasses);
				startActivityForResult(intent, 300);
				return true;
			}
		});
		
		CreateNotificat_location.setOnClickListener(new CreateNotificat_locationClick());
		
		CreateNotification_notice_btn.setOnClickListener(new CreateNotification_notice_btnClick());
		
		CreateNotification_message_btn.setOnClickListener(new CreateNotification_message_btnClick());
		
		CreateNotification_ismsg_btn.setOnClickListener(new CreateNotification_ismsg_btnClick());
		
		CreateNotification_submitBtn.setOnClickListener(new CreateNotification_submitBtnClick());
		
		create_notification_is_back_btn.setOnClickListener(new create_notification_is_back_btnClick());
		//添加插入视频点击事件
		charushipin_tx.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Request 100: on RESULT_OK the recorder hands back the recorded file path as
				// "filePath", which onActivityResult then uploads.
				Intent intent = new Intent(CreateNotification.this, VideoRecored.class);
				startActivityForResult(intent, 100);
			}
		});
		
		CreateSurvey_Scope_of_voting_btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Started without a result. The vote count is refreshed from votelist in onResume
				// when this screen returns to the front.
				Intent intent = new Intent(CreateNotification.this, VotingInformation.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 显示删除第一张图片的AlertDialog
	 */
	private void showDeleteImage1() 
	{
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).setTitle("删除图片").setMessage("是否删除图片?").setPositiveButton("删除", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int which) 
		 {
			 // Setting "" rather than null keeps the slot in getImageArr. For example, with slot 1
			 // deleted and slot 2 holding "b", imagearr becomes ",b".
			 imageUrl1 = "";
			 picture1.setBackgroundResource(R.drawable.bt_addnewpic_nor);
			 Toast.makeText(CreateNotification.this, "图片删除成功,点击可以上传新图片!", Toast.LENGTH_SHORT).show();
		 }
		 }).setNegativeButton("不删除", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int which) {
		} }).create();
		alertDialog.show();
	}//删除第一强图片AlertDialog的方法
	
	
	/**
	 * 显示删除第二张图片的AlertDialog
	 */
	private void showDeleteImage2() 
	{
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).setTitle("删除图片").setMessage("是否删除图片?").setPositiveButton("删除", new DialogInterface.OnClickListener() 
	   {
		 public void onClick(DialogInterface dialog, int which) 
		 {
			 imageUrl2 = "";
			 picture2.setBackgroundResource(R.drawable.bt_addnewpic_nor);
			 Toast.makeText(CreateNotification.this, "图片删除成功,点击可以上传新图片!", Toast.LENGTH_SHORT).show();
		 }
		}).setNegativeButton("不删除", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int which) {
	 }
	 }).create();
	 alertDialog.show();
	}//删除第二张按钮图片AlertDialog的方法
	
	
	/**
	 * 显示删除第三张图片的AlertDialog
	 */
	private void showDeleteImage3() 
	{
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).setTitle("删除图片").setMessage("是否删除图片?").setPositiveButton("删除", new DialogInterface.OnClickListener() 
	   {
		 public void onClick(DialogInterface dialog, int which) 
		 {
			 imageUrl3 = "";
			 picture3.setBackgroundResource(R.drawable.bt_addnewpic_nor);
			 Toast.makeText(CreateNotification.this, "图片删除成功,点击可以上传新图片!", Toast.LENGTH_SHORT).show();
		 }
		}).setNegativeButton("不删除", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int which) {
	 }
	 }).create();
	 alertDialog.show();
	}//删除第三张按钮图片AlertDialog的方法

	
	/**
	 * 图片位置监听器
	 */
	public class CreateNotificat_locationClick implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			CreateNotificatLocation();
		}
		/**
		 * 选择图片位置对话框
		 */
		 public void CreateNotificatLocation() 
		 {
			  AlertDialog.Builder builder = new AlertDialog.Builder(CreateNotification.this);
			  builder.setIcon(R.drawable.ic_launcher);
			  builder.setTitle("请选择图片位置");
			  // The list always preselects index 0, whatever was chosen before. Comparing with ==
			  // works because both operands are elements of this same array.
			  final String locat[] = {"置顶","置底"};
			  builder.setSingleChoiceItems(locat, 0, new DialogInterface.OnClickListener(){
			  public void onClick(DialogInterface dialog, int which) 
			  {
				  if(locat[which] == locat[0])
				  {
					  // The sent value changes as soon as an item is tapped; only the label waits
					  // for confirm. So after tapping 置底 and then cancelling, imagesite is sent as
					  // "1" while the label keeps its old text.
					  imageSite = "0";
					  imglocation = "置顶";
				  }else if(locat[which] == locat[1])
				  {
					  imageSite = "1";
					  imglocation = "置底";
				  }
			  }
			  });
			  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) 
			   {
				    imglocation_tx.setText(imglocation);
				    imglocation_tx.setTextColor(0xff249cd5);
			    }     
			   });
			  builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) 
			   {
			   }
			   });
			  builder.show();
		 }
	}
	
	/**
	 * 编辑通知正文监听器
	 */
	public class CreateNotification_body_textClick implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent = new Intent();
			// The current body goes to NoticeTheBody as "message"; the edited text comes back as
			// "content" under request 200.
			intent.putExtra("message", CreateNotificatBody_tx.getText().toString().trim());
			intent.setClass(CreateNotification.this, NoticeTheBody.class);
			startActivityForResult(intent, 200);
		}
	}
	
	public class CreateNotification_notice_btnClick implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			CreateNotificatnotice();
		}
		/**
		 * 是否发表通告监听器
		 */
		 public void CreateNotificatnotice() 
		 {
			  AlertDialog.Builder builder = new AlertDialog.Builder(CreateNotification.this);
			  builder.setIcon(R.drawable.ic_launcher);
			  builder.setTitle("请选择发送通告");
			  final String choices[] = {"立即发布","暂不发布"};
			  //    设置一个单项选择下拉框
			  builder.setSingleChoiceItems(choices, 0, new DialogInterface.OnClickListener(){
			  public void onClick(DialogInterface dialog, int which) 
			  {
				  if(choices[which] == choices[0])
				  {
					  // sendType "0" means publish now and "1" means hold back as a draft, the
					  // same value showTips forces when saving.
					  sendType = "0";
					  fabutonggao = "立即发布";
				  }else if(choices[which] == choices[1])
				  {
					  sendType = "1";
					  fabutonggao = "暂不发布";
				  }
			  }
			  });
			  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) 
			   {
				    fabutonggao_tx.setText(fabutonggao);
				    fabutonggao_tx.setTextColor(0xff249cd5);
			    }     
			   });
				   builder.setNegativeButton("取消", null);
			   builder.show();
		
		 }
	}
	
	public class CreateNotification_message_btnClick implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			CreateNotificatmessage();
		}
		/**
		 * 是否允许留言监听器
		 */
		 public void CreateNotificatmessage() 
		 {
		  AlertDialog.Builder builder = new AlertDialog.Builder(CreateNotification.this);
		  builder.setIcon(R.drawable.ic_launcher);
		  builder.setTitle("请选择留言类型");
		  final String choices[] = {"否","是"};
		  //    设置一个单项选择下拉框
		  builder.setSingleChoiceItems(choices, 0, new DialogInterface.OnClickListener(){
		  public void onClick(DialogInterface dialog, int which) 
		  {
			  // The default of "1" is always replaced by one of the two branches below, since
			  // which can only be 0 or 1.
			  canLeaveMessage	= "1";
			  if(choices[which] == choices[0]){
				 canLeaveMessage = "0";
				 yunxuliuyan = "否";
			  }else if(choices[which] == choices[1])
			  {
				   canLeaveMessage = "1";
				   yunxuliuyan = "是";
			  }
		  }
		  });
		   builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) 
		   {
			    yunxuliuyan_tx.setText(yunxuliuyan);
			    yunxuliuyan_tx.setTextColor(0xff249cd5);
		    }     
		   });
			   builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) 
			   {
			   }
			   });
			   builder.show();
			 }
	}
	
	public class CreateNotification_ismsg_btnClick implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			CreateNotificatType();
		}
		/**
		 * 通知类型的监听器
		 */
		 public void CreateNotificatType() 
		 {
			  AlertDialog.Builder builder = new AlertDialog.Builder(CreateNotification.this);
			  builder.setIcon(R.drawable.ic_launcher);
			  builder.setTitle("请选择通知类型");
			  final String choices[] = {"常规通知","作业通知"};
			  //    设置一个单项选择下拉框
			  builder.setSingleChoiceItems(choices, 0, new DialogInterface.OnClickListener(){
				  public void onClick(DialogInterface dialog, int which) 
			  {
					 // ismsg is sent as-is in submitNotice; submitSurvey never sends it.
					 if(choices[which] == choices[0]){
						 ismsg = "0";
						 notictype = "常规通知";
					  }	else if(choices[which] == choices[1])
					  {
						  ismsg = "1";
						  notictype = "作业通知";
					  }
			  }
			  });
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() 
			{
			public void onClick(DialogInterface dialog, int which) 
			{
				notictype_tx.setText(notictype);
				notictype_tx.setTextColor(0xff249cd5);
			}     
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				
			}
			});
			builder.show();
		 }
	}
	
	/**
	 * 发送范围监听器,按权限打开教师或校长的范围选择
	 */
	public class CreateNotification_scope_btnClick implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Thanks to short-circuiting, the stored "noticetype" preference is parsed only when
			// noticetype is neither "3" nor "2". For example, noticetype "1" with a stored "2"
			// opens TeacherScopeActivity, while noticetype "2" always opens PrincipalActivity.
			if (!noticetype.equals("3") && !noticetype.equals("2")
					&& Integer.parseInt(MyApplication.sf.getString("noticetype", "")) < 3) {
				Intent intent = new Intent(CreateNotification.this, TeacherScopeActivity.class);
				intent.putExtra("list", selectedList);
				intent.putExtra("type", noticetype);
				intent.putExtra("obj", teacherScope);
				intent.putExtra("tname", tname);
				// Both targets reply under request 300. onActivityResult reads "cropList", "tname"
				// and "obj" from either reply.
				startActivityForResult(intent, 300);
			} else {
				Intent intent = new Intent(CreateNotification.this, PrincipalActivity.class);
				intent.putExtra("list", selectedList);
				intent.putExtra("type", noticetype);
				intent.putExtra("obj", principalAuthority);
				intent.putExtra("tname", tname);
				startActivityForResult(intent, 300);
			}
		}
	}
	
	/**
	 * 立即发送的监听器
	 */
	public class CreateNotification_submitBtnClick implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Each label still shows its placeholder text until its dialog has been confirmed,
			// which is what the checks below look for.
			panduan_fabutonggao = fabutonggao_tx.getText().toString().trim();
			panduan_liuyan  = yunxuliuyan_tx.getText().toString().trim();
			panduan_leixing  = notictype_tx.getText().toString().trim();
			panduan_fanwei = fanwei_tx.getText().toString().trim();
			System.out.println(panduan_fanwei);
			// These checks only show toasts. Whether the form is actually sent is decided by the
			// survey check below, so for example a notice with no confirmed range is still sent,
			// with its range taken from allClasses.
			if(panduan_fanwei.contains("年级/班级")){
				Toast.makeText(CreateNotification.this, "请选择发送范围!", Toast.LENGTH_SHORT).show();
			}
			if(panduan_fabutonggao.contains("立即发布/暂不发布")){
				Toast.makeText(CreateNotification.this, "请选择通告类型", Toast.LENGTH_SHORT).show();
			}
			if(panduan_liuyan.contains("是/否")){
				Toast.makeText(CreateNotification.this, "请选择留言类型", Toast.LENGTH_SHORT).show();
			}
			if(createtype.equals("notice") && panduan_leixing.contains("常规通知/作业通知")){
				Toast.makeText(CreateNotification.this, "请选择通知类型", Toast.LENGTH_SHORT).show();
			}
			// The only path that stops sending is a survey with zero votes; every other case falls
			// into the else branch and submits.
			if(createtype.equals("survey") && votelist.size() == 0){
				Toast.makeText(CreateNotification.this, "请填写调研", Toast.LENGTH_SHORT).show();
			}
			else {
				// The loading dialog shown here is dismissed by handler case 0, 1 or 7 once the
				// submit thread replies.
				loading_Dialog.show();
				if(createtype.equals("notice")){
					submitNotice();
				} else {
					submitSurvey();
					}
				}
			}
		}
	
	/**
	 * 返回按钮监听器
	 */
	public class create_notification_is_back_btnClick implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			showTips();
		}
	}
	
	
	/**
	 * 点击图片监听器
	 */
	public class picture1BtnClick implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Records which slot was tapped, so the crop result and the upload reply later land in
			// that same slot.
			switch (v.getId()) 
			{
			case R.id.imageView2:
				 whichPic = 1;
				break;

			case R.id.imageView3:
				 whichPic = 2;
				 break;
			case R.id.imageView4:
				 whichPic = 3;
				 break;
			default:
				 break;
			}
			showPictureDialog();
		}
	}
	
	/*提交通知到服务器*/
	public void submitNotice() 
	{
		// The work runs on a plain thread and reports to the handler: 1 for success, 7 for a
		// server message, 0 for a null reply. A reply without an int "result" is only printed and
		// sends no message, so the loading dialog stays up.
		new Thread() 
		{
			@Override
			public void run() 
			{
				 notificationtitle = CreateNotificatTitle_tx.getText().toString().trim();
				 content = CreateNotificatBody_tx.getText().toString().trim();
				String url = "http://api.notice-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=savenews1";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid() + ""));
				// Notices take bindingaccount from saved preferences, while surveys take it from
				// the first entry of MyApplication.myClass.
				params.add(new BasicNameValuePair("bindingaccount", MyApplication.sf.getString("bindingaccount","")));
				params.add(new BasicNameValuePair("notificationtitle",notificationtitle));
				params.add(new BasicNameValuePair("content", content));
				// An empty selection means every class from rangeList. After this assignment
				// selectedList refers to the allClasses list itself.
				if (selectedList.size() == 0) {
					selectedList = allClasses;
				}
				params.add(new BasicNameValuePair("range", listToString(selectedList)));
				params.add(new BasicNameValuePair("canleavemessage", canLeaveMessage));
				params.add(new BasicNameValuePair("ismsg", ismsg));
				params.add(new BasicNameValuePair("sendtype", sendType));// 0代表立即发送 1代表草稿箱
				// Rebuilds imageArr from the three slot URLs just before it is sent.
				getImageArr();
				params.add(new BasicNameValuePair("imagearr", imageArr));// 上传图片的地址
				params.add(new BasicNameValuePair("imagesite", imageSite));// 0代表图片置顶 1代表置底
				params.add(new BasicNameValuePair("murl", audioUrl));// 录制的音频地址
				params.add(new BasicNameValuePair("vurl", videoUrl));// 录制的视频地址
				String json = HttpUtil.postConnect(url, params);
				if (json != null) 
				{
					System.out.println(params);
					JSONObject obj = HttpUtil.jsonToObj(json);
					System.out.println("返回信息:"+json);
					int result;
					try {
						result = obj.getInt("result");
						if (result == 1) 
						{
							// optString returns "" when "score" is absent, so qdscore then shows
							// an empty text.
							dayqd = obj.optString("score");
							System.out.println("提交成功");
							handler.sendEmptyMessage(1);//提交成功
						} else 
						{
							System.out.println("提交失败");
							message = obj.getString("message");
							System.out.println("message是啥玩意:" + message);
							handler.sendEmptyMessage(7);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else 
				{
					handler.sendEmptyMessage(0);// 无可用网络
				}
			}
		}.start();
	}
		
	
	/*提交调研到服务器*/
	public void submitSurvey() 
	{
		new Thread() 
		{
			@Override
			public void run() 
			{
				 notificationtitle = CreateNotificatTitle_tx.getText().toString().trim();
				 content = CreateNotificatBody_tx.getText().toString().trim();
				String url = "http://api.notice-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=saveSurvey1";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", userid + ""));
				// Throws if MyApplication.myClass is empty; the catch block below does not cover
				// this line.
				params.add(new BasicNameValuePair("bindingaccount",MyApplication.myClass.get(0).getBindingaccount()));
				params.add(new BasicNameValuePair("notificationtitle",notificationtitle));
				params.add(new BasicNameValuePair("content", content));
				if (selectedList.size() == 0) {
					selectedList = allClasses;
				}
				params.add(new BasicNameValuePair("range", listToString(selectedList)));
				params.add(new BasicNameValuePair("canleavemessage", canLeaveMessage));
				// The votes are sent as one JSON array built by getSurveyArray.
				params.add(new BasicNameValuePair("surveyarray", getSurveyArray(votelist)));
				params.add(new BasicNameValuePair("sendtype", sendType));// 0代表立即发送 1代表草稿箱
				getImageArr();
				params.add(new BasicNameValuePair("imagearr", imageArr));// 上传图片的地址
				params.add(new BasicNameValuePair("imagesite", imageSite));// 0代表图片置顶 1代表置底
				params.add(new BasicNameValuePair("murl", audioUrl));// 录制的音频地址
				params.add(new BasicNameValuePair("vurl", videoUrl));// 录制的视频地址
				String json = HttpUtil.postConnect(url, params);
				if (json != null) 
				{
					JSONObject obj = HttpUtil.jsonToObj(json);
					System.out.println("返回信息:"+json);
					int result;
					try {
						result = obj.getInt("result");
						if (result == 1) 
						{
							System.out.println("提交调研成功");
							handler.sendEmptyMessage(1);//提交成功
						} else 
						{
							System.out.println("提交调研失败");
							message = obj.getString("message");
							System.out.println("message是啥玩意:" + message);
							handler.sendEmptyMessage(7);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else 
				{
					handler.sendEmptyMessage(0);// 无可用网络
				}
			}
		}.start();
	}
	
	/**
	 * The printing loop is only logging. The TypeToken gives Gson the full List<Vote> type, so
	 * each element is serialized using Vote's own fields.
	 */
	public String getSurveyArray(List<Vote> votes){
		for (Vote vote : votes) {
			System.out.println(vote.getTitle());
			List<String> list = vote.getOptions();
			for (String string : list) {
				System.out.println(string);
			}
		}
		String str = MyApplication.gson.toJson(votes,new TypeToken<List<Vote>>() {}.getType());
		return str;
	}
	
	/**
	 * 下拉菜单选择照片还是拍照对话框
	 */
	private void showPictureDialog() 
	{
		new AlertDialog.Builder(this).setTitle("插入图片").setItems(items,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) 
							{
								switch (which) 
								{
								case 0:
									// The gallery is opened with ACTION_GET_CONTENT limited to
									// images and answers under request 0.
									Intent intentFromGallery = new Intent();
									intentFromGallery.setType("image/*"); // 设置文件类型
									intentFromGallery
											.setAction(Intent.ACTION_GET_CONTENT);
									startActivityForResult(intentFromGallery,IMAGE_REQUEST_CODE);
									break;
								case 1:
									Intent intentFromCapture = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// Only with a card present is the camera told to write to
									// faceImage.jpg; the camera result later reads that same file
									// back.
									if (SetHeadTools.hasSdcard()) {
										intentFromCapture
												.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(new File(
																Environment
																		.getExternalStorageDirectory(),
																IMAGE_FILE_NAME)));
									}
									startActivityForResult(intentFromCapture,
											CAMERA_REQUEST_CODE);
									break;
								}
							}
						}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch (requestCode) 
		{
			case IMAGE_REQUEST_CODE:
			case CAMERA_REQUEST_CODE:
			{
				// Both image sources are cropped into this same touxiang.jpg target.
				File newfile=new File(Environment.getExternalStorageDirectory()+"/" + IMAGE_UPLOAD_FACE);
				Uri newuri = Uri.fromFile(newfile);
				// A cancelled pick or photo skips cropping, so the slot keeps its previous image.
				if (resultCode != RESULT_CANCELED) 
				{
					switch (requestCode) 
					{
					case IMAGE_REQUEST_CODE:
							// The gallery reply carries the chosen image as its data Uri.
							startPhotoZoom(data.getData(),newuri);
							break;
					case CAMERA_REQUEST_CODE:
							// The camera reply is not read from data; the photo is taken from the
							// file named by EXTRA_OUTPUT.
							if (SetHeadTools.hasSdcard()) 
							{
								File tempFile = new File(Environment
										.getExternalStorageDirectory()
										+ "/"
										+ IMAGE_FILE_NAME);
	
								startPhotoZoom(Uri.fromFile(tempFile),newuri);
							} else 
							{
								Toast.makeText(CreateNotification.this, "未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
							}
							break;
					default:
							break;
					}
				}
			}
			break;
			case RESULT_REQUEST_CODE:
			{
				// Only a crop reply that carries an Intent is shown and uploaded.
				if (data != null) 
				{
					getImageToView(data);
				}
			}
			break;
			case  100://录制视频返回值
			{
				if(resultCode == Activity.RESULT_OK)
				{
					if(data != null)
					{
						System.out.println("filepath"+data.getStringExtra("filePath"));
						// The upload starts before the loading dialog appears. Its outcome returns
						// through handler case 2, 10 or 0.
						new Upload(data.getStringExtra("filePath")).start();
						loading_Dialog.show();
					}
				}else if (resultCode == Activity.RESULT_CANCELED) 
				{
					Toast.makeText(CreateNotification.this, "你取消视频录制", Toast.LENGTH_LONG).show();
				}
			}
			break;
			case 200://通知内容返回值
			{
				// Without this check, getStringExtra would be called on a null Intent when the
				// body screen closes with no reply.
				if (data == null) break;// 系统返回键不带正文
			// 获取传回的通知内容
	         String result_value=data.getStringExtra("content");
			// 显示传回的value值
	         CreateNotificatBody_tx.setText(result_value);
			}
			break;
			
			case 300://通知发送范围
			{
				// A 201 reply stores a PrincipalAuthority and a 202 reply stores a TeacherScope;
				// otherwise the two branches are identical.
				if(resultCode == 201){
					selectedList = data.getExtras().getStringArrayList("cropList");
					tname = data.getExtras().getStringArrayList("tname");
					principalAuthority = (PrincipalAuthority) data.getExtras().getSerializable("obj");
					String msg = "";
					if (selectedList.size() == 0) {
						fanwei_tx.setText("请选择范围");
					}else if (selectedList.size() != 0) {
						//具体班级
						if (tname.size() >= 4) {
							// With four or more names, the label shows the first four, each
							// followed by a space, and then "...". For names A, B, C, D, E that
							// gives "A B C D ...". Fewer names are joined with no separator, so A
							// and B give "AB".
							for (int j = 0; j < 4; j++) {
								msg +=tname.get(j) +" ";
							}
							msg +="...";
						}else if(tname.size() <= 4){
							for (int j = 0; j < tname.size(); j++) {
								msg +=tname.get(j);
							}
						}
						fanwei_tx.setText(msg);
						fanwei_tx.setTextColor(0xff249cd5);
					}
				}else if(resultCode == 202){
					selectedList = data.getExtras().getStringArrayList("cropList");
					tname = data.getExtras().getStringArrayList("tname");
					teacherScope = (TeacherScope) data.getExtras().getSerializable("obj");
					String msg = "";
					if (selectedList.size() == 0) {
						fanwei_tx.setText("请选择范围");
					}else if (selectedList.size() != 0) {
						//具体班级
						if (tname.size() >= 4) {
							for (int j = 0; j < 4; j++) {
								msg +=tname.get(j) +" ";
							}
							msg +="...";
						}else if(tname.size() <= 4){
							for (int j = 0; j < tname.size(); j++) {
								msg +=tname.get(j);
							}
						}
						fanwei_tx.setText(msg);
						fanwei_tx.setTextColor(0xff249cd5);
					}
				}
			
				// A selection smaller than allClasses is described by getSendClass, and anything
				// else shows "年级". With five classes known, two picked gives the class list and
				// five picked gives "年级"; while allClasses is empty, any non-empty pick also gives
				// "年级".
				if(resultCode == 889){
					selectedList = data.getExtras().getStringArrayList("cropList");
					if (selectedList.size() == 0) {
						fanwei_tx.setText("请选择范围");
					}else if (allClasses.size() > selectedList.size() && selectedList.size() != 0) {
						//具体班级
						fanwei_tx.setText(getSendClass(selectedList));
						fanwei_tx.setTextColor(0xff249cd5);
					}else {
						//全部发送
						fanwei_tx.setText("年级");
						fanwei_tx.setTextColor(0xff249cd5);
					}
				}
			}
			// Case 300 has no break, so it falls through into default, which only breaks.
			default:
			break;
		}
	   
	}


	/* 裁剪图片方法实现 */ 
	public void startPhotoZoom(Uri uri,Uri newuri)
	{
		// The cropper is asked for a 1:1 region scaled to 320 by 320. Because return-data is true,
		// it returns the bitmap in the "data" extra that getImageToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// 设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// 裁剪图片的宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// 是否返回图片
		intent.putExtra("return-data", true);
		//指定裁剪完成后的图片所保存的位置;
		 intent.putExtra("output", newuri);//专入目标文件
		 //输出格式
		 intent.putExtra("outputFormat", "JPEG");
		 startActivityForResult(intent, RESULT_REQUEST_CODE);

	}// 切片方法实现结束
	
	/**
	 * 将裁剪之后的图片显示在控件上面
	 * @param data
	 */
	private void getImageToView(Intent data) 
	{
		final Bundle extras = data.getExtras();
		if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				final String filePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + IMAGE_UPLOAD_FACE;
				// The image is shown, the next slot revealed and the upload started only after the
				// bitmap has been saved to the file the upload thread reads.
				boolean isDone = BitmapUtil.saveBitmap2file(photo, filePath);
				if (isDone) {
					Drawable drawable = new BitmapDrawable(photo);
					switch (whichPic) {
					case 1:
						picture1.setImageDrawable(drawable);//设置上传第一张图片结果
						// Revealing only the next slot makes the slots fill in order, one to
						// three.
						picture2.setVisibility(View.VISIBLE);
						break;
					case 2:
						picture2.setImageDrawable(drawable);//设置上传第二张图片结果
						picture3.setVisibility(View.VISIBLE);//出现第三个按钮
						break;
					case 3:
						picture3.setImageDrawable(drawable);//设置上传第三张图片结果
						break;
					default:
						break;
					}
					new Thread() 
					{
						public void run() 
						{
							String url = "http://api.notice-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=upimg&userid="
									+ MyApplication.user.getUserid();
							// The URL returned by the server travels as msg.obj to handler case 4,
							// which stores it on the UI thread.
							String imgUrl = HttpUtil.uploadImage(url, filePath);
							System.out.println("imgUrl:" + imgUrl);
							Message msg = handler.obtainMessage();
							msg.what = 4;
							msg.obj = imgUrl;
							msg.sendToTarget();
						};
					}.start();
				}
			}
		}

	/**
	 * Created while the activity is constructed on the main thread, so every message below is
	 * handled there. This lets the worker threads above update views only through these codes.
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 0:
				if (loading_Dialog != null && loading_Dialog.isShowing()) 
				{
					loading_Dialog.dismiss();
				}
				Toast.makeText(CreateNotification.this, "无可用网络，请检查网络连接", 1000).show();
				break;
			case 1://成功提交了通告
				if (loading_Dialog != null && loading_Dialog.isShowing()) 
				{
					loading_Dialog.dismiss();
				}
				// For noticetype "3" a success only dismisses the dialog, and the screen stays
				// open. Any other value must parse as an int, or Integer.parseInt below throws.
				if(!noticetype.equals("3")){
					Toast.makeText(CreateNotification.this, "提交成功", 1000).show();
					qdtitle.setText("发布通知");
					qdscore.setText(dayqd);
					System.out.println("=====================================================-=-==-");
					if (Integer.parseInt(noticetype)<3) {
						animilayout.setVisibility(View.VISIBLE);
					}
					// The panel fades from 0 to 1 while moving up by twice its own height over
					// 1500 ms, and fillAfter keeps it at the end position. When it ends, a thread
					// waits 2300 ms and posts -1, so the screen closes about 3.8 seconds after
					// success.
					AnimationSet animationSet = new AnimationSet(true);
					AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
					alphaAnimation.setDuration(1500);
					TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, 
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
							0, Animation.RELATIVE_TO_SELF, -2);
					translateAnimation.setDuration(1500);
					animationSet.addAnimation(alphaAnimation);
					animationSet.addAnimation(translateAnimation);
					animationSet.setFillAfter(true);
					animilayout.startAnimation(animationSet);
					animationSet.setAnimationListener(new AnimationListener() {
					
						@Override
						public void onAnimationStart(Animation arg0) {
						}
						@Override
						public void onAnimationRepeat(Animation arg0) {
						}
						@Override
						public void onAnimationEnd(Animation arg0) {
							new Thread(){
								@Override
								public void run() {
									try {
										sleep(2300);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									handler.sendEmptyMessage(-1);
								}
							}.start();
						}
					});
				}
				
				break;
			// Reached only after the success animation. Clearing the animation before hiding the
			// panel drops the end state that fillAfter held.
			case -1:
				animilayout.clearAnimation();
				animilayout.setVisibility(View.GONE);
				onBackPressed();
				break;
			case 2:
				if (loading_Dialog != null && loading_Dialog.isShowing()) 
				{
					loading_Dialog.dismiss();
				}
				Toast.makeText(CreateNotification.this, "视频上传成功!", Toast.LENGTH_SHORT).show();
				pb.setVisibility(View.INVISIBLE);
				charushipin_tx_tupian.setVisibility(View.VISIBLE);
				charushipin_tx.setVisibility(View.GONE);
				shanchu_shipin.setVisibility(View.VISIBLE);//添加功能
				break;
			case 3:
				Toast.makeText(CreateNotification.this, "找不到服务器地址", Toast.LENGTH_SHORT).show();
				pb.setVisibility(View.INVISIBLE);
				break;
			case 4:
				// The slot is chosen by whichPic at the moment this message is handled, not when
				// the upload began.
				switch (whichPic) //判断点击图片的位置，对应存放图片的地址数组;
				{
					case 1:
						imageUrl1 = (String) msg.obj;
						break;
					case 2:
						imageUrl2 = (String) msg.obj;
						break;
					case 3:
						imageUrl3 = (String) msg.obj;
						break;
					default:
						break;
				}
				break;
			case 7:
				if (loading_Dialog != null && loading_Dialog.isShowing()) {
					loading_Dialog.dismiss();
				}
				// message was set by the submit thread before it sent code 7.
				Toast.makeText(CreateNotification.this, message, Toast.LENGTH_SHORT).show();
				break;
			case 8:
			case 10:
				if (loading_Dialog != null && loading_Dialog.isShowing()) 
				{
					loading_Dialog.dismiss();
				}
				// Codes 8 and 10 share the cleanup and differ only in the text: 8 reports the
				// audio upload, 10 the video upload.
				Toast.makeText(CreateNotification.this, msg.what == 8 ? "上传音频失败,请重新上传" : "上传视频失败,请重新上传", Toast.LENGTH_SHORT).show();
				break;
			case 9:
				if (loading_Dialog != null && loading_Dialog.isShowing()) 
				{
					loading_Dialog.dismiss();
				}
				Toast.makeText(CreateNotification.this, "音频上传成功!", Toast.LENGTH_SHORT).show();
				// Swapping btnStart for btnStart_tupian marks the audio as attached after a
				// successful upload.
				btnStart_tupian.setVisibility(View.VISIBLE);
				btnStart.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 通过集合获取字符串
	 */
	public static String listToString(List<String> list) 
	{
		// For example, the list "0301","0302" becomes "[0301,0302]" and an empty list becomes
		// "[]". Elements are joined as they are, without quoting.
		String str = "[";
		if (list != null) 
		{
			for (int i = 0; i < list.size(); i++) 
			{
				str += list.get(i);
				if (i != list.size() - 1) 
				{
					str += ",";
				}
			}
			str += "]";
			return str;
		}
		return str;
	}

	/**
	 * 返回可以发送通知的班级
	 */
	public void getRange(String scopeJson) 
	{
		// Rebuilds allClasses and the shared classs from scratch, so a repeated reply never
		// duplicates entries. Any parsing error is only printed, leaving whatever was added up to
		// that point.
		allClasses = new ArrayList<String>();
		if (classs == null) 
		{
			classs = new ArrayList<ArrayList<String>>();
		} else
		classs.clear();
		try 
		{
			JSONObject obj = HttpUtil.jsonToObj(scopeJson);
			JSONTokener take = new JSONTokener(obj.getString("classlist"));
			JSONObject jsobj = (JSONObject) take.nextValue();
			Iterator keys = jsobj.keys();
			while (keys.hasNext()) 
			{
				String key = keys.next().toString();
				ArrayList<String> itemlist = new ArrayList<String>();
				grade = getGrade(key);
				itemlist.add(grade);
				// Each class array arrives as text and is split by hand. For example, key "3" with
				// ["0301","0302"] yields the entry [getGrade("3"), "0301", "0302"], and both codes
				// are also added to allClasses.
				String[] strs = jsobj.getString(key)
						.replace("[", "").replace("]", "")
						.split(",");
				for (int i = 0; i < strs.length; i++) 
				{
					String bj = strs[i].replace("\"", "");
					itemlist.add(bj);
					allClasses.add(bj);
				}
				classs.add(itemlist);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/*获取上传图片的地址数组*/
	public void getImageArr() 
	{
		// For example, slots "a", "b" and "c" give "a,b,c", and a single upload in slot 2 gives
		// ",b". A slot after an empty one still adds its leading comma.
		imageArr = "";
		if (imageUrl1 != null) 
		{
			imageArr +=imageUrl1;
		}
		if (imageUrl2 != null) 
		{
			imageArr +="," + imageUrl2;
		}
		if (imageUrl3 != null) 
		{
			imageArr +=","+imageUrl3;
		}
	}
	
	
	/**
	 * 年级有全选和不全选之分,更换视图是全选和不全选的时候不同
	 * @param selectedList  已选择的班级子节点集合
	 * @return
	 */
	public String getSendClass(ArrayList<String> selectedList)
	{
		// Sorting happens in place on the list that was passed in, here the selectedList field
		// itself, so this also reorders the list that is later sent as range.
		Collections.sort(selectedList);//排序;
		String str = "";
		String sub = "";
		for (String string : selectedList) 
		{
			// The second character is taken as the grade digit; a grade name is written only the
			// first time that digit appears. For example, "0301","0302","0401" give
			// grades[3]+":1班、2班、"+grades[4]+":1班".
			String s = string.substring(1, 2);
			if (!sub.contains(s)) 
			{
				str +=getGrade(s)+":";
			}
			// The last two characters are parsed as an integer, which drops a leading zero, so
			// "07" becomes 7.
			Integer i =Integer.valueOf(string.substring(string.length()-2));
			str +=i +"班"+"、";
			sub +=s;
		}
		// Removes the trailing "、" left by the last class. An empty list would throw here, but the
		// caller only passes non-empty ones.
		return str.substring(0, str.length()-1);
	}
	
	/*根据年级编号获取年级名称*/
	public static String getGrade(String nj) 
	{
		String grade;
		// Integer.valueOf throws for non-numeric text, and the number is then used directly as an
		// index into WordFinals.grades.
		Integer i = Integer.valueOf(nj);
		if (i <= 0 && i >= 17) 
		{
			grade = WordFinals.grades[0];
		} else {
			grade = WordFinals.grades[i];
		}
		return grade;
	}

	/*监听返回键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first back press (repeat count 0) is intercepted and turned into the draft
		// question; held repeats and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) 
		{
			showTips();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 点击返回键对话框
	 */
	private void showTips() 
	{
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).setTitle("提示信息").setMessage("是否保存草稿箱呢，亲？").setPositiveButton("是的", new DialogInterface.OnClickListener() 
		{
		  public void onClick(DialogInterface dialog, int which) 
		  {
			// Saving a draft reuses the normal submit path with sendType set to "1". No loading
			// dialog is shown here, and a successful reply still goes through handler case 1.
			sendType = "1";
			if (createtype.equals("notice")) {
				submitNotice();
			}else
				submitSurvey();
		  }
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int which) 
		 {
			// Leaves without sending anything.
			onBackPressed();
		 }
		 }).create();
		alertDialog.show();
	}

	/**
	 * 获取要发送的内容
	 */
		public String getContent(String str) 
		{
			// For example, "['abc']" becomes "abc". Inner quotes that are not next to a bracket
			// are left unchanged.
			str = str.replace("['", "").replace("']", "");
			return str;
		}
	
		/**
		 * These three are looked up in init and used only by handler cases 1 and -1.
		 */
		LinearLayout animilayout;
		TextView qdtitle;
		TextView qdscore;
		private void buttonListener() 
		{
			btnStart.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Opens the recording dialog; the audio upload itself starts only when
					// Sure_audio_tx is pressed.
					showRecordDialog();
				}
			});
			
			charushipin_tx_tupian.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					//播放录制的视频;
					System.out.println("点击录制的视频了,让奇葩用户看看行不行?");
					Intent intent = new Intent(Intent.ACTION_VIEW);  
					// Plays a file at a fixed path on external storage, separate from the
					// "filePath" received under request 100.
					Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+"/noticevideo"+".mp4"));
					 Log.v("URI:::::::::", uri.toString());  
					intent.setDataAndType(uri, "video/mp4");
				    startActivity(intent);
				}
			});
			
			shanchu_shipin.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					// Restores the insert button and clears videoUrl, so a later submit sends a
					// null vurl.
					charushipin_tx_tupian.setVisibility(View.GONE);
					charushipin_tx.setVisibility(View.VISIBLE);
					shanchu_shipin.setVisibility(View.GONE);
					videoUrl = null;
					Toast.makeText(CreateNotification.this, "删除成功,请重新录制!", Toast.LENGTH_SHORT).show();
				}
			});
		}
	
	 /*录制视频;视频上传类*/
		public class Upload extends Thread
		{
			String filpath;
			public Upload(String filpath){
				this.filpath = filpath;
			}
			@Override
			public void run() 
			{
				// Connectivity is checked first. When there is no connection, or the reply is
				// null, the run ends with code 0.
				ConnectionDetector cd = new ConnectionDetector(CreateNotification.this);
				if (cd.isConnectingToInternet()) {
					String url = "http://api.notice-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=uploadfile";
					Map<String, String> params = new HashMap<String, String>();
					params.put("type", "1");
					String json = HttpUtil.httpUpload(url, params, filpath,1);
					System.out.println("视频发送Audio返回:" + json);
					if (json != null) 
					{
						JSONObject obj = HttpUtil.jsonToObj(json);
						try {
							int result = obj.getInt("result");
							if (result == 1) 
							{
								videoUrl = obj.getString("url");// 获取视频的url地址
								System.out.println(videoUrl);
								handler.sendEmptyMessage(2);// 上传成功之后隐藏掉加载中的进度条
							} 
							else 
							{
								handler.sendEmptyMessage(10);//上传视频失败
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(10);//上传视频失败
						}
						// Returning here keeps a parsed reply from also sending code 0 below.
						return;
					}
				}
				handler.sendEmptyMessage(0);// 无可用网络或服务器无回应
			}
		}
	
			/**
			 * 播放音频
			 */
		public void playAudio() 
		{
			// Each call builds a fresh player that reads AUDIO_PATH and releases itself when
			// playback completes. A failure to open or play the file is only printed.
			final MediaPlayer play = new MediaPlayer();
					if(play.isPlaying())
					{
						play.reset();
					}
					try 
					{
						play.setDataSource(AUDIO_PATH);
						play.prepare();
						play.start();
					play.setOnCompletionListener(new OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer arg0) 
						{
							play.release();//播放结束后释放
						}
					});
					} catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					} catch (SecurityException e) 
					{
					e.printStackTrace();
					} catch (IllegalStateException e) 
					{
					e.printStackTrace();
					} catch (IOException e) 
					{
					e.printStackTrace();
					}
		}

		
	/*显示录音对话框*/
	public void showRecordDialog()
	{
		// The same dlview is set as content on every call. The dialog spans the full screen width
		// and one third of its height, centred, and the two button listeners are reattached each
		// time.
		dialog.setContentView(dlview);
        WindowManager m = getWindowManager();
        int width = m.getDefaultDisplay().getWidth();
        int height = m.getDefaultDisplay().getHeight();
        dialog.getWindow().setLayout(width, height/3);//width为自己想要的宽度;
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		Remove_audio_tx.setOnClickListener(new Remove_audio_txClick());//取消上传录音监听器
		Sure_audio_tx.setOnClickListener(new Sure_audio_txClick());//确定上传录音监听器
		window.setWindowAnimations(R.style.umeng_socialize_shareboard_animation);//添加动画
		dialog.show();
	}
	
	
	/**
	 * 取消上传录音监听器
	 * @ClassName:  Remove_audio_txClick   
	 */
	public class Remove_audio_txClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0) 
		{
			// Returns the dialog to its recording state: record button visible, upload row hidden,
			// AudioVariable back to 0 and the chronometer reset, so the next take overwrites
			// AUDIO_PATH.
			btn_start_tx.setSavePath(AUDIO_PATH);// 设置保存路径
			btn_start_tx.setVisibility(View.VISIBLE);//显示
			audio_shangchuan_lin.setVisibility(View.GONE);//隐藏上传音频布局
			Sound_recording_image.setBackgroundResource(R.drawable.record_animate_14);
			AudioVariable = 0;
			timer.setBase(SystemClock.elapsedRealtime());
		}
	}
	
	/**
	 * 确定上传录音监听器
	 * @ClassName:  Sure_audio_txClick   
	 */
	public class Sure_audio_txClick implements OnClickListener
	{
		@Override
		public void onClick(View arg0) 
		{
			// The loading dialog is shown before the upload thread starts and is dismissed by
			// handler case 8 or 9. The record dialog closes right away.
			loading_Dialog.show();
			shangchuan();//上传音频
			dialog.cancel();
		}
	}
	
	/*音频上传*/
	public void shangchuan()
	{
		new Thread()
		{
			@Override
			public void run() 
			{
				String url = "http://api.notice-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=uploadfile";
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "2");
				// Type "2" marks audio (video uses "1"). Any failure, including a reply with no
				// int "result", is reported as code 8.
				String json = HttpUtil.httpUpload(url, params, AUDIO_PATH,2);
				System.out.println("音频上传返回的" + json);
				JSONObject obj = HttpUtil.jsonToObj(json);
				try {
					int result = obj.getInt("result");
					if (result == 1) 
					{
						audioUrl = obj.getString("url");// 获取上传成功之后音频的url地址
						System.out.println("上传音频返回的URL:"+audioUrl);
						handler.sendEmptyMessage(9);// 上传成功之后隐藏掉加载中的进度条
					} else 
					{
						handler.sendEmptyMessage(8);//上传音频失败
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(8);//上传音频失败(无回应或回应不是json)
				}
			}
		}.start();
	}
	
/**
 * Asks the server which classes this user may send to. On result 1 it sets hasRange and fills
 * allClasses and classs; any other result clears hasRange, and an exception leaves both unchanged.
 */
public class SendMessage extends Thread 
{
		
		@Override
		public void run() 
		{
			String url = "http://api.notice-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=rangeList";
			// Reads myClass.get(0), which is why init starts this thread only when myClass has
			// entries.
			String netPath = url + "&userid=" + userid + "&bindingaccount=" + MyApplication.myClass.get(0).getBindingaccount();
			try 
			{
				String json = HttpUtil.getConnect(netPath);
				System.out.println("发送范围json"+json);
				JSONTokener jsonParser = new JSONTokener(json);
				JSONObject obj = (JSONObject) jsonParser.nextValue();
				int result = obj.getInt("result");
				if (result == 1) 
				{
					hasRange = true;
					getRange(json);//获取班级列表;
					
				} else {
					hasRange = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

@Override
protected void onResume() {
	super.onResume();
	// Refreshes the survey count each time the screen comes back to the front, including after
	// VotingInformation closes.
	createsurvey_num.setText(votelist.size()+"");
}
}
