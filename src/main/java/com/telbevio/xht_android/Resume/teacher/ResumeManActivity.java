/*
 * Shows a teacher's resume counts in three categories and opens a list screen for each one. A
 * background SendMessage thread requests the counts using the user id, the stored school id and
 * newid. It stores the counts in three String fields, then posts a message code that the
 * main-thread handler turns into label text, a log line or a toast. The request runs from init and
 * again in onResume, and newid, read once from the intent, is passed as an int extra to every
 * child screen.
 */
package com.telbevio.xht_android.Resume.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 老师端简历管理主页面
 *
 */

public class ResumeManActivity extends Activity {

    private LinearLayout ResumeMan_back_btn;//返回
    private TextView schoole_name_tx;//学校名称

    private RelativeLayout ReviewYourResume_Btn;//审阅简历
    private RelativeLayout Invitations_Btn;//邀请简历
    private RelativeLayout LosingResume_Btn;//流失简历

    private TextView ReviewYourResume_num;//审阅简历个数
    private TextView Invitations_num;//邀请简历个数
    private TextView LosingResume_num;//流失简历个数

    /**
     * Written by the worker thread before it posts code 1 and then read by the handler on the main
     * thread, so these assignments must stay ahead of sendEmptyMessage.
     */
    private String reviewCount;//审阅简历个数
    private String invitationCount;//邀请简历个数
    private String losingCount;//流失简历个数

    /**
     * Parsed from the string extra newid, then sent as the newsid request parameter and passed on
     * to each child screen.
     */
    private int newid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_man);
        init();
        Listening();
    }

    private void init(){
        // The launcher must put newid as a numeric String; a missing or non-numeric extra makes
        // Integer.valueOf throw, and onCreate fails.
        newid = Integer.valueOf(getIntent().getStringExtra("newid"));
        ResumeMan_back_btn = (LinearLayout)findViewById(R.id.ResumeMan_back_btn);
        schoole_name_tx = (TextView)findViewById(R.id.schoole_name_tx);

        ReviewYourResume_Btn = (RelativeLayout)findViewById(R.id.ReviewYourResume_Btn);
        Invitations_Btn = (RelativeLayout)findViewById(R.id.Invitations_Btn);
        LosingResume_Btn = (RelativeLayout)findViewById(R.id.LosingResume_Btn);

        ReviewYourResume_num = (TextView)findViewById(R.id.ReviewYourResume_num);
        Invitations_num = (TextView)findViewById(R.id.Invitations_num);
        LosingResume_num = (TextView)findViewById(R.id.LosingResume_num);

        schoole_name_tx.setText("学校："+ MyApplication.sf.getString("schoolname",""));

        // Views must be bound before the thread starts, because the handler writes into the count
        // labels once the reply arrives.
        SendMessage send = new SendMessage();
        send.start();
    }

    private void Listening(){
        ResumeMan_back_btn.setOnClickListener(new ResumeMan_back_btnClick());
        ReviewYourResume_Btn.setOnClickListener(new ReviewYourResume_BtnClick());
        Invitations_Btn.setOnClickListener(new Invitations_BtnClick());
        LosingResume_Btn.setOnClickListener(new LosingResume_BtnClick());
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate and whenever this screen comes back to the
        // front, for example after a child list is closed, so each time a new thread fetches the
        // counts again.
        SendMessage send = new SendMessage();
        send.start();
        super.onResume();
    }

    public class ResumeMan_back_btnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    public class ReviewYourResume_BtnClick implements View.OnClickListener{//审阅简历界面

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ResumeManActivity.this,ReviewYourResumeActivity.class);
            // Sent as an int extra; ReviewYourResumeActivity reads it with getIntExtra, unlike
            // this screen, which reads a String.
            intent.putExtra("newid",newid);
            startActivity(intent);
        }
    }

    public class Invitations_BtnClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ResumeManActivity.this,InvitationsActivity.class);
            intent.putExtra("newid",newid);
            startActivity(intent);
        }
    }

    public class LosingResume_BtnClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ResumeManActivity.this,LosingResume.class);
            intent.putExtra("newid",newid);
            startActivity(intent);
        }
    }

    public class SendMessage extends Thread{
        @Override
        public void run() {
            String url = "http://api.schoolapp.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=jllistcnt";//老师简历个数
            String netPath = url + "&userid=" + MyApplication.user.getUserid() +"&shid="+MyApplication.sf.getString("shid","")+"&newsid="+newid;
            System.out.println("简历管理个数:"+netPath);
            // 调用HttpUtil工具类访问服务器并返回
            String json = HttpUtil.getConnect(netPath);
            System.out.println("简历管理个数:"+json);
            if (json != null) {
                // 创建JSONTokener对象
                JSONTokener jsonParser = new JSONTokener(json);
                try {
                    // A JSONException from parsing or from a missing key is caught below and no
                    // message is posted, so the labels keep their old text and no toast appears.
                    JSONObject obj = (JSONObject) jsonParser.nextValue();
                    int result = obj.getInt("result");
                    System.out.println("结果是:"+result);
                    if(result==1){

                        reviewCount = obj.getString("pt");//审阅简历个数
                        invitationCount = obj.getString("yq");//邀请简历个数
                        losingCount = obj.getString("lx");//流失简历个数

                        // A JSON null read with getString comes back as the text "null"; for
                        // example {"result":1,"pt":null} sets reviewCount to "0" instead of
                        // showing null.
                        if(reviewCount.equals("null")){
                            reviewCount = String.valueOf(0);
                        }
                        if(invitationCount.equals("null")){
                            invitationCount= String.valueOf(0);
                        }
                        if(losingCount.equals("null")){
                            losingCount = String.valueOf(0);
                        }

                        handler.sendEmptyMessage(1);
                    }else {
                        handler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // A null body from HttpUtil is treated as a network failure and shown as a toast.
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs there and may
     * touch views; codes 1, 2 and 3 must match those posted by SendMessage.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://简历个数
                    ReviewYourResume_num.setText(reviewCount);
                    Invitations_num.setText(invitationCount);
                    LosingResume_num.setText(losingCount);

                    break;

                case 2: //简历个数获取失败
                    System.out.println("简历个数获取失败。");
                    break;

                case 3://网络返回异常
                    Toast.makeText(ResumeManActivity.this, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show();
                    break;

            }
        };
    };
}
