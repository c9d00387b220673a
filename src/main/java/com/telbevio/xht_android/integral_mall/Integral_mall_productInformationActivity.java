/*
 * Shows one points-mall product and lets the user go on to exchange it. onCreate reads the product
 * id, cover image URL and the user's points from the launching Intent, then initView starts
 * getProductList. getProductList fetches the product JSON on a worker thread, stores it in
 * integralProductDetails and signals the main-thread handler. The handler fills the text views,
 * splits the product text into image URLs and a description for ImageAdapter, and disables the
 * exchange button when the score exceeds the user's points. The exchange button passes the product
 * fields on to Confirm_exchange_Activity.
 */
package com.telbevio.xht_android.integral_mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telbevio.xht_android.Beans.IntegralProductDetails;
import com.telbevio.xht_android.Beans.Product_pinfo;
import com.telbevio.xht_android.Finals.MyApplication;
import com.telbevio.xht_android.R;
import com.telbevio.xht_android.utils.HttpUtil;
import com.telbevio.xht_android.utils.ImageLoaderUtil;
import com.telbevio.xht_android.utils.MyDialogUtils;
import com.telbevio.xht_android.view.ImageDisplayPage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Integral_mall_productInformationActivity extends Activity {
    private Product_pinfo product_pinfo = new Product_pinfo();
    private TextView product_details_tv_pname, product_details_tv_pnumber, product_details_tv_stocks, product_details_tv_score, product_details_tv_description;
    private ImageView product_details_iv_productImage;
    private String id;
    private Button product_details_bt_buttonOk;
    private ListView product_details_tv_description_list_image;
    private IntegralProductDetails integralProductDetails;
    private String imageurl;
    private int status = 0;
    private DisplayImageOptions options;
    private ImageLoader loader;
    private TextView InformaReleaseManage_tvName;
    private LinearLayout InformaReleaseManage_is_back_btn, InformaReleaseManage_is_add_btn;
    private Bitmap image,image2;
    String[] arr2;
    /**
     * Rows of the description list: image URLs taken from the product text, or the single marker
     * "1" for a text-only row. ImageAdapter holds this same list object, and each successful load
     * appends to it.
     */
    List<String> lsUrlimage = new ArrayList<String>();
    /**
     * The user's points as text from the caller; the handler runs it through Integer.parseInt, so
     * it must be a whole number.
     */
    private String myIntegral;
    /**
     * Shown on the first list row; stays null when the product text is null.
     */
    String descriptionText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        Intent intent = getIntent();
        // The id is put into the product request and forwarded to the exchange screen together
        // with imageurl.
        id = intent.getStringExtra("id");
        imageurl = intent.getStringExtra("imageurl");
        myIntegral=intent.getStringExtra("myIntegral");

        initView();
        product_details_bt_buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // integralProductDetails is null until a load succeeds; the button proceeds when
                // at least one of name, pid or score is non-empty.
                if(integralProductDetails != null && (!integralProductDetails.getPinfo().getPname().equals("")||!integralProductDetails.getPinfo().getPid().equals("")||!integralProductDetails.getPinfo().getScore().equals(""))){
                    Intent inten=new Intent();
                    inten.setClass(Integral_mall_productInformationActivity.this,Confirm_exchange_Activity.class);
                    inten.putExtra("id",id);
                    inten.putExtra("imageurl",imageurl);
                    inten.putExtra("pname",integralProductDetails.getPinfo().getPname());
                    inten.putExtra("pid", integralProductDetails.getPinfo().getPid());
                    inten.putExtra("pscore",integralProductDetails.getPinfo().getScore());
                    startActivity(inten);
                }
            }
        });

        InformaReleaseManage_is_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化组件
     */
    private void initView() {
        product_details_tv_pname = (TextView) findViewById(R.id.product_details_tv_pname);
        product_details_tv_pnumber = (TextView) findViewById(R.id.product_details_tv_pnumber);
        product_details_tv_stocks = (TextView) findViewById(R.id.product_details_tv_stocks);
        product_details_iv_productImage = (ImageView) findViewById(R.id.product_details_iv_productImage);
        product_details_tv_score = (TextView) findViewById(R.id.product_details_tv_score);
        product_details_bt_buttonOk = (Button) findViewById(R.id.product_details_bt_buttonOk);
        product_details_tv_description_list_image = (ListView) findViewById(R.id.product_details_tv_description_list_image);

        InformaReleaseManage_tvName = (TextView) findViewById(R.id.InformaReleaseManage_tvName);
        InformaReleaseManage_is_back_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_back_btn);
        InformaReleaseManage_is_add_btn = (LinearLayout) findViewById(R.id.InformaReleaseManage_is_add_btn);
        InformaReleaseManage_is_add_btn.setVisibility(View.INVISIBLE);
        // Kept hidden until the handler receives any message from getProductList.
        product_details_bt_buttonOk.setVisibility(View.INVISIBLE);
        InformaReleaseManage_tvName.setText("商品详情");
        getProductList();
    }

    public void getProductList() {
        // The progress dialog opened here is closed in handleMessage, so it stays open until a
        // message is sent.
        MyDialogUtils.start(Integral_mall_productInformationActivity.this);
        // The request runs off the main thread; results reach the views only through handler,
        // which is created with the activity on the main thread, so handleMessage runs there.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                String netPath = "http://api.school-app.example/index.php?ac=xht_xt&op=eshop_pinfo&id=" + id + "&key=YOUR_API_KEY&userid=";
                netPath += MyApplication.user.getUserid();
                String json = HttpUtil.getConnect(netPath);
                if (json != null) {
                    JSONTokener jsonParser = new JSONTokener(json);
                    try {
                        JSONObject obj = (JSONObject) jsonParser.nextValue();
                        int result = obj.getInt("result");
                        if (result == 1) {
                            Gson gson = new Gson();
                            // The field is written before the message is sent, so case 1 of the
                            // handler sees the parsed product.
                            integralProductDetails = gson.fromJson(obj.toString(), IntegralProductDetails.class);
                            handler.sendEmptyMessage(1);
                        } else {
                            // Any result other than 1 sends message 2, which only closes the
                            // dialog and shows the button.
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        // A parse failure sends no message, so handleMessage does not run for this
                        // load.
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
                Looper.myLooper().quit();
            }
        }.start();
    }

    /**
     * Handles 1 (product loaded), 2 (server returned another result) and 3 (no response).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyDialogUtils.stop();
            // Runs for every message, failures included, so the button becomes visible even when
            // no product was loaded.
            product_details_bt_buttonOk.setVisibility(View.VISIBLE);
            status = 1;
            switch (msg.what) {
                case 1:
                    String dest = "";
                    String str = integralProductDetails.getPinfo().getPinfo();
                    if (str != null) {
                        Pattern p = Pattern.compile("\t");
                        Matcher m = p.matcher(str);
                        dest = m.replaceAll("");
                    }
                    String[] arr1 = dest.length() < 2 ? new String[] { dest } : dest.substring(1, dest.length() - 1).split(",");
                    arr2 = new String[arr1.length];
                    for (int i = 0; i < arr1.length; i++) {
                        arr2[i] = arr1[i].length() < 2 ? arr1[i] : arr1[i].substring(1, arr1[i].length() - 1);
                        if (arr2[i].contains("http")) {
                            lsUrlimage.add(arr2[i]);
                        }
                    }

                    product_details_tv_pname.setText(integralProductDetails.getPinfo().getPname());
                    product_details_tv_pnumber.setText(integralProductDetails.getPinfo().getPid());
                    product_details_tv_stocks.setText(integralProductDetails.getPinfo().getNumber());
                    product_details_tv_score.setText(integralProductDetails.getPinfo().getScore());
                    // Bracketed text uses the first piece as the description. Any other text is
                    // used whole, without tabs, and gets the marker row "1" so the list still has
                    // one row to carry the text.
                    if (str != null && (str.contains("[") || str.contains("]"))) {
                        if (arr2.length >= 1) {
                            descriptionText = arr2[0];

                        }
                    } else {
                        if (str != null) {
                            Pattern p = Pattern.compile("\t");
                            Matcher m = p.matcher(str);
                            descriptionText = m.replaceAll("");
                        }
                        lsUrlimage.add("1");
                    }
                    //listview
                    loader = ImageLoader.getInstance();
                    options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.ic_stub)
                            .showImageForEmptyUri(R.drawable.ic_stub)
                            .showImageOnFail(R.drawable.ic_stub)
                            .cacheInMemory(true)//缓存到内存中
                            .cacheOnDisk(false)//不缓存到sd卡中
                            .considerExifParams(true)//图片的显示方式考虑进图片的角度在哪里
                            .bitmapConfig(Bitmap.Config.RGB_565)//表示图片使用16为来显示
                            .build();
                    //替换listview 适配器
                    ImageAdapter adapter = new ImageAdapter(Integral_mall_productInformationActivity.this, lsUrlimage, descriptionText);
                    product_details_tv_description_list_image.setAdapter(adapter);
                    // Both values must parse as integers or parseInt throws. For example, a score
                    // of 500 against 300 points disables the button and shows the shortage label.
                    if(Integer.parseInt(integralProductDetails.getPinfo().getScore())>Integer.parseInt(myIntegral)){
                        product_details_bt_buttonOk.setEnabled(false);
                        product_details_bt_buttonOk.setBackgroundResource(R.drawable.kuaidi_status3);
                        product_details_bt_buttonOk.setText("积分不足");
                    }
                    loader.displayImage(imageurl, product_details_iv_productImage, options);
                    // Tapping the cover image opens ImageDisplayPage with this URL.
                    setCheckBigImage(product_details_iv_productImage, imageurl, Integral_mall_productInformationActivity.this);

                    break;
                case 2:
                    break;
                case 3:
                    // Reached only when HttpUtil.getConnect returned null.
                    Toast.makeText(Integral_mall_productInformationActivity.this, "请检查网络连接", 1000).show();
                    break;

            }
        }
    };

    /**
     * ListView显示
     */
    class ImageAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater lin;
        private List<String> lsmu;
        private ImageLoaderUtil imageUtil;
        private String text;

        /**
         * Keeps the caller's list reference, so the rows are the lsUrlimage entries as they stand
         * when the list view asks for them.
         */
        public ImageAdapter(Context context, List<String> lsmu, String text) {
            this.context = context;
            this.lsmu = lsmu;
            this.text = text;
            imageUtil = new ImageLoaderUtil(context);
            lin = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return lsmu.size();

        }

        @Override
        public Object getItem(int position) {

            return lsmu.get(position);

        }

        @Override
        public long getItemId(int position) {

            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            if (convertView == null) {

                convertView = lin.inflate(R.layout.activity_product_details_imagelist_item, null);

                vh = new ViewHolder();

                vh.iv = (ImageView) convertView

                        .findViewById(R.id.imageView_list_item);
                vh.tv = (TextView) convertView

                        .findViewById(R.id.imageView_list_item_text);


                vh.lin = (LinearLayout) convertView

                        .findViewById(R.id.imageView_list_item_lin);


                convertView.setTag(vh);

            } else {

                vh = (ViewHolder) convertView.getTag();

            }
            // The section holding the description shows only on row 0; later rows show only their
            // image.
            if (position != 0) {
                vh.lin.setVisibility(View.GONE);
            } else {
                vh.lin.setVisibility(View.VISIBLE);
            }
            // Every row gets the same text, but it is visible only where the row-0 section is
            // shown.
            vh.tv.setText(text);
            // The marker "1" means a text-only row, so the image view is hidden and no load is
            // started for it.
            if (lsmu.get(position).equals("1")) {
                vh.iv.setVisibility(View.GONE);
            }
            if (!lsmu.get(position).equals("1")) {
                // Uses the activity's loader and options, which the handler sets before creating
                // this adapter.
                loader.displayImage(lsmu.get(position), vh.iv, options);
            }
            return convertView;
        }

        public class ViewHolder {

            public ImageView iv;

            public TextView tv;
            public LinearLayout lin;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    //点击大图方法
    public static void setCheckBigImage(final ImageView img, final String url, final Context context) {
        // Replaces any click listener on img; each tap reads the view's current screen position
        // and size.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageDisplayPage.class);
                intent.putExtra("url", url);
                // getLocationOnScreen fills index 0 with x and index 1 with y; these values are
                // passed with the width and height as extras.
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

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // loader is null until the first successful load, so before that only System.gc runs.
        if (loader != null) {
            loader.clearMemoryCache();// 清除缓存
        }
        System.gc();

    }
}
