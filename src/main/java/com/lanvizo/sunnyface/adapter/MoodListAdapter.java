/*
 * Binds MoodListItemData into log_mood_item rows, each an image with a caption. Every row is first
 * reset to a dimmed image, black text and the mood_default background. Rows whose position appears
 * in markList then get normal brightness and the mood_select background. The adapter keeps the
 * caller's markList reference, so later changes the caller makes to it apply on the next getView.
 */
package com.lanvizo.sunnyface.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.model.MoodListItemData;
import com.lanvizo.sunnyface.utils.BgBrightnessChang;

import java.util.List;

public class MoodListAdapter extends BaseAdapter{

    private LayoutInflater mLayoutInflater;
    private List<MoodListItemData> mItemDataList;
    private Context context;
    /**
     * Positions to highlight; it must be non-null whenever the item list is non-null, because
     * getView calls size on it.
     */
    private List<Integer> markList;

    public MoodListAdapter(Context context,List<MoodListItemData> itemDatalist,List<Integer> markList){
        this.context=context;
        this.markList=markList;
        mLayoutInflater=LayoutInflater.from(this.context);
        mItemDataList=itemDatalist;

    }
    @Override
    public int getCount() {
        return mItemDataList==null?0:mItemDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            // Recycled rows keep their old styling, which is why every bind resets image
            // brightness, text colour and background before applying marks.
            convertView=mLayoutInflater.inflate(R.layout.log_mood_item,null);
        }
        ImageView imageViewLeft=(ImageView) convertView.findViewById(R.id.iv_log_mood_item);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_log_mood_item);
        if(mItemDataList!=null){

            imageViewLeft.setImageResource(mItemDataList.get(position).getImageViewID());
            // Dims by default; a match in markList below sets brightness back to 0.
            BgBrightnessChang.changeLight(imageViewLeft, -50);

            textView.setText(mItemDataList.get(position).getBottomTextView());
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundResource(R.drawable.mood_default);
            for(int i=0;i<markList.size();i++){
                // The Integer is unboxed, so this compares values; a duplicate entry only applies
                // the same highlight twice.
                if(markList.get(i)==position){
                    BgBrightnessChang.changeLight(imageViewLeft, 0);
                    textView.setBackgroundResource(R.drawable.mood_select);
                }
            }

        }
        return convertView;
    }
}
