/*
 * Adapter for the share popup, where row i shows icons[i] beside items[i]. The row count comes
 * from items alone, so icons needs at least as many entries, or getView throws for the extra rows.
 */
package com.lanvizo.sunnyface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;

/**
 * 分享弹出窗口的列表适配器，每行一个图标和文字，图标与文字按下标配对
 *
 */
public class NewsPopShareAdapter extends BaseAdapter{

    private LayoutInflater mLayoutInflater;
    private String[] items;
    private int[] icons;
    private Context context;

    public NewsPopShareAdapter(Context context,String[] items,int[] icons){
        this.context=context;
        mLayoutInflater=LayoutInflater.from(this.context);
        this.items=items;
        this.icons=icons;
    }
    @Override
    public int getCount() {
        return items.length;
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
        // A recycled row gets both its icon and its text rebound, so nothing from an earlier
        // position stays. A new row is inflated with no parent.
        if (convertView==null){
            convertView=mLayoutInflater.inflate(R.layout.news_pop_item_share,null);
        }
        ImageView iv_icon=(ImageView) convertView.findViewById(R.id.iv_news_share_item);
        TextView tv_item=(TextView) convertView.findViewById(R.id.tv_news_share_item);
        // icons holds drawable resource ids.
        iv_icon.setImageResource(icons[position]);
        tv_item.setText(items[position]);
        return convertView;
    }
}
