/*
 * Fills item_shit_type rows from ShitTypeItemData, each showing an image, a type line and an
 * explanation line. Rows are inflated once and then recycled. Every bind overwrites all three
 * views, so nothing from a reused row's earlier item shows through.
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
import com.lanvizo.sunnyface.model.ShitTypeItemData;

import java.util.List;

public class ShitTypeListAdapter extends BaseAdapter{

    private LayoutInflater mLayoutInflater;
    private List<ShitTypeItemData> mItemDataList;
    private Context context;

    public ShitTypeListAdapter(Context context,List<ShitTypeItemData> itemDatalist){
        this.context=context;
        mLayoutInflater=LayoutInflater.from(this.context);
        mItemDataList=itemDatalist;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not called for any position.
        return mItemDataList==null?0:mItemDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the data object; callers needing data must index
        // the list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            // Inflated without a parent and only when no recycled row is offered.
            convertView=mLayoutInflater.inflate(R.layout.item_shit_type,null);
        }
        ImageView imageView=(ImageView) convertView.findViewById(R.id.iv_item_type);
        TextView tv_type=(TextView) convertView.findViewById(R.id.tv_item_type);
        TextView tv_explain=(TextView) convertView.findViewById(R.id.tv_item_explain);
        // When the list is null the found views are returned unchanged, keeping whatever they
        // showed before.
        if(mItemDataList!=null){

            imageView.setImageResource(mItemDataList.get(position).getShitImageID());
           // All three fields come from the same list entry, so the image, type and explanation
           // always stay paired.
           tv_type.setText(mItemDataList.get(position).getShitType());
            tv_explain.setText(mItemDataList.get(position).getShitExplain());

        }
        return convertView;
    }


}
