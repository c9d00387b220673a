/*
 * Fetches the list of resumes for the reviewing category, shows it in a ListView, and opens
 * ResumePreview when a row is tapped. A SendMessage thread builds the request from the user id,
 * the stored binding account and student name, and newid. It uses Gson to parse the data array
 * into studentResumeslist, then posts a code. The main-thread handler then installs a new adapter
 * and row listener, logs, or shows a toast. The fetch runs from init and again on every onResume.
 */
package com.telbevio.xht_android.Resume.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telbevio.xht_android.Beans.StudentResume;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.Resume.ui.ResumePreview;
import com.telbevio.xht_android.adapter.TeacherResumeListAdapter;
import com.telbevio.xht_android.utils.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 审阅简历主页面
 *
 */

public class ReviewYourResumeActivity extends Activity {

    private LinearLayout ReviewYourResume_back_btn;//返回

    private ListView ReviewYourResume_listView;//审阅简历列表

    /**
     * Replaced by each successful fetch; row clicks index into it, so it must stay the list the
     * current adapter was built from.
     */
    private List<StudentResume> studentResumeslist;//简历详细信息
    private String Resumeid;
    private int newid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_your_resume);
        init();
        Listening();
    }

    private void init(){
        // Received as an int from ResumeManActivity; it is 0 when the extra is missing.
        newid = getIntent().getIntExtra("newid",0);
        ReviewYourResume_listView = (ListView)findViewById(R.id.ReviewYourResume_listView);
        ReviewYourResume_back_btn = (LinearLayout)findViewById(R.id.ReviewYourResume_back_btn);

        SendMessage send = new SendMessage();
        send.start();
    }

    private void Listening(){
        ReviewYourResume_back_btn.setOnClickListener(new ReviewYourResume_back_btnClick());
    }

    @Override
    protected void onResume() {
        SendMessage send = new SendMessage();
        send.start();
        super.onResume();
    }

    public class ReviewYourResume_back_btnClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    public class SendMessage extends Thread{
        @Override
        public void run() {
            String url = "http://api.schoolapp.example/index.php?ac=iphone&key=YOUR_API_KEY&ts=myresumeslist";//简历列表url
            // type is always 1 here; the binding account is stored per user under bindingaccount
            // plus the user id, and defaults to the text default.
            String netPath = url + "&userid=" + MyApplication.user.getUserid() + "&type="+"1"+"&bindingaccount="+MyApplication.sf.getString("bindingaccount"+MyApplication.user.getUserid(),"default")+"&stuname="+
                    MyApplication.sf.getString("xname","")+"&newsid="+newid;
            // 调用HttpUtil工具类访问服务器并返回
            String json = HttpUtil.getConnect(netPath);
            System.out.println("审阅简历列表信息:"+json);
            if (json != null) {
                // 创建JSONTokener对象
                JSONTokener jsonParser = new JSONTokener(json);
                try {
                    JSONObject obj = (JSONObject) jsonParser.nextValue();
                    int result = obj.getInt("result");
                    System.out.println("审阅简历结果是:"+result);
                    if(result==1){
                        //简历列表
                       studentResumeslist= MyApplication.gson.fromJson(obj.getString("data"),new TypeToken<List<StudentResume>>(){}.getType());
                        handler.sendEmptyMessage(1);
                    }else {
                        handler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                handler.sendEmptyMessage(3);
            }
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://简历列表
                    // Each successful fetch builds a fresh adapter and listener, so the rows and
                    // the click handling both use the latest reply.
                    ReviewYourResume_listView.setAdapter(new TeacherResumeListAdapter(ReviewYourResumeActivity.this,studentResumeslist));
                    //设置简历列表监听事件
                    ReviewYourResume_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // position comes from the adapter, which was built from this same
                            // list.
                            Resumeid = studentResumeslist.get(position).getResumeid();
                            Intent intent = new Intent(ReviewYourResumeActivity.this, ResumePreview.class);
                            intent.putExtra("Resume_Details", 2);
                            intent.putExtra("Resumeid", Resumeid);
                            // userid and resumetype are strings in StudentResume and must hold
                            // digits, or Integer.valueOf throws when the row is tapped.
                            intent.putExtra("userid", Integer.valueOf(studentResumeslist.get(position).getUserid()));
                            // The key is spelled bindingacount, which the receiving screen has to
                            // match.
                            intent.putExtra("bindingacount", studentResumeslist.get(position).getBindingaccount());
                            intent.putExtra("resumestype", Integer.valueOf(studentResumeslist.get(position).getResumetype()));
                            // newid is passed on so the preview gets the same value this list was
                            // fetched with.
                            intent.putExtra("newid",newid);
                            startActivity(intent);
                        }
                    });
                    break;
                case 2: //简历列表获取失败
                    System.out.println("简历列表获取失败。");
                    break;

                case 3://网络返回异常
                    Toast.makeText(ReviewYourResumeActivity.this, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show();
                    break;

            }
        };
    };
}
