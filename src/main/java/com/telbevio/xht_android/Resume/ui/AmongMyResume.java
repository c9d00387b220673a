/*
 * Hub screen for editing one child's resume. It reads the binding account, student name, resume id
 * and type from the launching intent, and when an id is present it fetches the stored resume on a
 * worker thread into the static resume and honorList. Six rows open the section editors. The
 * avatar runs a pick-or-capture, crop and upload chain through onActivityResult that leaves the
 * uploaded address in resumeFace. Save appends the key fields to the static params list and posts
 * it on a worker thread; the handler then closes the progress dialog and either shows the server's
 * message or returns result 100.
 */
package com.telbevio.xht_android.Resume.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.Honor;
import com.telbevio.xht_android.Beans.Resume;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ResumeInformation.BasicInformationActivity;
import com.telbevio.xht_android.Resume.ResumeInformation.FamilyInformationActivity;
import com.telbevio.xht_android.Resume.ResumeInformation.InterestsHobbiesActivity;
import com.telbevio.xht_android.Resume.ResumeInformation.LearnInformationActivity;
import com.telbevio.xht_android.Resume.ResumeInformation.PersonalHonorActivity;
import com.telbevio.xht_android.Resume.ResumeInformation.PersonalProfileActivity;
import com.telbevio.xht_android.utils.CustomProgressDialog;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.SetHeadTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入我的简历首要判断的界面
 */
public class AmongMyResume extends Activity {
	private RelativeLayout MyResume_BasicInformation_btn;
	private RelativeLayout MyResume_FamilyInformation_btn;
	private RelativeLayout MyResume_LearnInformation_btn;
	private RelativeLayout MyResume_PersonalHonor_btn;
	private RelativeLayout MyResume_PersonalProfile_btn;
	private RelativeLayout MyResume_InterestsHobbies_btn;

	private LinearLayout MyResume_back_btn;// 返回上一页
	private TextView Save_tx_Btn;// 保存
	private TextView ResumeType_tx;// 显示在姓名那边的那个小字
	private ImageView MyResume_head_img;// 头像
	private RelativeLayout SelectStudentName_btn;// 选择子女的那个姓名的按钮

	/**
	 * Stays null until the upload thread in getImageToView returns, and is sent as jlavatar on
	 * save with whatever value it holds at that moment.
	 */
	private String resumeFace;// 简历头像的url地址

	private CustomProgressDialog loading_Dialog;

	/**
	 * These are static, so other classes can read and replace them without a reference to this
	 * activity; init resets honorList and params and overwrites Resumeid and Resume_type each time
	 * this screen is created.
	 */
	public static Resume resume;// 用于接收解析的简历单
	public static String Resumeid = null;// 用来存储获取简历的id
	public static int Resume_type = 0;// 用来存储简历的类型：1：小升初 2：初升高
	/**
	 * Filled by the save click and then posted whole by saveResume; entries are appended rather
	 * than replaced, so anything already in the list is posted along with them.
	 */
	public static List<NameValuePair> params;// 用来上传保存的重要参数列表
	private String Bindingaccount;// 用来存放简历列表传过来的绑定帐号
	private String Bindingstudentname;// 用来存放简历列表传过来的真实姓名
	private TextView student_my_stuname;// 姓名
	private TextView student_my_phonenumber;// 电话号码

	public static List<Honor> honorList;

	// 用到的头像资源

	/* 头像名称 */
	private static final String IMAGE_UPLOAD_FACE = "resumeFace.jpg";
	/* 请求识别码 */
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Request codes tell onActivityResult which step finished: 0 is a gallery pick, 1 a camera
	 * capture and 2 a crop; the camera writes IMAGE_FILE_NAME and the crop writes
	 * IMAGE_UPLOAD_FACE, both at the external storage root.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "resumeFaceImage.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_among_my_resume);
		init();
		Listening();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 获取简历列表传过来的绑定帐号
		Bundle extras = getIntent().getExtras();
		// Precondition: the launching intent must carry extras, because the bundle is used here
		// without a null check.
		Bindingaccount = extras.getString("Bindingaccount");
		Bindingstudentname = extras.getString("Bindingstudentname");
		System.out.println("简历列表传过来的绑定帐号:" + Bindingaccount);
		System.out.println("简历列表传过来的真实姓名:" + Bindingstudentname);

		loading_Dialog = new CustomProgressDialog(AmongMyResume.this,
				R.style.dialog1);
		// 设置为false，按对话框以外的地方不起作用。按返回键起作用
		loading_Dialog.setCanceledOnTouchOutside(false);
		honorList = new ArrayList<Honor>();
		params = new ArrayList<NameValuePair>();
		Resumeid = getIntent().getStringExtra("Resumeid");// 获取简历的id
		System.out.println("看下编辑简历的id:" + Resumeid);
		// Defaults to 0 when absent; only 1 and 2 change the title texts below, and any other
		// value leaves them as the layout sets them.
		Resume_type = getIntent().getIntExtra("Resume_type", 0);
		System.out.println("简历类型为:" + Resume_type);

		MyResume_back_btn = (LinearLayout) findViewById(R.id.MyResume_back_btn);
		Save_tx_Btn = (TextView) findViewById(R.id.Save_tx_Btn);
		ResumeType_tx = (TextView) findViewById(R.id.ResumeType_tx);
		MyResume_head_img = (ImageView) findViewById(R.id.MyResume_head_img);
		SelectStudentName_btn = (RelativeLayout) findViewById(R.id.SelectStudentName_btn);
		student_my_stuname = (TextView) findViewById(R.id.student_my_stuname);
		student_my_phonenumber = (TextView) findViewById(R.id.student_my_phonenumber);
		MyResume_BasicInformation_btn = (RelativeLayout) findViewById(R.id.MyResume_BasicInformation_btn);
		MyResume_FamilyInformation_btn = (RelativeLayout) findViewById(R.id.MyResume_FamilyInformation_btn);
		MyResume_LearnInformation_btn = (RelativeLayout) findViewById(R.id.MyResume_LearnInformation_btn);
		MyResume_PersonalHonor_btn = (RelativeLayout) findViewById(R.id.MyResume_PersonalHonor_btn);
		MyResume_PersonalProfile_btn = (RelativeLayout) findViewById(R.id.MyResume_PersonalProfile_btn);
		MyResume_InterestsHobbies_btn = (RelativeLayout) findViewById(R.id.MyResume_InterestsHobbies_btn);

		if (Resume_type == 1) {
			ResumeType_tx.setText("(小升初)");
			student_my_stuname.setText(Bindingstudentname + "的简历(小升初)");
		} else if (Resume_type == 2) {

			ResumeType_tx.setText("(初升高)");
			student_my_stuname.setText(Bindingstudentname + "的简历(初升高)");
		}
		// Concatenating an empty string makes the argument a String, so setText shows the value as
		// text whatever type getNumber returns.
		student_my_phonenumber.setText(MyApplication.user.getNumber() + "");

		// An absent or empty id means a new resume, and an empty Resume is created at once;
		// otherwise resume is assigned later by the fetch thread and holds its previous static
		// value until the reply is parsed.
		if (Resumeid == null || Resumeid.equals("")) {
			resume = new Resume();
		} else {
			getResumeDetails();
		}

	}

	/**
	 * 监听
	 */
	private void Listening() {
		MyResume_back_btn.setOnClickListener(new MyResume_back_btnClick());
		Save_tx_Btn.setOnClickListener(new Save_tx_BtnClick());
		MyResume_head_img.setOnClickListener(new MyResume_head_imgClick());
		SelectStudentName_btn
		        .setOnClickListener(new SelectStudentName_btnClick());
		MyResume_BasicInformation_btn
		        .setOnClickListener(new MyResume_BasicInformation_btnClick());
		MyResume_FamilyInformation_btn
		        .setOnClickListener(new MyResume_FamilyInformation_btnClick());
		MyResume_LearnInformation_btn
		        .setOnClickListener(new MyResume_LearnInformation_btnClick());
		MyResume_PersonalHonor_btn
		        .setOnClickListener(new MyResume_PersonalHonor_btnClick());
		MyResume_PersonalProfile_btn
		        .setOnClickListener(new MyResume_PersonalProfile_btnClick());
		MyResume_InterestsHobbies_btn
		        .setOnClickListener(new MyResume_InterestsHobbies_btnClick());
	}

	/**
	 * 用来接收保存结果的handler
	 */
	private Handler handler = new Handler() {

		// The handler was created on the main thread, so this runs there and may touch views; the
		// progress dialog is closed for every message before the what code is read.
		public void handleMessage(android.os.Message msg) {
			if (loading_Dialog.isShowing()) {
				loading_Dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				String message = (String) msg.obj;
				Toast.makeText(AmongMyResume.this, message, Toast.LENGTH_SHORT)
				        .show();// 返回保存失败的原因
				break;
			case 1:// 简历保存成功
				Toast.makeText(AmongMyResume.this, "简历保存成功",
				        Toast.LENGTH_SHORT).show();
				// Result code 100 tells a caller that started this screen for a result that the
				// save succeeded.
				setResult(100);
				finish();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 获取简历详情
	 */
	public void getResumeDetails() {
		new Thread() {
			@Override
			public void run() {
				String url = "http://api.school-resume.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=previewresumes";
				// The query adds the user id, binding account and resume type, with newsid fixed
				// at 0.
				url = url + "&" + "userid=" + MyApplication.user.getUserid()
				        + "&" + "bindingaccount=" + Bindingaccount + "&"
				        + "resumestype=" + Resume_type + "&" + "newsid=0";

				String json = HttpUtil.getConnect(url);

				System.out.println("看看返回" + json);
				// Any exception while parsing or reading the honors is only printed; the screen is
				// never told whether the fetch succeeded.
				try {
					resume = MyApplication.gson.fromJson(json, Resume.class);
					honorList = resume.getHonor();// 已有的荣誉：个人荣誉页显示它，新加的也加在这里，保存时一起上传

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 保存简历
	 */
	public void saveResume() {
		new Thread() {
			@Override
			public void run() {
				String path = "http://api.school-resume.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=savejl";
				// Blocks this worker thread until the POST of params returns.
				String json = HttpUtil.postConnect(path, params);
				System.out
				        .println("保存简历要的东西params:" + AmongMyResume.params);
				System.out.println("建立保存返回值" + json);
				JSONObject obj = HttpUtil.jsonToObj(json);
				// A parsable reply with result 1 sends what=1, any other result sends what=0 with
				// the server's message, and no parsable reply sends what=0 with a network text; a
				// JSONException is only printed and sends nothing.
				if (null != obj) {
					try {
						int result = obj.getInt("result");

						if (result == 1) {
							// 保存成功
							handler.sendEmptyMessage(1);
						} else {
							Message msg = handler.obtainMessage();
							// The handler casts this to String, so the reply's message field is
							// expected to be a JSON string.
							msg.obj = obj.get("message");
							msg.what = 0;
							msg.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {// 没有返回或返回的不是json：关掉进度框并提示
					handler.obtainMessage(0, "网络异常，请检查你的网络").sendToTarget();
				}

			}
		}.start();
	}

	/*-------------------------------------------------上传头像的详细⬇》Start-------------------------------------------------*/

	/**
	 * 显示选择对话框
	 */
	private void showDialog() {

		// Item 0 opens the gallery and item 1 the camera; both come back through onActivityResult
		// under their request codes.
		new AlertDialog.Builder(this)
		        .setTitle("设置头像")
		        .setItems(new String[] { "从相册中选取", "拍照" },
		                new DialogInterface.OnClickListener() {

			                @Override
			                public void onClick(DialogInterface dialog,
			                        int which) {
				                switch (which) {
				                case 0:// 选择本地照片
					                Intent intentFromGallery = new Intent();
					                intentFromGallery.setType("image/*");
					                intentFromGallery
					                        .setAction(Intent.ACTION_GET_CONTENT);
					                startActivityForResult(intentFromGallery,
					                        IMAGE_REQUEST_CODE);
					                break;
				                case 1:// 拍照
					                Intent intentFromCapture = new Intent(
					                        MediaStore.ACTION_IMAGE_CAPTURE);
					                // 判断存储卡是否可用，存储照片文件
					                if (SetHeadTools.hasSdcard()) {
						                // The camera saves its photo to IMAGE_FILE_NAME at the
						                // storage root, and onActivityResult hands that file to
						                // the crop step; without a card no output is set and no
						                // crop follows.
						                intentFromCapture.putExtra(
						                        MediaStore.EXTRA_OUTPUT,
						                        Uri.fromFile(new File(
						                                Environment
						                                        .getExternalStorageDirectory(),
						                                IMAGE_FILE_NAME)));
					                }

					                startActivityForResult(intentFromCapture,
					                        CAMERA_REQUEST_CODE);
					                break;
				                default:
					                break;
				                }
			                }
		                })
		        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        dialog.dismiss();
			        }
		        }).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the gallery and camera branches crop into this one file, which getImageToView later
		// uploads by path.
		File newfile = new File(Environment.getExternalStorageDirectory()
		        + "/" + IMAGE_UPLOAD_FACE);
		Uri newuri = Uri.fromFile(newfile);
		// A cancelled pick, capture or crop ends the chain with nothing changed.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// data.getData() is the picked image's content Uri, the source for the crop.
			startPhotoZoom(data.getData(), newuri);
			break;
		case CAMERA_REQUEST_CODE:

			if (SetHeadTools.hasSdcard()) {
				File tempFile = new File(
				        Environment.getExternalStorageDirectory() + "/"
				                + IMAGE_FILE_NAME);
				// Reads back the file the camera wrote through EXTRA_OUTPUT in showDialog.
				startPhotoZoom(Uri.fromFile(tempFile), newuri);
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
				        .show();
			}
			break;
		case RESULT_REQUEST_CODE:
			// The crop result is only shown and uploaded when an intent came back.
			if (data != null) {
				getImageToView(data);
			}
			break;
		default:
			Toast.makeText(this, "出错拉", 1000).show();
			break;
		}
	}

	/**
	 * 截取照片
	 * 
	 * @param uri
	 * @param newuri
	 */
	public void startPhotoZoom(Uri uri, Uri newuri) {

		// Asks the system crop activity for a square 1:1 crop scaled to 320 by 320, returned as a
		// bitmap in the extras because of return-data and also written as JPEG to newuri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);

		// 下面这句指定裁剪后的照片存储的路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, newuri);
		intent.putExtra("outputFormat", "JPEG");
		// The result arrives back as RESULT_REQUEST_CODE.
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 显示裁剪之后的图片并上传
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();

		if (extras != null) {
			// The preview uses the bitmap from the data extra, while the upload below reads the
			// JPEG file that the crop wrote.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			MyResume_head_img.setImageDrawable(drawable);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The upload runs off the main thread; resumeFace receives the returned
					// address, and a save pressed before it returns sends the earlier value.
					String url = "http://api.school-resume.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=commuppic&userid="
					        + MyApplication.user.getUserid();
					resumeFace = HttpUtil.uploadImage(url,
					        Environment.getExternalStorageDirectory()
					                .getAbsolutePath() + "/" + IMAGE_UPLOAD_FACE);
					System.out.println("简历头像上传的url:" + resumeFace);
				}
			}).start();
		}
	}

	/*-------------------------------------------------上传头像的详细代码》End-------------------------------------------------*/

	/*-------------------------------------------------以下是Onclick点击事件栏⬇-------------------------------------------------*/

	// 返回键的点击事件
	public class MyResume_back_btnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	// 头像的那个按钮
	public class MyResume_head_imgClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			showDialog();
		}
	}

	// 选择你家孩子姓名的点击事件
	public class SelectStudentName_btnClick implements OnClickListener {

		@Override
		public void onClick(View v) {

		}
	}

	// 保存上传的点击事件
	public class Save_tx_BtnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Shows the progress dialog that the handler closes when saveResume reports back.
			if (!loading_Dialog.isShowing()) {
				loading_Dialog.show();
			}

			// Six fields are appended per click; resumeid is null for a new resume and jlavatar is
			// null when no avatar has been uploaded.
			params.add(new BasicNameValuePair("userid", MyApplication.user
			        .getUserid() + ""));
			params.add(new BasicNameValuePair("resumeid", Resumeid));
			params.add(new BasicNameValuePair("resumetype", Resume_type + ""));
			params.add(new BasicNameValuePair("honor", MyApplication.gson
			        .toJson(honorList)));
			params.add(new BasicNameValuePair("bindingaccount", Bindingaccount));
			params.add(new BasicNameValuePair("jlavatar", resumeFace));
			saveResume();

		}
	}

	// 基本信息的那个按钮
	public class MyResume_BasicInformation_btnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AmongMyResume.this,
			        BasicInformationActivity.class);
			// Only the basic information screen receives the student name; the other section
			// screens are started with no extras.
			intent.putExtra("Bindingstudentname", Bindingstudentname);
			startActivity(intent);
		}
	}

	// 家庭信息的那个按钮
	public class MyResume_FamilyInformation_btnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AmongMyResume.this,
			        FamilyInformationActivity.class);
			startActivity(intent);
		}
	}

	// 学习信息的那个按钮
	public class MyResume_LearnInformation_btnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AmongMyResume.this,
			        LearnInformationActivity.class);
			startActivity(intent);
		}
	}

	// 个人荣誉的那个按钮
	public class MyResume_PersonalHonor_btnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AmongMyResume.this,
			        PersonalHonorActivity.class);
			startActivity(intent);
		}
	}

	// 个人简介的那个按钮
	public class MyResume_PersonalProfile_btnClick implements
	        OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AmongMyResume.this,
			        PersonalProfileActivity.class);
			startActivity(intent);
		}
	}

	// 兴趣爱好的那个按钮
	public class MyResume_InterestsHobbies_btnClick implements
	        OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AmongMyResume.this,
			        InterestsHobbiesActivity.class);
			startActivity(intent);
		}
	}

}
