/*
 * Grid adapter that binds each LogListItemData to one cell, with its image resource in the
 * ImageView and its text in the TextView. A null list gives an empty grid. The list is kept by
 * reference, so changes to it show after notifyDataSetChanged.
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
import com.lanvizo.sunnyface.model.LogListItemData;

import java.util.List;

/**
 * 日记入口九宫格的适配器，每项一个图标和一个文字
 *
 */
public class LogListAdapter extends BaseAdapter{

    private LayoutInflater mLayoutInflater;
    private List<LogListItemData> mItemDataList;
    private Context context;

    public LogListAdapter(Context context,List<LogListItemData> itemDatalist){
        this.context=context;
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
        // A recycled cell is reused as is, and only a missing one is inflated. It is inflated
        // without a parent, so the layout root's own layout params are not applied.
        if (convertView==null){
            convertView=mLayoutInflater.inflate(R.layout.redo_gridview_item,null);
        }
        ImageView imageView=(ImageView) convertView.findViewById(R.id.iv_log_item);
        TextView textView=(TextView) convertView.findViewById(R.id.tv_log_item);
        // getCount reports zero for a null list, so the grid asks for no position then; this check
        // mirrors that.
        if(mItemDataList!=null){
            imageView.setImageResource(mItemDataList.get(position).getImageViewLeftID());
            textView.setText(mItemDataList.get(position).getLeftTextView());
        }
        return convertView;
    }
}
