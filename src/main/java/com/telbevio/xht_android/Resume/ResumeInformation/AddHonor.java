/*
 * Screen for adding a new honor to the resume being edited, or editing one already there. Four
 * picker rows record a 1-based choice index in datas, and a date picker fills in the time text.
 * The certificate image is picked from the gallery or the camera, cropped to 320×320, saved to a
 * file and uploaded on a background thread that sets honorimg. Save waits for that thread, builds
 * the Honor, then either replaces the entry at the "position" extra (when the "type" extra is 1)
 * or appends it to AmongMyResume.honorList, and returns result 100. In edit mode,
 * setContentAtFirst fills the form from AmongMyResume.resume before any input.
 */
package com.telbevio.xht_android.Resume.ResumeInformation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Beans.Honor;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.AmongMyResume;
import com.telbevio.xht_android.utils.BitmapUtil;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.ImageLoaderUtil;
import com.telbevio.xht_android.utils.SetHeadTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddHonor extends Activity implements View.OnClickListener{
	
	private TextView Save_tx_Btn;
	private ImageView addHonor_image;
	private LinearLayout VotingInformation_is_back_btn;
	private RelativeLayout AddHonor_level;//获奖级别布局
	private RelativeLayout AddHonor_subject;//获奖学科布局
	private RelativeLayout AddHonor_kind;//获奖种类布局
	private RelativeLayout AddHonor_rank;//获奖等级布局
	private RelativeLayout AddHonor_certificate;//证书布局
	private RelativeLayout AddHonor_time;//日期布局
	private TextView addHonor_time;
	private EditText addHonor_title;
	private Honor honor;//声明奖项
	
	/**
	 * Array order sets meaning: datas stores which+1, so stored value 1 is always the first
	 * element, and setHonorDetails subtracts 1 to read it back.
	 */
	private String level[] = {"国家级","市级","区级","校级"};
	private String subject[] = {"语文","数学","英语","化学","物理","音乐","美术","体育","其他"};
	private String kind[] = {"竞赛类","考试类","考级类"};
	private String rank[] = {"特等奖","一等奖","二等奖","三等奖","入围奖","其他"};
	/**
	 * Maps "lever", "subj", "class" and "num" to the chosen 1-based index. A row never picked
	 * gives null here, and Save then writes the text "null" for it.
	 */
	private Map<String, Integer> datas = new HashMap<String, Integer>();
	/**
	 * Holds the certificate's address: the upload result for a new image, or the existing value in
	 * edit mode.
	 */
	private String honorimg;
	/**
	 * Written by getImageToView; Save joins it so that honorimg has been set before it is read.
	 */
	private Thread upload;// 证书图片的上传
	
	/**
	 * Holds the level, subject, kind and rank rows in that order. setHonorDetails indexes this
	 * list in parallel with its strs, keys and picker arrays, so the order must stay the same.
	 */
	private List<RelativeLayout> rls = new ArrayList<RelativeLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_honor);
		// init must run first: addListener and setContentAtFirst both use the views and the rls
		// list it fills.
		init();
		addListener();
		setContentAtFirst();
	}
	
	private void init(){
		honor = new Honor();//实例化奖项
		
		VotingInformation_is_back_btn = (LinearLayout) findViewById(R.id.VotingInformation_is_back_btn);
		Save_tx_Btn = (TextView) findViewById(R.id.Save_tx_Btn);
		AddHonor_level = (RelativeLayout) findViewById(R.id.AddHonor_level);//获奖级别布局
		rls.add(AddHonor_level);
		AddHonor_subject = (RelativeLayout) findViewById(R.id.AddHonor_subject);//获奖学科布局
		rls.add(AddHonor_subject);
		AddHonor_kind = (RelativeLayout) findViewById(R.id.AddHonor_kind);//获奖种类布局
		rls.add(AddHonor_kind);
		AddHonor_rank = (RelativeLayout) findViewById(R.id.AddHonor_rank);//获奖等级布局
		rls.add(AddHonor_rank);
		AddHonor_certificate = (RelativeLayout) findViewById(R.id.AddHonor_certificate);//证书布局
		
		AddHonor_time = (RelativeLayout) findViewById(R.id.AddHonor_time);//日期布局
		addHonor_title = (EditText) findViewById(R.id.addHonor_title);//奖项标题
		addHonor_time = (TextView) findViewById(R.id.addHonor_time);
		addHonor_image = (ImageView) findViewById(R.id.addHonor_image);//奖项图片
	}
	
	private void addListener(){
		VotingInformation_is_back_btn.setOnClickListener(this);
		Save_tx_Btn.setOnClickListener(this);
		
		AddHonor_level.setOnClickListener(this);
		AddHonor_subject.setOnClickListener(this);
		AddHonor_kind.setOnClickListener(this);
		AddHonor_rank.setOnClickListener(this);
		AddHonor_certificate.setOnClickListener(this);
		AddHonor_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.VotingInformation_is_back_btn:
			onBackPressed();
			break;

		case R.id.Save_tx_Btn:
			try {
				if (upload != null) {
					// Blocks the UI thread until the certificate upload finishes.
					upload.join();// 证书图片还在上传时，等它的地址
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			honor.setHonorname(addHonor_title.getText().toString());
			honor.setHonortime(addHonor_time.getText().toString());
			honor.setHonorclass(""+datas.get("class"));
			honor.setHonorlever(""+datas.get("lever"));
			honor.setHonornum(""+datas.get("num"));
			honor.setHonorsubj(""+datas.get("subj"));
			honor.setHonorimg(honorimg);
			
			// A type extra of 1 means an existing honor was opened; position defaults to 0 if
			// absent.
			if (getIntent().getIntExtra("type", 0) == 1) {// 查看已有奖项后保存：替换它
				AmongMyResume.honorList.set(getIntent().getIntExtra("position", 0), honor);
			} else {
				AmongMyResume.honorList.add(honor);//添加奖项
			}
			// Result code 100 tells the caller that honorList has changed.
			setResult(100);
			finish();
			break;
			
		case R.id.AddHonor_level:
			selectInfo(AddHonor_level, level,"获奖级别","lever");
			break;
			
		case R.id.AddHonor_subject:
			selectInfo(AddHonor_subject, subject,"获奖学科","subj");
			break;
			
		case R.id.AddHonor_kind:
			selectInfo(AddHonor_kind, kind,"获奖类型","class");
			break;
			
		case R.id.AddHonor_rank:
			selectInfo(AddHonor_rank, rank,"获奖等级","num");
			break;
			
			
		case R.id.AddHonor_time:
			showDialog(AddHonor_time_dialog_id);
			break;
			
		case R.id.AddHonor_certificate:
			showDialog();
			break;

		default:
			break;
		}

	}
	
	/*
	 * 查看已有奖项时初始化数据
	 */
	public void setContentAtFirst(){
		// The form is filled only when a resume is loaded and the screen was opened to edit. Any
		// failure, such as a bad position or a non-numeric stored value, is only logged and can
		// leave the form partly filled.
		if(AmongMyResume.Resumeid != null){
			if(getIntent().getIntExtra("type", 0)==1){
				try {
					Honor h = AmongMyResume.resume.getHonor().get(getIntent().getIntExtra("position", 0));
					addHonor_title.setText(h.getHonorname());
					List<String[]> list = new ArrayList<>();
					list.add(level);
					list.add(subject);
					list.add(kind);
					list.add(rank);
					setHonorDetails(h, list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/*
	 * 选择奖项级别 学科等信息
	 */
	public void selectInfo(RelativeLayout view,final String[] strs,String title,final String property){
		// Each pick shows the chosen text in the row's fanweia_tx view and stores which+1. For
		// example, choosing the second level (index 1) stores 2 under "lever". The negative button
		// only closes the list.
		new AlertDialog.Builder(AddHonor.this).setTitle(title).setItems(strs, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TextView tv = (TextView) view.findViewById(R.id.fanweia_tx);
				tv.setText(strs[which]);
				tv.setTextColor(0xff249cd5);
				datas.put(property, which+1);
			}
		}).setNegativeButton("确定",null).show();
	}
	
	
	/*
	 * 为布局设置内容
	 */
	public void setHonorDetails(Honor h,List<String[]> list){
		// The first four entries are 1-based index strings for the rows in rls, and the last is
		// the date text. For example, a lever of "2" sets datas "lever" to 2 and shows level[1].
		String[] strs = {h.getHonorlever(),h.getHonorsubj(),h.getHonorclass(),h.getHonornum(),h.getHonortime()};
		String[] keys = {"lever","subj","class","num"};
		for (int i = 0; i < strs.length; i++) {
			if(i<strs.length-1){
				TextView tv = (TextView) rls.get(i).findViewById(R.id.fanweia_tx);
				datas.put(keys[i], Integer.valueOf(strs[i]));
				tv.setText(""+list.get(i)[Integer.valueOf(strs[i])-1]);
				tv.setTextColor(0xff249cd5);
			}else{
				addHonor_time.setText(""+strs[i]);
				addHonor_time.setTextColor(0xff249cd5);
			}
		}
		// Keeping the existing address means saving without a new certificate keeps the old image.
		honorimg = h.getHonorimg();
		ImageLoaderUtil.imageLoader.displayImage(honorimg, addHonor_image,ImageLoaderUtil.options);
	}
	
	
	/*
	 * 构建对话框
	 */
	private static final int AddHonor_time_dialog_id = 0;
	/**
	 * showDialog(int) creates the dialog here once and reuses it afterwards. DatePicker months are
	 * zero-based, so the preset is 1 February 2004.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case AddHonor_time_dialog_id:
			dialog = new DatePickerDialog(this,mDateSetListener,2004,1,1);
			break;

		default:
			break;
		}
		return dialog;
	}
	/*
	 * 相关时间设置事件
	 */
	private android.app.DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String month;
			// monthOfYear is zero-based, so values 0–8 (months 1–9) get a leading zero. For
			// example, 2004, 1, 5 becomes 2004年02月05日.
			if(monthOfYear <9){
				month = "0"+(monthOfYear+1);
			}else {
				month = String.valueOf(monthOfYear+1);
			}
			String day;
			if(dayOfMonth <10){
				day = "0"+dayOfMonth;
			}else{
				day = String.valueOf(dayOfMonth);
			}
			addHonor_time.setText(new StringBuilder().append(year).append("年").append(month).append("月").append(day).append("日"));
			addHonor_time.setTextColor(0xff249cd5);
		}
	};
	
	/*
	 * 选择图片来源的对话框
	 */
    private void showDialog() {  
        // The tapped item index is compared with the request codes: item 0 (gallery) matches
        // IMAGE_REQUEST_CODE 0 and item 1 (camera) matches CAMERA_REQUEST_CODE 1. Reordering the
        // items or the codes breaks this mapping.
        new AlertDialog.Builder(this)  
                        .setItems(new String[] { "从相册中选取", "拍照" },  
                                        new DialogInterface.OnClickListener() {  
  
                                                public void onClick(DialogInterface dialog, int which) {  
                                                        switch (which) {  
  
                                                        case IMAGE_REQUEST_CODE:  
                                                                Intent intentFromGallery = new Intent();  
                                                                intentFromGallery.setType("image/*"); // 设置文件类型  
                                                                intentFromGallery  
                                                                                .setAction(Intent.ACTION_GET_CONTENT);  
                                                                startActivityForResult(intentFromGallery,  
                                                                                IMAGE_REQUEST_CODE);  
                                                                break;  
                                                        case CAMERA_REQUEST_CODE:  
                                                        	Intent intentFromCapture = new Intent(  
                                                                                MediaStore.ACTION_IMAGE_CAPTURE);  
                                                        	// 判断存储卡是否可以用，可用进行存储  
                                                        	if (SetHeadTools.hasSdcard()) {  
                                                        		// The photo goes to IMAGE_FILE_NAME at the storage
                                                        		// root, which is the same path onActivityResult
                                                        		// reads after capture.
                                                        		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,  
                                                        				Uri.fromFile(new File(Environment  
                                                        						.getExternalStorageDirectory(),  
                                                        						IMAGE_FILE_NAME)));  
                                                        	}  
                                                        	startActivityForResult(intentFromCapture,  
                                                        			CAMERA_REQUEST_CODE);  
                                                        	break;  
                                                        }  
                                                }  
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
                                                  
                                        public void onClick(DialogInterface dialog, int which) {  
                                                dialog.dismiss();  
                                        }  
                        }).show();  
    }
    
    /*
	 * 从对话框选择不同的事件和设置
	 */
    private static final String IMAGE_FILE_NAME = "honorImage.jpg";
    /**
     * The cropped image is written under /Xiaohuitong/ with this name, both by the crop intent and
     * by getImageToView.
     */
    private static final String IMAGE_UPLOAD_FACE = "honorFace.jpg";
	// 请求码  
    private static final int IMAGE_REQUEST_CODE = 0;  
    private static final int CAMERA_REQUEST_CODE = 1;  
    /**
     * Request code for the crop step, whose result carries the bitmap.
     */
    private static final int RESULT_REQUEST_CODE = 2;
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  

        // The crop output target is built for every result but used only by the gallery and camera
        // cases.
        File newfile= new File(Environment.getExternalStorageDirectory()+"/Xiaohuitong/"+IMAGE_UPLOAD_FACE) ;
        Uri newuri=Uri.fromFile(newfile);
        // A cancelled pick, capture or crop leaves everything as it was.
        if (resultCode != RESULT_CANCELED) {  
                switch (requestCode) {  
                case IMAGE_REQUEST_CODE:  
                	// The gallery returns the chosen image's Uri, which is then sent to cropping.
                	startPhotoZoom(data.getData(), newuri); 
                        break;  
                case CAMERA_REQUEST_CODE:  
                		// 判断存储卡是否可用，存储照片文件  
                        if (SetHeadTools.hasSdcard()) {  
                                File tempFile = new File(Environment.getExternalStorageDirectory()+"/"+ IMAGE_FILE_NAME);  
                                startPhotoZoom(Uri.fromFile(tempFile), newuri); 
                        } else {  
                                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)  
                                                .show();  
                        }  
  
                        break;  
                // The crop result can arrive with no data, and nothing is changed in that case.
                case RESULT_REQUEST_CODE:  
                        if (data != null) {  
                                getImageToView(data);  
                        }  
                        break;
				default:
					Toast.makeText(this, "出错拉", 1000).show();
					break;
                }  
        }  
    }
    
    /*
	 * 裁剪图片方法实现
	 */
    public void startPhotoZoom(Uri uri, Uri newuri) {   
        // Requests a 1:1 crop scaled to 320×320. Because return-data is true, the bitmap comes
        // back in the "data" extra that getImageToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");    
        intent.setDataAndType(uri, "image/*");    
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 1);    
        intent.putExtra("aspectY", 1);   
        intent.putExtra("outputX", 320);   
        intent.putExtra("outputY", 320);    
        intent.putExtra("return-data", true); 
        intent.putExtra(MediaStore.EXTRA_OUTPUT, newuri);
        intent.putExtra("outputFormat", "JPEG");   
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }  
	
	/**
	 * Saves the cropped bitmap to the /Xiaohuitong/ file. Only if the save succeeds does it show
	 * the preview and start the upload thread, whose result replaces honorimg.
	 */
	private void getImageToView(Intent data) {  
        Bundle extras = data.getExtras();  
        if (extras != null) {  
        	 Bitmap photo = extras.getParcelable("data");  
             // 保存图像到存储卡  
             String filePath = Environment.getExternalStorageDirectory() .getAbsolutePath()+ "/Xiaohuitong/" + IMAGE_UPLOAD_FACE;  
             boolean isDone = BitmapUtil.saveBitmap2file(photo, filePath);  
             if (isDone) {  
                     Drawable drawable = new BitmapDrawable(photo);  
                     addHonor_image.setImageDrawable(drawable);  
                     (upload = new Thread(){
               		  public void run() {
               			  // The upload address carries the current user's id.
               			  String url = "http://api.campus.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=commuppic&userid="+MyApplication.user.getUserid();
               			  honorimg = HttpUtil.uploadImage(url,filePath);
               		  };
               	  }).start();
             }  
        }  
    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
