/*
 * List adapter for a popup that shows one string per row. The array is kept as passed and its
 * length is the row count, so it must not be null.
 */
package com.lanvizo.sunnyface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;

/**
 * 标题栏下拉弹出窗口的列表适配器，每行一个文字项
 *
 */
public class NewsPopAdapter extends BaseAdapter{

    private LayoutInflater mLayoutInflater;
    private String[] items;
    private Context context;

    public NewsPopAdapter(Context context,String[] items){
        this.context=context;
        mLayoutInflater=LayoutInflater.from(this.context);
        this.items=items;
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
        // A recycled row is reused with only its text reset; a new row is inflated with no parent.
        if (convertView==null){
            convertView=mLayoutInflater.inflate(R.layout.news_pop_item,null);
        }
        TextView tv_item=(TextView) convertView.findViewById(R.id.news_item);
        tv_item.setText(items[position]);
        return convertView;
    }
}
