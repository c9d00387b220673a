/*
 * Loads one student's resume from the server and shows it in collapsible sections. The screen can
 * also offer invite, reject, view-notice or delete actions, chosen by the "Resume_Details" extra
 * the caller passes. Every network call runs on a fresh background thread. Each call reports back
 * by posting a numeric code to a handler that runs on the main thread, and only the handler
 * touches the views after a request. The fetch thread sets the resume field, and setContent then
 * reads it on the main thread. The leave-message box fills comment, which the invite request later
 * sends.
 */
package com.telbevio.xht_android.Resume.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.Honor;
import com.telbevio.xht_android.Beans.Resume;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.Finals.WordFinals;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ResumeInformation.LearnInformationActivity;
import com.telbevio.xht_android.Resume.teacher.CheckNotification;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//简历预览
public class ResumePreview extends Activity {
	private LinearLayout ResumePreview_back_btn;
	private RelativeLayout InvitationButton;//写院校和老师用里面简历详情
	private RelativeLayout losing_Btn;//写院校和老师用里面简历详情
	private TextView ResumePreview_textView;//标题
	private Button DeleteResume_Btn;//落选简历用到  删除简历
	private Button CheckNotification_btn;//邀请通知用到
	private LinearLayout Invitation_failed_tb;//审阅简历用到
	private RelativeLayout InterestHob_show;//兴趣爱好
	private RelativeLayout InterestHob_Btn;
	private ImageView InterestHob_img;
	private RelativeLayout PersProfile_Btn;//个人简介按钮
	private RelativeLayout PersProfile_show;//个人简介隐藏区
	private ImageView PersProfile_img;
	private RelativeLayout PersHonor_Btn;//个人荣誉按钮
	private LinearLayout PersHonor_show;//个人荣誉显示区域
	private ImageView PersHonor_img;//个人荣誉＋号
	private LinearLayout Learn_inform_show;
	private ImageView Learn_inform_img;
	private RelativeLayout Learn_inform_Btn;
	private RelativeLayout Family_inform_Btn;
	private ImageView Family_inform_img;
	private RelativeLayout Family_inform_show;
	private ImageView BasicInform_img;
	private RelativeLayout BasicInform_Btn;
	private RelativeLayout ResumeBasicInform_show;//基本信息区域
	/**
	 * All six fold counters use 1 for an expanded section and 2 for a folded one. They start at 1,
	 * so the first tap on any section header folds it.
	 */
	private int BasicInform_num=1;//基本信息加减
	private int Family_inform_num=1;//家庭信息加减
	private int Learn_inform_num=1;//学习信息加减
	private int PersHonor_num=1;//个人荣誉加减
	private int PersProfile_num=1;//个人简介加减
	private int InterestHob_num=1;//兴趣爱好加减
	private LayoutInflater inflater;
	/**
	 * Inflated once in init and shared by every opening of the invitation dialog, so the text
	 * typed there stays until the activity is gone.
	 */
	private View dlview;
	private Dialog dialog;
	private EditText leave_msg_et;//留言编辑框
	private TextView leave_msg_confirm;//留言确定按钮
	private TextView leavemsg_cancel;//留言取消按钮
	private TextView wenzi_tx;//弹出的留言框里面一的文字内容
	/**
	 * Stays null until the fetch thread parses a reply whose result is 1. Code that runs earlier,
	 * such as the notice button, has to check for null.
	 */
	private Resume resume;
	private ImageLoaderUtil imageUtil;
	/**
	 * Entry mode read from the intent: 1 to 4 select the title and action controls in init. Any
	 * other value, including the default 0, leaves the layout's own title and shows no action
	 * control.
	 */
	private int Resume_Details;
	private ImageView	ResumePreview_img;
	/**
	 * Written by the text watcher on the main thread and read by InvitationResume on its worker
	 * thread.
	 */
	private String comment;//往后台传的留言内容
	private TextView resumes_title_tx;
	private String Bindingaccount;
	private TextView studentName_tx;
	private TextView birthday_sex_tx;
	private TextView height_weight_tx;
	private TextView schoolname_tx;
	private TextView address_tx;
	private TextView homeaddress_tx;//户籍地址
	private TextView homePhone_tx;//家庭电话
	private TextView fathername_edu_tx;
	private TextView fathercorp_tx;
	private TextView fathercorpnature_position_tx;
	private TextView fatherphone_tx;
	private TextView mothername_edu_tx;
	private TextView mothercorp_tx;
	private TextView mothercorpnature_position_tx;//母亲基本信息
	private TextView motherphone_tx;
	private TextView sportinterest_tx;//体育类兴趣爱好
	private TextView artisticinterest_tx;//文艺类兴趣爱好
	private TextView other_tx;//其它兴趣爱好
	private TextView	resumepreview_cadre;//最近学生干部情况
	private TextView resumepreview_language;//外语
	private TextView introduction_tx;//个人简介
	private LinearLayout resume_scores_4;//四项成绩
	private LinearLayout resume_scores_7;//七项成绩
	/**
	 * Rebuilt on each showDeleteDialog call. Message 6 dismisses whichever instance was stored
	 * last.
	 */
	private Dialog dialogDelete;
	private int newid;//招生资讯id
	private int resumestype;//列表行的简历类型 1：小升初，2：初升高
	/**
	 * Taken from the "userid" extra, but replaced by the logged-in user's id when the entry mode
	 * is 1.
	 */
	private int resumeuserid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_preview);
		init();//初始化控件
        Listening();
	}
	//初始化控件
	private void init() {
	// Extras that are missing default to 0 for the int values.
	Resume_Details=	getIntent().getIntExtra("Resume_Details", 0);//判断是从那里点击的简历详情
	Bindingaccount=getIntent().getStringExtra("bindingacount");//绑定的账号
	resumestype=getIntent().getIntExtra("resumestype", 0);//列表行的简历类型  1：小升初，2：初升高
	newid=getIntent().getIntExtra("newid", 0);//招生资讯id
	resumeuserid=getIntent().getIntExtra("userid", 0);
		InterestHob_img=(ImageView) findViewById(R.id.InterestHob_imgs);//＋号 兴趣爱好按钮	
		InterestHob_show=(RelativeLayout) findViewById(R.id.InterestHob_show);//爱好展示
		InterestHob_Btn=(RelativeLayout) findViewById(R.id.InterestHob_Btn);//爱好按钮
		PersProfile_img=(ImageView) findViewById(R.id.PersProfile_img);//＋号 个人简介按钮	
		PersProfile_show=(RelativeLayout) findViewById(R.id.PersProfile_show);//个人简介内容显示区域	
		PersProfile_Btn=(RelativeLayout) findViewById(R.id.PersProfile_Btn);//个人简介按钮	
		PersHonor_Btn=(RelativeLayout) findViewById(R.id.PersHonor_Btn);//个人荣誉按钮	
		PersHonor_show=(LinearLayout) findViewById(R.id.PersHonor_show);//个人荣誉显示区域	
		PersHonor_img=(ImageView) findViewById(R.id.PersHonor_img);//＋号 个人荣誉按钮	
		Learn_inform_show=(LinearLayout) findViewById(R.id.Learn_inform_show);//学习信息显示区域
		Learn_inform_img=(ImageView) findViewById(R.id.Learn_inform_img);//＋号  学习信息按钮
		Learn_inform_Btn=(RelativeLayout) findViewById(R.id.Learn_inform_Btn);//学习信息按钮
		Family_inform_img=(ImageView) findViewById(R.id.Family_inform_img);//＋号  家庭信息按钮
		Family_inform_show=(RelativeLayout) findViewById(R.id.Family_inform_show);//家庭信息显示区域
		Family_inform_Btn=(RelativeLayout) findViewById(R.id.Family_inform_Btn);//家庭信息按钮
		BasicInform_img=(ImageView) findViewById(R.id.BasicInform_img);//＋号  基本信息按钮
		BasicInform_Btn=(RelativeLayout) findViewById(R.id.BasicInform_Btn);//基本信息按钮
		ResumeBasicInform_show=(RelativeLayout) findViewById(R.id.ResumeBasicInform_show);//基本信息显示
		DeleteResume_Btn=(Button) findViewById(R.id.DeleteResume_Btn);//落选简历用到，删除简历按钮
		CheckNotification_btn=(Button) findViewById(R.id.CheckNotification_btn);//邀请通知用到
		Invitation_failed_tb=(LinearLayout) findViewById(R.id.Invitation_failed_tb);//审阅简历用到
		ResumePreview_textView=(TextView) findViewById(R.id.ResumePreview_textView);//标题
		ResumePreview_back_btn=(LinearLayout) findViewById(R.id.ResumePreview_back_btn);//返回按钮
		InvitationButton=(RelativeLayout) findViewById(R.id.InvitationButton);//写院校和老师用里面简历详情
		losing_Btn=(RelativeLayout) findViewById(R.id.losing_Btn);//写院校和老师用里面简历详情
		// The leave-message dialog and its view are built here, once, and reused. Listening needs
		// leave_msg_et, leave_msg_confirm and leavemsg_cancel to exist before it attaches
		// listeners to them.
		inflater = LayoutInflater.from(this);
		dlview = inflater.inflate(R.layout.leave_msg, null);
		dialog = new Dialog(this, R.style.dialog);
		wenzi_tx=(TextView) dlview.findViewById(R.id.wenzi_tx);
		leave_msg_et=(EditText) dlview.findViewById(R.id.leave_msg_et);
		leave_msg_confirm=(TextView) dlview.findViewById(R.id.leave_msg_confirm);
		leavemsg_cancel=(TextView) dlview.findViewById(R.id.leavemsg_cancel);
		ResumePreview_img=(ImageView) findViewById(R.id.ResumePreview_img);//头像
	  resumes_title_tx=(TextView) findViewById(R.id.resumes_title_tx);//简历标题
	  studentName_tx=(TextView) findViewById(R.id.studentName_tx);//学生名称
	  birthday_sex_tx=(TextView) findViewById(R.id.birthday_sex_tx);//生日和性别
	  height_weight_tx=(TextView) findViewById(R.id.height_weight_tx);//学生身高体重
	  schoolname_tx=(TextView) findViewById(R.id.schoolname_tx);//就读学校
	  address_tx=(TextView) findViewById(R.id.address_tx);//家庭地址
	  homeaddress_tx=(TextView) findViewById(R.id.homeaddress_tx);//户籍地址
	  homePhone_tx=(TextView) findViewById(R.id.homePhone_tx);//家庭电话
	  fathername_edu_tx=(TextView) findViewById(R.id.fathername_edu_tx);//父亲姓名和学历
	  fathercorp_tx=(TextView) findViewById(R.id.fathercorp_tx);//父亲工作单位
	  fathercorpnature_position_tx=(TextView) findViewById(R.id.fathercorpnature_position_tx);//单位性质和父亲职位
	  fatherphone_tx=(TextView) findViewById(R.id.fatherphone_tx);//父亲电话
	  mothername_edu_tx=(TextView) findViewById(R.id.mothername_edu_tx);//母亲姓名和学历
	  mothercorp_tx=(TextView) findViewById(R.id.mothercorp_tx);//母亲工作单位
	  mothercorpnature_position_tx=(TextView) findViewById(R.id.mothercorpnature_position_tx);//母亲单位性质和母亲职位
	  motherphone_tx=(TextView) findViewById(R.id.motherphone_tx);//母亲电话
	  resumepreview_cadre=(TextView) findViewById(R.id.resumepreview_cadre);//最近学生干部情况
	  resumepreview_language=(TextView) findViewById(R.id.resumepreview_language);//第二外语
	  introduction_tx=(TextView) findViewById(R.id.introduction_tx);//个人简介信息
	   sportinterest_tx=(TextView) findViewById(R.id.sportinterest_tx);//体育类兴趣爱好
	   artisticinterest_tx=(TextView) findViewById(R.id.artisticinterest_tx);//文艺类兴趣爱好
	   other_tx=(TextView) findViewById(R.id.other_tx);//其它类兴趣爱好
	   resume_scores_4=(LinearLayout) findViewById(R.id.resume_scores4);//四项成绩
	   resume_scores_7=(LinearLayout) findViewById(R.id.resume_scores7);//七项成绩
		// Each mode changes the title, and modes 2 to 4 also make one action control visible. The
		// invite and reject buttons are wired in every mode, but they sit in the table that only
		// mode 2 shows.
		switch (Resume_Details) {//判断是从哪里进入的简历详情
		case 1:
			ResumePreview_textView.setText("简历预览");//点击我发过的简历详情过来
			// Preview of one's own resume: the fetch below must ask for the current user's id
			// rather than the id in the intent.
			resumeuserid=MyApplication.user.getUserid();
			break;
		case 2:
			ResumePreview_textView.setText("审阅简历");//点击查看信息审阅简历类型的详情过来
			Invitation_failed_tb.setVisibility(View.VISIBLE);
			break;
		case 3:
			ResumePreview_textView.setText("邀请通知");//点击查看信息邀请通知类型的详情过来
			CheckNotification_btn.setVisibility(View.VISIBLE);
			break;
		case 4:
			ResumePreview_textView.setText("落选简历");//点击查看信息落选简历类型的详情过来
			DeleteResume_Btn.setVisibility(View.VISIBLE);
			break;
		}
		// Has to come after the switch, because the request URL reads resumeuserid, which mode 1
		// has just replaced.
		getResumeDetails();//获取简历详情
	}
	//点击监听
	private void Listening(){
		ResumePreview_back_btn.setOnClickListener(new ResumePreview_back_btnClick());
		CheckNotification_btn.setOnClickListener(new CheckNotification_btnClick());//邀请通知用到，查看通知按钮
		BasicInform_Btn.setOnClickListener(new BasicInform_BtnClick());
		Family_inform_Btn.setOnClickListener(new Family_inform_BtnClick());
		Learn_inform_Btn.setOnClickListener(new Learn_inform_BtnClick());
		PersHonor_Btn.setOnClickListener(new PersHonor_BtnCliclk());
		PersProfile_Btn.setOnClickListener(new PersProfile_BtnClick());
		InterestHob_Btn.setOnClickListener(new InterestHob_BtnClick());
		DeleteResume_Btn.setOnClickListener(new DeleteResume_BtnClick());//删除简历
		InvitationButton.setOnClickListener(new InvitationButtonClick());//邀请简历
		losing_Btn.setOnClickListener(new losing_BtnClick());//落选简历
		leavemsg_cancel.setOnClickListener(new leavemsg_cancelClick());//留言取消
		// Only afterTextChanged does work. It keeps comment in step with the edit box on every
		// keystroke.
		leave_msg_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so a box holding only spaces leaves comment as "" and the confirm
				// button disabled.
				comment = leave_msg_et.getText().toString().trim();
				if (comment.length() > 0) {
					leave_msg_confirm.setEnabled(true);
				} else {
					leave_msg_confirm.setEnabled(false);
				}
			}
		});
		leave_msg_confirm.setOnClickListener(new leave_msg_confirmClick());//留言确定
	}
	
	 /**
	  * Shows the dialog built from the dialogdeleteresume layout. Alpha 0 makes the inflated
	  * view's own background fully transparent. The dialog is stored in dialogDelete so that
	  * message 6 can close it.
	  */
	 public void showDeleteDialog() {
			inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.dialogdeleteresume, null);
			view.getBackground().setAlpha(0);
			dialogDelete = new Dialog(this, R.style.dialog);
			dialogDelete.setContentView(view);
			dialogDelete.show();
		}

	 
	//点击邀请简历弹出框
	public void showInvitationDialog() {
		// Reuses the dialog built in init, resetting its content view and its prompt text each
		// time before showing it.
		wenzi_tx.setText("邀请内容");
		dialog.setContentView(dlview);
		WindowManager wma=getWindowManager();
		int dwidth=wma.getDefaultDisplay().getWidth();
		int dheight=wma.getDefaultDisplay().getHeight();
		// Full screen width and one third of the screen height. For a 1080 by 1920 display the
		// dialog is 1080 by 640, with integer division dropping any remainder.
		dialog.getWindow().setLayout(dwidth, dheight/3);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 底部显示
		window.setWindowAnimations(R.style.umeng_socialize_shareboard_animation);
		dialog.show();
	}
	
	
	//获取简历详情
	public void getResumeDetails(){
		// Runs the GET on its own thread so the network call stays off the main thread. The views
		// are filled later, when message 1 reaches the handler.
		new Thread(){
			public void run() {
				String url = "http://api.campus-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=previewresumes";
				// All four values are joined in as plain text. A null Bindingaccount becomes the
				// text "null", as Java string concatenation does.
				url+="&userid="+resumeuserid+"&bindingaccount="+Bindingaccount+"&resumestype="+resumestype+"&newsid="+newid;
				// The resume id comes in as a string extra, unlike the int extras read in init.
				url+="&resumeid="+getIntent().getStringExtra("Resumeid");
				try {
					String json = HttpUtil.getConnect(url);
					JSONObject obj = HttpUtil.jsonToObj(json);
					System.out.println("简历预览参数"+url);
					System.out.println("简历预览详情json"+json);
					int result = obj.getInt("result");
					// Any result other than 1 posts nothing, so the screen keeps its empty layout
					// and shows no toast.
					if ((result == 1)) {
						// The whole reply is mapped onto Resume by the shared Gson instance, not
						// just a nested part of it.
						resume = MyApplication.gson.fromJson(json, Resume.class);
						handler.sendEmptyMessage(1);
					}				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	//设置简历预览详情内容
	public  void setContent(){
		//头像地址
		if(resume.getJlavatar().equals("")){
			// An empty avatar address falls back to the bundled default picture. Otherwise the
			// shared image loader fetches the address into the avatar view.
			ResumePreview_img.setBackgroundResource(R.drawable.pic_studentprofile);
		}else{
			ImageLoaderUtil.imageLoader.displayImage(resume.getJlavatar(), ResumePreview_img);
		}
		// Type "2" shows the seven-score block; any other type, including unknown ones, shows the
		// four-score block.
		if(resume.getResumetype().equals("2")){
			resume_scores_7.setVisibility(View.VISIBLE);
		}else{
			resume_scores_4.setVisibility(View.VISIBLE);
		}
		// Parsed as an int for the title suffix. Only type 2 also shows the second-language line;
		// for example, type 1 gives the suffix "(小升初)" and the language line stays in its layout
		// state.
		int index = Integer.valueOf(resume.getResumetype());
		String restext=null;
		switch(index){
		case 1:restext="(小升初)";
		break;
		case 2:restext="(初升高)";
		resumepreview_language.setVisibility(View.VISIBLE);
		break;
		default:restext="(暂无信息)";
		break;
		}
		resumes_title_tx.setText(resume.getStudentname()+"的简历"+restext);
		studentName_tx.setText(resume.getStudentname());
		String sex=null;
		// Code 0 maps to 女 and every other number to 男.
		if ((Integer.valueOf(resume.getSex()))==0) {
			sex = "女";
		} else {
			sex = "男";
		}
		birthday_sex_tx.setText(sex+"   |   出生日期："+resume.getBirthday());
		height_weight_tx.setText("身高:"+resume.getHeight()+"           体重:"+resume.getWeight()	);
		schoolname_tx.setText("就读学校:"+resume.getSchoolname());
		address_tx.setText("家庭住址:"+resume.getAddress());
		homeaddress_tx.setText("户籍住址:"+resume.getHomeaddress());
		homePhone_tx.setText("家庭电话:"+resume.getHomephone());
		// Education level, company nature, cadre and language are stored as numeric codes and used
		// directly as indexes into the WordFinals label arrays. A code outside an array's range
		// throws on the main thread.
		fathername_edu_tx.setText("父亲:"+resume.getFathername()+"          学历:"+WordFinals.degrees[Integer.valueOf(resume.getFatheredu())]);
		fathercorp_tx.setText("工作单位:"+resume.getFathercorp());
		fathercorpnature_position_tx.setText("单位性质:"+WordFinals.unit[Integer.valueOf(resume.getFathercorpnature())]+"         职位:"+resume.getFatherposition());
		fatherphone_tx.setText("电话:"+resume.getFatherphone());
		mothername_edu_tx.setText("母亲:"+resume.getMothername()+"          学历:"+WordFinals.degrees[Integer.valueOf(resume.getMotheredu())]);
		mothercorp_tx.setText("工作单位:"+resume.getMothercorp());
		mothercorpnature_position_tx.setText("单位性质:"+WordFinals.unit[Integer.valueOf(resume.getMothercorpnature())]+"         职位:"+resume.getMotherposition());
		motherphone_tx.setText("电话:"+resume.getMotherphone());
		// Called after the score block has been chosen, because setScores decides between 4 and 7
		// scores with the same type test.
		setScores();
		resumepreview_cadre.setText("最近学生干部情况:"+WordFinals.cadre[Integer.valueOf(resume.getStudentcadre())]);
		resumepreview_language.setText("第二外语:"+WordFinals.languages[Integer.valueOf(resume.getLanguage())]);
		// One TextView per honor is appended to the honor area, in the list's order. Nothing
		// clears the area first, so a second call would add the honors again.
		for (Honor h : resume.getHonor()) {
			TextView tv = new TextView(this);
			tv.setText(h.getHonorname());
			tv.setTextColor(getResources().getColor(R.color.textColor));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(0, 10, 0, 10);
			PersHonor_show.addView(tv);
		}
		introduction_tx.setText(resume.getIntroduction());
		// Each hobby field holds comma-separated indexes into the matching WordFinals hobby list,
		// and getHobies turns them into names.
		artisticinterest_tx.setText("文艺类兴趣爱好:"+getHobies(WordFinals.artHobys,resume.getArtisticinterest()));
		sportinterest_tx.setText("体育类兴趣爱好:"+getHobies(WordFinals.sportHobys, resume.getSportinterest()));
		other_tx.setText("其他兴趣爱好:"+getHobies(WordFinals.otherHobys, resume.getTher()));
	}
	
	
	 
	 /**
	  * Field initialization runs while the activity is being built on the main thread, so this
	  * handler is bound to the main looper. Worker threads post codes to it: 1 fill the views, 2
	  * server refused, 3 no reply, 0 show the delete dialog, 4 delete done, 5 invite done, 6 close
	  * the delete dialog.
	  */
	 private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					setContent();
					break;
				case 2:
					Toast.makeText(ResumePreview.this, "操作失败，请再次尝试或联系客服", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(ResumePreview.this, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					showDeleteDialog();
					break;
				case 4:
					Toast.makeText(ResumePreview.this, "提示：删除简历成功！", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(ResumePreview.this, "提示：邀请简历成功！", Toast.LENGTH_SHORT).show();
					// After a successful invitation the screen closes and returns to the previous
					// one.
					onBackPressed();
					break;
				case 6:
					// Guards against message 6 arriving before any delete dialog exists, or after
					// it has closed.
					if (dialogDelete != null && dialogDelete.isShowing()) {
						dialogDelete.dismiss();
					}
					break;
				}
			}
		};
		 
		 
		 //删除简历
		 public void Deleteresume(){
			 // Deleteresume, InvitationResume and LosingResume post to the same endpoint with the
			 // same fields. They differ only in the status code and in the content value.
			 new Thread(){
				 public void run() {
					 String url="http://api.campus-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=jlstatus";
					 List<NameValuePair> params = new ArrayList<NameValuePair>();
					 params.add(new BasicNameValuePair("content", ""));//拒绝或者邀请原因
					 params.add(new BasicNameValuePair("shid", MyApplication.sf.getString("shid", "")));
					 // The resume type sent back is the one of the list row that opened the
					 // preview, so these actions work before the preview has loaded.
					 params.add(new BasicNameValuePair("resumetype", resumestype+""));//简历类型  1：小升初，2：初升高
					 params.add(new BasicNameValuePair("status", "5"));//5 删除简历
					 params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid() + ""));//我的id
					 params.add(new BasicNameValuePair("bindingaccount",Bindingaccount));//绑定账户
					 params.add(new BasicNameValuePair("newsid", newid + ""));//简历id
					 System.out.println("看看删除传的什么:"+params);
					 String json = HttpUtil.postConnect(url, params);
					 // A null reply is treated as a network failure (code 3). A reply that cannot
					 // be read as JSON only prints a stack trace, and no message is sent.
					 if(json!=null){
						 JSONObject obj = HttpUtil.jsonToObj(json);
						 System.out.println("删除简历结果信息:"+json);
							   try {
								int result=obj.getInt("result");
								if(result==1){
									// Success only shows a toast; the screen stays open.
									handler.sendEmptyMessage(4);
								}else{
									handler.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
					 }else{
						 handler.sendEmptyMessage(3);
					 }
				 }
			 }.start();
		 }
		 
		 
		//邀请简历
		 public void InvitationResume(){
			 // Sends the invitation with the message the user typed.
			 new Thread(){
				 public void run() {
					 String url="http://api.campus-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=jlstatus";
					 List<NameValuePair> params = new ArrayList<NameValuePair>();
					 // comment holds the last trimmed text. The confirm button is enabled only
					 // while that text is non-empty.
					 params.add(new BasicNameValuePair("content", comment));//拒绝或者邀请原因
					 params.add(new BasicNameValuePair("shid", MyApplication.sf.getString("shid", "")));
					 params.add(new BasicNameValuePair("resumetype", resumestype+""));//简历类型  1：小升初，2：初升高
					 params.add(new BasicNameValuePair("status", "3"));//3 邀请
					 params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid() + ""));//我的id
					 params.add(new BasicNameValuePair("newsid", newid + ""));//简历id
					 params.add(new BasicNameValuePair("bindingaccount",Bindingaccount));//绑定账户
					 System.out.println("看看邀请传的什么:"+params);
					 String json = HttpUtil.postConnect(url, params);
					 if(json!=null){
						 JSONObject obj = HttpUtil.jsonToObj(json);
						 System.out.println("邀请简历结果信息:"+json);
							   try {
								int result=obj.getInt("result");
								if(result==1){
									// Code 5 both shows a toast and closes this screen.
									handler.sendEmptyMessage(5);
								}else{
									handler.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
					 }else{
						 handler.sendEmptyMessage(3);
					 }
				 }
			 }.start();
		 }
		 
		//落选简历
		 public void LosingResume(){
			 // Rejects the resume with no message attached.
			 new Thread(){
				 public void run() {
					 String url="http://api.campus-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=jlstatus";
					 List<NameValuePair> params = new ArrayList<NameValuePair>();
					 params.add(new BasicNameValuePair("content", ""));//落选简历不传留言内容
					 params.add(new BasicNameValuePair("shid", MyApplication.sf.getString("shid", "")));
					 params.add(new BasicNameValuePair("resumetype", resumestype+""));//简历类型  1：小升初，2：初升高
					 params.add(new BasicNameValuePair("status", "2"));//2 拒绝
					 params.add(new BasicNameValuePair("userid", MyApplication.user.getUserid() + ""));//我的id
					 params.add(new BasicNameValuePair("newsid", newid + ""));//简历id
					 params.add(new BasicNameValuePair("bindingaccount",Bindingaccount));//绑定账户
					 System.out.println("看看落选传的什么:"+params);
					 String json = HttpUtil.postConnect(url, params);
					 if(json!=null){
						 JSONObject obj = HttpUtil.jsonToObj(json);
						 System.out.println("落选简历结果信息:"+json);
							   try {
								int result=obj.getInt("result");
								if(result==1){
									// On success any open delete dialog is closed first. Then,
									// 1500 ms later, code 0 opens a fresh one.
									handler.sendEmptyMessage(6);
									handler.sendEmptyMessageDelayed(0, 1500);
								}else{
									handler.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
					 }else{
						 handler.sendEmptyMessage(3);
					 }
				 }
			 }.start();
		 }
		 
		 
		private void showDeleteresume() {
				// Confirmation step: only the positive button starts the delete request. The
				// negative button does nothing beyond the dialog's own dismissal.
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.setTitle("删除简历").setMessage("确定删除此简历吗?")
						.setPositiveButton("立即删除", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Deleteresume();//删除我简历
							}
						}).setNegativeButton("暂不删除", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
				alertDialog.show();
		}
		
		
		private void showLosingResume() {
			// Same confirm pattern as the delete dialog. Here the positive button starts
			// LosingResume.
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("落选简历").setMessage("确定落选此简历吗?")
					.setPositiveButton("立即落选", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							LosingResume();//落选简历
						}
					}).setNegativeButton("暂不落选", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			alertDialog.show();
	}
		
		// 获得用户的兴趣爱好
		public String getHobies(String[] names, String ids) {
			// Returns "" for an empty id list. Otherwise each id is looked up by index in names,
			// and the names are joined with 、. For example, ids "0,2" give names[0]、names[2].
			if (!ids.equals("")) {
				StringBuffer sb = new StringBuffer();
				String[] hobies = ids.split(",");
				for (int i = 0; i < hobies.length; i++) {
					// Each piece must be a decimal index inside names. A blank piece, such as from
					// "1,,3", makes Integer.valueOf throw.
					sb.append(names[Integer.valueOf(hobies[i])]);
					// Stops before the last separator, so the result never ends with 、.
					if (i == hobies.length - 1) {
						break;
					}
					sb.append("、");
				}
				return sb.toString();
			}
			return "";
		}
	
	
	
	//设置成绩
	public void setScores(){
		// Chooses 4 or 7 scores by resume type, matching the block setContent made visible. It
		// then copies each score into the TextView whose id comes from LearnInformationActivity at
		// the same position.
		String score="";
		int[] scoreIds = null;
		int num = 4;
		// Type "2" uses the idp view ids and 7 scores; any other type uses ids and 4 scores.
		if(resume.getResumetype().equals("2")){
			scoreIds = LearnInformationActivity.idp;
			num = 7;
		}else{
			scoreIds = LearnInformationActivity.ids;
		}
		for(int i=0;i<num;i++){
			String key = "sub"+i;
			// Scores are read from the studyinfo keys sub0 to sub(num-1) and each followed by a
			// comma. For num 4 and scores 90, 85, 78, 92 the text is "90,85,78,92,".
			score+=resume.getStudyinfo().get(key)+",";
		}
		// Empty scores keep their place, so the pieces line up with the score views.
		String[] scores=score.split(",", -1);
		// The loop runs over the id array, not num. The ids array must not be longer than the
		// pieces split out above.
		for(int i=0;i<scoreIds.length;i++){
			// Each id is looked up in this activity's layout. An id missing from the layout gives
			// null here, and setText then throws.
			TextView tv = (TextView) findViewById(scoreIds[i]);
			tv.setText(scores[i]);
		}
	}
	
	
	
	//返回按钮
	public class ResumePreview_back_btnClick implements View.OnClickListener{
		public void onClick(View v) {
			onBackPressed();//按一次按钮返回上一个Activity
		}
	}
	
	
	//基本信息按钮
	public class BasicInform_BtnClick implements View.OnClickListener{
		public void onClick(View v) {
			// State 1 means expanded, so a tap folds the section. State 2 means folded, so a tap
			// expands it again. The five listeners below follow the same pattern, each with its
			// own counter, icon and area.
			if(BasicInform_num==1){
				BasicInform_img.setBackgroundResource(R.drawable.ic_fold);
				BasicInform_num=2;
				ResumeBasicInform_show.setVisibility(View.GONE);
			}
			else
			if(BasicInform_num==2){
				BasicInform_img.setBackgroundResource(R.drawable.ic_unfold);
				BasicInform_num=1;
				ResumeBasicInform_show.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//家庭信息按钮
	public class Family_inform_BtnClick implements View.OnClickListener{
		public void onClick(View v) {
			// Same fold toggle for the family section, driven by Family_inform_num.
			if(Family_inform_num==1){
				Family_inform_img.setBackgroundResource(R.drawable.ic_fold);
				Family_inform_num=2;
				Family_inform_show.setVisibility(View.GONE);
			}
			else
			if(Family_inform_num==2){
				Family_inform_img.setBackgroundResource(R.drawable.ic_unfold);
				Family_inform_num=1;
				Family_inform_show.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	//学习信息按钮
	public class Learn_inform_BtnClick implements View.OnClickListener{
		public void onClick(View v) {
			// Same fold toggle for the study section, which holds the score block.
			if(Learn_inform_num==1){
				Learn_inform_img.setBackgroundResource(R.drawable.ic_fold);
				Learn_inform_num=2;
				Learn_inform_show.setVisibility(View.GONE);
			}
			else
			if(Learn_inform_num==2){
				Learn_inform_img.setBackgroundResource(R.drawable.ic_unfold);
				Learn_inform_num=1;
				Learn_inform_show.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	//个人荣誉按钮
	public class PersHonor_BtnCliclk implements View.OnClickListener{
		public void onClick(View v) {
			// Same fold toggle for the honor list that setContent fills.
			if(PersHonor_num==1){
				PersHonor_img.setBackgroundResource(R.drawable.ic_fold);
				PersHonor_num=2;
				PersHonor_show.setVisibility(View.GONE);
			}
			else
			if(PersHonor_num==2){
				PersHonor_img.setBackgroundResource(R.drawable.ic_unfold);
				PersHonor_num=1;
				PersHonor_show.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//个人简介按钮
	public class PersProfile_BtnClick implements View.OnClickListener{
		public void onClick(View v) {
			if(PersProfile_num==1){
				PersProfile_img.setBackgroundResource(R.drawable.ic_fold);
				PersProfile_num=2;
				PersProfile_show.setVisibility(View.GONE);
			}
			else
			if(PersProfile_num==2){
				PersProfile_img.setBackgroundResource(R.drawable.ic_unfold);
				PersProfile_num=1;
				PersProfile_show.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	//兴趣爱好按钮
	public class InterestHob_BtnClick implements View.OnClickListener{
		public void onClick(View v) {
			if(InterestHob_num==1){
				InterestHob_img.setBackgroundResource(R.drawable.ic_fold);
				InterestHob_num=2;
				InterestHob_show.setVisibility(View.GONE);
			}
			else
			if(InterestHob_num==2){
				InterestHob_img.setBackgroundResource(R.drawable.ic_unfold);
				InterestHob_num=1;
				InterestHob_show.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	//查看通知按钮
	 public class CheckNotification_btnClick implements View.OnClickListener{
		public void onClick(View v) {
			// Passes the invitation content and student name from the loaded resume to the notice
			// screen, once it has loaded.
			if (resume == null) return;
			// The notice screen receives both values through extras and does not fetch them again.
			Intent intent=new Intent(ResumePreview.this,CheckNotification.class);
			intent.putExtra("interviewcontent", resume.getInterviewcontent());//邀请的内容
			intent.putExtra("studentname", resume.getStudentname());//学生名字
			startActivity(intent);
		}
	}
	 
	 
	 //删除简历按钮
		 public class DeleteResume_BtnClick  implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				showDeleteresume();
			}
			 
		 }
		 
		 
		 
		//邀请简历按钮
		 public class InvitationButtonClick implements View.OnClickListener{
				public void onClick(View v) {
					// Only opens the message box; the request is sent when the confirm button is
					// tapped.
					showInvitationDialog();
					}
		}
		 
		//落选简历按钮
		 public class losing_BtnClick implements View.OnClickListener{
				public void onClick(View v) {
					showLosingResume();
				}
		}
		 
		 //留言取消按钮
	 public class leavemsg_cancelClick  implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Hides the shared dialog but keeps its typed text and comment for the next opening.
			dialog.dismiss();
		}
	}
	
	
	//留言确定按钮
	public class leave_msg_confirmClick  implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Sends the invitation. This listener does not close the dialog; on success, code 5
			// leaves the screen.
			InvitationResume();
		}
	}
	 
	
	
	
}
