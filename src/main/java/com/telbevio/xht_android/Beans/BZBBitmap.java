/*
 * Keeps a process-wide static list of logo bitmaps and returns the one at a given position,
 * falling back to the app launcher icon when the position is at or past the end of the list.
 */
package com.telbevio.xht_android.Beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.telbevio.xht_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于保存logo图片 *
 */
public class BZBBitmap {
    /**
     * Static, so one list is shared by every caller; getBitmap only reads it.
     */
    public static List<Bitmap> bpList = new ArrayList<Bitmap>();
    private Context mcontext;
    public BZBBitmap(Context context){
            this.mcontext = context;
    }
    /** 根据位置取得对应的图片,如果位置超出列表范围就用默认LoGo */
    public static Bitmap getBitmap(int position,Context context){
            Bitmap bpResult = null;
            // With 3 bitmaps stored, positions 0 to 2 come from the list and position 3 takes the
            // launcher icon.
            if(position < bpList.size()){
                    bpResult = bpList.get(position);
            }else{
                    BitmapDrawable bd=(BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_launcher);
                    bpResult = bd.getBitmap();
            }
            return bpResult;
    }
}
