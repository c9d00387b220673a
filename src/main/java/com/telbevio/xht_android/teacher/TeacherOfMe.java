/*
 * Shows the signed-in user's personal page: a name with a role suffix, the account number, the
 * avatar, and rows that each open another screen. onCreate finds the views and applies
 * role-dependent visibility in init, then wires one listener class per row in Listening; most rows
 * send a signed-out user (MyApplication.user null) to Login instead. The avatar flow chains three
 * activity results: a gallery or camera pick, a system crop request, then saving the returned
 * bitmap to external storage and uploading it on a background thread. A receiver for the
 * "broadCast" action reapplies the role layout, the back key needs two presses to exit, and logout
 * clears the shared user state.
 */
package com.telbevio.xht_android.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.teacher.AdmissPage;
import com.telbevio.xht_android.Resume.ui.MyResumeActivity;
import com.telbevio.xht_android.Resume.ui.StudentsResume;
import com.telbevio.xht_android.Start.StartActivity;
import com.telbevio.xht_android.communal.InTheClass;
import com.telbevio.xht_android.communal.InTheClassHave;
import com.telbevio.xht_android.communal.MyAttention;
import com.telbevio.xht_android.communal.MyCollectionHave;
import com.telbevio.xht_android.communal.TeacherChangePassword;
import com.telbevio.xht_android.communal.TeacherSystemSettings;
import com.telbevio.xht_android.exercises.Exercises_Activity;
import com.telbevio.xht_android.information.Student_main_Activity;
import com.telbevio.xht_android.integral_mall.Integral_Mall_Activity;
import com.telbevio.xht_android.login.Login;
import com.telbevio.xht_android.utils.BitmapUtil;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.ImageLoaderUtil;
import com.telbevio.xht_android.utils.JPushUtil;
import com.telbevio.xht_android.utils.SetHeadTools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 老师的我的主页面
 */
public class
        TeacherOfMe extends Activity implements OnClickListener {

    /**
     * View fields are only assigned in init, so any code that reads them must run after onCreate
     * has called init.
     */
    private RelativeLayout TeacherOfMe_Head_portrait_btn;
    private RelativeLayout TeacherOfMe_class;
    private RelativeLayout TeacherOfMe_ReleaseManagement;
    private RelativeLayout TeacherOfMe_collection;
    private RelativeLayout TeacherOfMe_attention;
    private RelativeLayout TeacherOfMe_ChangePassword;
    private RelativeLayout TeacherOfMe_SystemSettings;
    private RelativeLayout TeacherOfMe_LogOut;
    private ImageView TeacherOfMe_Settings_head_picture;
    private RelativeLayout StudentsResume_Btn;
    private ImageLoaderUtil imageUtil;
    private TextView tea_name, tea_acount;
    private RelativeLayout Intergral_mall, danyuanceshi;
    private LinearLayout jianli_beijing, fabuguanli_lin;

    // 定义选择头像方式
    private String[] items = new String[]{"从相册中选取", "拍照",};
    /* 头像文件 */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * The cropped avatar is written to this file, kept apart from IMAGE_FILE_NAME, which is only
     * where the camera writes the raw shot before cropping.
     */
    private static final String IMAGE_UPLOAD_FACE = "touxiang.jpg";

    /* 请求识别码 */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * The three request codes pick the branch that onActivityResult takes, so each must stay
     * distinct.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;
    private LinearLayout linearLayout1;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0 so the
     * first press always shows the hint.
     */
    private long exitTime = 0; // 双击退出
    /**
     * Held in a field so that this one registered receiver instance can be referred to after init.
     */
    private ReceiveBroadCast broadCast;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView; calling it afterwards makes
        // the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_teacher_of_me);
        // init must run before Listening, because Listening attaches listeners to views that init
        // looks up and would hit null fields otherwise.
        init();
        Listening();
    }

    private void init() {
        // The binding account is set only when a user object exists; it is passed the user id
        // turned into a string, together with 0.
        if (MyApplication.user != null) {
            Student_main_Activity.setBindingaccount(
                    MyApplication.user.getUserid() + "", 0);
        }
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        fabuguanli_lin = (LinearLayout) findViewById(R.id.fabuguanli_lin);
        TeacherOfMe_Head_portrait_btn = (RelativeLayout) findViewById(R.id.TeacherOfMe_Head_portrait_btn);
        TeacherOfMe_Settings_head_picture = (ImageView) findViewById(R.id.TeacherOfMe_Settings_head_picture);

        TeacherOfMe_class = (RelativeLayout) findViewById(R.id.TeacherOfMe_class);
        TeacherOfMe_ReleaseManagement = (RelativeLayout) findViewById(R.id.TeacherOfMe_ReleaseManagement);
        TeacherOfMe_collection = (RelativeLayout) findViewById(R.id.TeacherOfMe_collection);
        TeacherOfMe_attention = (RelativeLayout) findViewById(R.id.TeacherOfMe_attention);
        TeacherOfMe_ChangePassword = (RelativeLayout) findViewById(R.id.TeacherOfMe_ChangePassword);
        TeacherOfMe_SystemSettings = (RelativeLayout) findViewById(R.id.TeacherOfMe_SystemSettings);
        TeacherOfMe_LogOut = (RelativeLayout) findViewById(R.id.TeacherOfMe_LogOut);
        StudentsResume_Btn = (RelativeLayout) findViewById(R.id.StudentsResume_Btn);
        jianli_beijing = (LinearLayout) findViewById(R.id.jianli_beijing);
        danyuanceshi = (RelativeLayout) findViewById(R.id.danyuanceshi);
        // This row needs no login check and opens Exercises_Activity directly.
        danyuanceshi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(TeacherOfMe.this,
                        Exercises_Activity.class));
            }
        });
        tea_name = (TextView) findViewById(R.id.tea_name);
        tea_acount = (TextView) findViewById(R.id.tea_acount);
        Intergral_mall = (RelativeLayout) findViewById(R.id.Intergral_mall);
        if (MyApplication.user != null) {
            System.out.println(MyApplication.user.getRoletype()+"    -------------------------------------");
            // The branches are tested in order and the first match wins. For example, roletype 4
            // with a stored "roletype" preference of "3" matches the third test and gets the (校长)
            // layout. Roletype 5 with a non-empty myClass matches nothing, so the views keep their
            // layout defaults.
            if (MyApplication.user.getRoletype() == 0) {
                tea_name.setText(MyApplication.user.getUsername() + " (学生)");
                // The row is made visible only when the stored "isxt" value is exactly "1";
                // otherwise its visibility is left as it is.
                if (MyApplication.sf.getString("isxt", "").equals("1")) {
                    danyuanceshi.setVisibility(View.VISIBLE);
                }
                Intergral_mall.setVisibility(View.GONE);
                fabuguanli_lin.setVisibility(View.GONE);
            } else if (MyApplication.user.getRoletype() == 1) {
                tea_name.setText(MyApplication.user.getUsername() + " (老师)");
                Intergral_mall.setVisibility(View.VISIBLE);
                fabuguanli_lin.setVisibility(View.VISIBLE);
                danyuanceshi.setVisibility(View.GONE);
            } else if (MyApplication.user.getRoletype() == 2) {
                tea_name.setText(MyApplication.user.getUsername() + " (组长)");
                Intergral_mall.setVisibility(View.VISIBLE);
                fabuguanli_lin.setVisibility(View.VISIBLE);
                danyuanceshi.setVisibility(View.GONE);
            } else if (MyApplication.user.getRoletype() == 3 || MyApplication.sf.getString("roletype", "").equals("3")) {
                tea_name.setText(MyApplication.user.getUsername() + " (校长)");
                Intergral_mall.setVisibility(View.GONE);
                fabuguanli_lin.setVisibility(View.VISIBLE);
                danyuanceshi.setVisibility(View.GONE);
            } else if (MyApplication.user.getRoletype() == 4 || MyApplication.myClass.size() == 0) {
                tea_name.setText(MyApplication.user.getUsername() + " (家长)");

                danyuanceshi.setVisibility(View.VISIBLE);
                fabuguanli_lin.setVisibility(View.GONE);
                Intergral_mall.setVisibility(View.GONE);
            }
            tea_acount.setText(MyApplication.user.getNumber());

            // The avatar is loaded from the user's photo URL through the shared static
            // ImageLoaderUtil.imageLoader; the imageUtil field plays no part here.
            ImageLoaderUtil.imageLoader.displayImage(
                    MyApplication.user.getPhotourl(),
                    TeacherOfMe_Settings_head_picture);
        }

        // Registering here lets any sender of the "broadCast" action make this page repeat the
        // role layout while the activity is alive.
        this.broadCast = new ReceiveBroadCast();//注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadCast");
        this.registerReceiver(broadCast, filter);

    }

    private void Listening() {
        TeacherOfMe_Head_portrait_btn
                .setOnClickListener(new TeacherOfMe_Head_portrait_btnClick());
        TeacherOfMe_class.setOnClickListener(new TeacherOfMe_classClick());
        TeacherOfMe_ReleaseManagement
                .setOnClickListener(new TeacherOfMe_ReleaseManagementClick());
        TeacherOfMe_collection
                .setOnClickListener(new TeacherOfMe_collectionClick());
        TeacherOfMe_attention
                .setOnClickListener(new TeacherOfMe_attentionClick());
        TeacherOfMe_ChangePassword
                .setOnClickListener(new TeacherOfMe_ChangePasswordClick());
        TeacherOfMe_SystemSettings
                .setOnClickListener(new TeacherOfMe_TeacherOfMe_SystemSettingsClick());
        Intergral_mall.setOnClickListener(new Integral_Mall_btClick());
        StudentsResume_Btn.setOnClickListener(new StudentsResume_BtnCilck());
        jianli_beijing.setOnClickListener(new ResumeManagement_BtnClick());
        TeacherOfMe_LogOut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showTips();
            }
        });
    }

    /**
     * More than one class opens MyResumeActivity. Otherwise the first class's binding account goes
     * under "Bindingaccount" and its getBindingschoolname() value goes under "Bindingstudentname"
     * for StudentsResume.
     */
    public class StudentsResume_BtnCilck implements OnClickListener {

        public void onClick(View arg0) {
            if (MyApplication.myClass.size() > 1) {
                Intent intent = new Intent(TeacherOfMe.this,
                        MyResumeActivity.class);
                startActivity(intent);
            } else {

                Intent intent = new Intent(TeacherOfMe.this,
                        StudentsResume.class);
                intent.putExtra("Bindingaccount",
                        MyApplication.myClass.get(0).getBindingaccount());
                intent.putExtra("Bindingstudentname",
                        MyApplication.myClass.get(0).getBindingschoolname());
                startActivity(intent);
            }
        }
    }

    public class Integral_Mall_btClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TeacherOfMe.this,
                    Integral_Mall_Activity.class);
            startActivity(intent);
        }
    }

    /**
     * Repeats the role ladder from init so that the label and row visibility follow role changes
     * made on other screens. A receiver registered without a handler runs onReceive on the main
     * thread, which is why it may touch the views directly.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播时执行的操作
            System.out.println(MyApplication.user.getRoletype());
            System.out.println("=========================================================================================");
            if (MyApplication.user.getRoletype() == 0) {
                tea_name.setText(MyApplication.user.getUsername() + " (学生)");
                if (MyApplication.sf.getString("isxt", "").equals("1")) {
                    danyuanceshi.setVisibility(View.VISIBLE);
                }

                Intergral_mall.setVisibility(View.GONE);
                fabuguanli_lin.setVisibility(View.GONE);
            } else if (MyApplication.user.getRoletype() == 1) {
                tea_name.setText(MyApplication.user.getUsername() + " (老师)");

                Intergral_mall.setVisibility(View.VISIBLE);
                fabuguanli_lin.setVisibility(View.VISIBLE);
                danyuanceshi.setVisibility(View.GONE);


            } else if (MyApplication.user.getRoletype() == 2) {
                tea_name.setText(MyApplication.user.getUsername() + " (组长)");
                Intergral_mall.setVisibility(View.VISIBLE);
                fabuguanli_lin.setVisibility(View.VISIBLE);
                danyuanceshi.setVisibility(View.GONE);
            } else if (MyApplication.user.getRoletype() == 3 || MyApplication.sf.getString("roletype", "").equals("3")) {
                tea_name.setText(MyApplication.user.getUsername() + " (校长)");
                Intergral_mall.setVisibility(View.GONE);
                fabuguanli_lin.setVisibility(View.VISIBLE);
                danyuanceshi.setVisibility(View.GONE);
            } else if (MyApplication.user.getRoletype() == 4 || MyApplication.myClass.size() == 0) {
                tea_name.setText(MyApplication.user.getUsername() + " (家长)");
                danyuanceshi.setVisibility(View.VISIBLE);
                fabuguanli_lin.setVisibility(View.GONE);
                Intergral_mall.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens AdmissPage without any login check.
     */
    public class ResumeManagement_BtnClick implements OnClickListener {

        public void onClick(View arg0) {
            Intent intent = new Intent(TeacherOfMe.this, AdmissPage.class);
            startActivity(intent);

        }
    }

    /**
     * Password change needs a user, so a null MyApplication.user is sent to Login first.
     */
    public class TeacherOfMe_ChangePasswordClick implements OnClickListener {

        public void onClick(View v) {
            if (MyApplication.user == null) {
                Intent intent = new Intent(TeacherOfMe.this, Login.class);
                startActivity(intent);
            } else {

                Intent intent = new Intent(TeacherOfMe.this,
                        TeacherChangePassword.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Settings open whether or not a user is signed in.
     */
    public class TeacherOfMe_TeacherOfMe_SystemSettingsClick implements
            OnClickListener {

        public void onClick(View v) {

            Intent intent = new Intent(TeacherOfMe.this,
                    TeacherSystemSettings.class);
            startActivity(intent);
        }
    }

    /**
     * Which class screen opens depends on myClass: null or empty opens InTheClass, one or more
     * entries opens InTheClassHave. For example, a teacher with two classes sees InTheClassHave.
     */
    public class TeacherOfMe_classClick implements OnClickListener {

        public void onClick(View v) {
            if (MyApplication.user == null) {
                Intent intent = new Intent(TeacherOfMe.this, Login.class);
                startActivity(intent);

            } else {
                Intent intent = null;
                if (MyApplication.myClass != null) {

                    if (MyApplication.myClass.size() == 0) {
                        intent = new Intent(TeacherOfMe.this, InTheClass.class);
                    } else {
                        intent = new Intent(TeacherOfMe.this,
                                InTheClassHave.class);
                    }
                } else {
                    intent = new Intent(TeacherOfMe.this, InTheClass.class);
                }
                startActivity(intent);
            }
        }
    }

    // 点击事件
    public class TeacherOfMe_Head_portrait_btnClick implements OnClickListener {

        /**
         * Only a signed-in user may change the avatar; the dialog is shown only after that check
         * passes.
         */
        public void onClick(View v) {
            if (MyApplication.user == null) {
                Intent intent = new Intent(TeacherOfMe.this, Login.class);
                startActivity(intent);

            } else {

                showDialog();
            }
        }
    }

    /**
     * Opens MyAttention for a signed-in user, else Login.
     */
    public class TeacherOfMe_attentionClick implements OnClickListener {

        public void onClick(View v) {
            if (MyApplication.user == null) {
                Intent intent = new Intent(TeacherOfMe.this, Login.class);
                startActivity(intent);

            } else {

                Intent intent = new Intent(TeacherOfMe.this, MyAttention.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens MyCollectionHave for a signed-in user, else Login.
     */
    public class TeacherOfMe_collectionClick implements OnClickListener {

        public void onClick(View v) {

            if (MyApplication.user == null) {
                Intent intent = new Intent(TeacherOfMe.this, Login.class);
                startActivity(intent);

            } else {

                Intent intent = new Intent(TeacherOfMe.this,
                        MyCollectionHave.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens InformaReleaseManage for a signed-in user, else Login.
     */
    public class TeacherOfMe_ReleaseManagementClick implements OnClickListener {

        public void onClick(View v) {
            if (MyApplication.user == null) {
                Intent intent = new Intent(TeacherOfMe.this, Login.class);
                startActivity(intent);

            } else {
                System.out.println();
                Intent intent = new Intent(TeacherOfMe.this,
                        InformaReleaseManage.class);
                startActivity(intent);
            }
        }
    }

    // //////////////////////////////////头像

    /**
     * 显示选择对话框
     */
    private void showDialog() {

        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The index follows the items array order: 0 opens the gallery picker, 1
                        // opens the camera.
                        switch (which) {
                            case 0:
                                Intent intentFromGallery = new Intent();
                                intentFromGallery.setType("image/*"); // 设置文件类型
                                intentFromGallery
                                        .setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery,
                                        IMAGE_REQUEST_CODE);
                                break;
                            case 1:

                                // When storage is present, EXTRA_OUTPUT makes the camera write the
                                // full photo to IMAGE_FILE_NAME, and the CAMERA_REQUEST_CODE
                                // branch later reads it back from that same path. Without storage
                                // the capture is still started, but no output file is requested.
                                Intent intentFromCapture = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (SetHeadTools.hasSdcard()) {

                                    String filePath = Environment
                                            .getExternalStorageDirectory()
                                            + "/" + IMAGE_FILE_NAME;
                                    intentFromCapture.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(filePath)));
                                }

                                startActivityForResult(intentFromCapture,
                                        CAMERA_REQUEST_CODE);
                                break;
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 创建目的文件的 */
        File newfile = new File(Environment.getExternalStorageDirectory()
                + "/" + IMAGE_UPLOAD_FACE);
        Uri newuri = Uri.fromFile(newfile);
        // Any result other than RESULT_CANCELED goes on, so backing out of the picker, camera or
        // crop ends the flow quietly.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {

                case IMAGE_REQUEST_CODE:
                    // The gallery branch depends on data carrying the picked image URI, which is
                    // then sent on to cropping.
                    startPhotoZoom(data.getData(), newuri);
                    break;
                case CAMERA_REQUEST_CODE:
                    // The storage check is repeated because the photo can only be found at the
                    // external file path that the capture step asked for.
                    if (SetHeadTools.hasSdcard()) {
                        File tempFile = new File(Environment
                                .getExternalStorageDirectory()
                                + "/"
                                + IMAGE_FILE_NAME);
                        System.out.println("看看tempFile" + tempFile.getAbsolutePath()
                                + " " + tempFile.length());
                        startPhotoZoom(Uri.fromFile(tempFile), newuri);
                    } else {
                        Toast.makeText(TeacherOfMe.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
                                .show();
                    }

                    break;
                // The crop's result is only handled when an Intent comes back, since the bitmap
                // travels in its extras.
                case RESULT_REQUEST_CODE:

                    if (data != null) {

                        getImageToView(data);
                    }
                    break;
                default:
                    // Any request code other than the three constants lands here and only shows a
                    // toast.
                    Toast.makeText(TeacherOfMe.this, "出错拉", 1000).show();
                    break;
            }
        }

    }

    /**
     * 截图
     */
    public void startPhotoZoom(Uri uri, Uri newuri) {

        // The crop request is always answered under RESULT_REQUEST_CODE, which closes the chain in
        // onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // return-data true asks for the cropped bitmap inside the result extras under "data",
        // which is exactly what getImageToView reads.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, RESULT_REQUEST_CODE);

    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();

        final String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/"
                + IMAGE_UPLOAD_FACE;

        if (extras != null) {
            // The bitmap is read from the "data" extra set by the crop step. A null extras Bundle
            // skips saving, display and upload alike.
            Bitmap photo = extras.getParcelable("data");

            // The image is shown and uploaded only once the save succeeds, because the upload
            // sends the saved file rather than the bitmap in memory.
            boolean isDone = BitmapUtil.saveBitmap2file(photo, filePath);
            if (isDone) {
                Drawable drawable = new BitmapDrawable(photo);
                TeacherOfMe_Settings_head_picture.setImageDrawable(drawable);

                // Each successful save starts a new thread for the upload. Network calls on the
                // main thread are refused by Android, while the local preview has already been
                // set.
                new Thread() {
                    public void run() {

                        // The upload address carries the current user's id, so MyApplication.user
                        // has to be non-null when this thread runs.
                        String url = "http://api.school-app.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=uppic&userid="
                                + MyApplication.user.getUserid();

                        HttpUtil.uploadImage(url, filePath);

                    }
                }.start();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN event of BACK is handled, so the matching up event cannot count as
        // a second press.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) { // 按下的如果是BACK，同时没有重复
            // A second press within 2000 ms finishes the activity. For example, presses at t and
            // t+1500 exit, while presses at t and t+2500 show the hint again and reset exitTime to
            // t+2500.
            if ((System.currentTimeMillis() - exitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true stops the default back handling, which would otherwise finish the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 退出登录
    private void showTips() {
        AlertDialog al = new AlertDialog.Builder(this)
                .setTitle("退出").setMessage("是否退出当前账号，亲？")
                .setPositiveButton("立即退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The shared user is cleared before Login starts, so screens that test
                        // MyApplication.user treat the app as signed out from then on.
                        MyApplication.user = null;
                        // JPushUtil.cancelTags is handed the application context rather than this
                        // activity, which finish() is about to end.
                        JPushUtil.cancelTags(TeacherOfMe.this
                                .getApplicationContext());


                        Intent intent = new Intent(TeacherOfMe.this,
                                Login.class);
                        startActivity(intent);
                        // The "islogin" preference is set to 0 and committed through
                        // StartActivity.editor, so the stored login state matches the cleared
                        // user.
                        StartActivity.editor.putInt("islogin", 0).commit();
                        finish();
                    }
                }).setNegativeButton("再玩会儿", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        al.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush and Umeng analytics are both told about resume here and pause below, so each
        // library's session tracking stays paired with this activity's lifecycle.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);

    }

    @Override
    public void onClick(View arg0) {

    }

}
