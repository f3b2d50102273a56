/*
 * Shows each LogChildListItemData as a bare ImageView of its image resource. Every image is
 * dimmed, and then the first markNumber positions are set back to normal brightness, so markNumber
 * acts as a count of leading items to highlight.
 */
package com.lanvizo.sunnyface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvizo.sunnyface.model.LogChildListItemData;
import com.lanvizo.sunnyface.utils.BgBrightnessChang;

import java.util.List;

public class LogChildListAdapter extends BaseAdapter{

    private Context context;
    private List<LogChildListItemData> mChildListItemDatas;
    /**
     * Count of leading positions shown at normal brightness; 0 leaves every image dimmed.
     */
    private int markNumber=0;
    public LogChildListAdapter(Context context, List<LogChildListItemData> mChildListItemDatas,int markNumber) {
        super();
        this.context=context;
        this.markNumber=markNumber;
        this.mChildListItemDatas = mChildListItemDatas;
    }

    @Override
    public int getCount() {
        return mChildListItemDatas==null?0:mChildListItemDatas.size();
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

        // A new ImageView is built on every call and convertView is ignored, so no state carries
        // over between rows.
        ImageView imageView = new ImageView(context);
        if (mChildListItemDatas != null) {
            imageView.setImageResource(mChildListItemDatas.get(position)
                    .getImageViewID());
            // The -50 dimming is the default for every row; only the loop below can undo it.
            BgBrightnessChang.changeLight(imageView, -50);
        }
        //前markNumber项恢复正常亮度
        for(int i=0;i<markNumber;i++){
            // Matches exactly when position is below markNumber; for example, markNumber 3
            // restores positions 0, 1 and 2.
            if(position==i){
                BgBrightnessChang.changeLight(imageView, 0);
            }
        }
        return imageView;
    }
}
