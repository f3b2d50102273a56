/*
 * Feeds CalendarListData rows into a list as a heading plus a content line, inflated from
 * calendar_list_item. At four fixed positions the content is built from image resource IDs, which
 * are turned into inline images by an ImageGetter created once in the constructor. Every other
 * position shows the item's text. A row whose content ends up empty hides both its heading and its
 * content.
 */
package com.lanvizo.sunnyface.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.model.CalendarListData;

import java.util.List;

public class CalendarListAdapter extends BaseAdapter{

    private LayoutInflater mLayoutInflater;
    private List<CalendarListData> mItemDataList;
    private Context context;
    //图片Image样式
    private Html.ImageGetter imageGetter;
    /**
     * Holds the drawable most recently built by imageGetter; it is overwritten on every image
     * lookup.
     */
    private Drawable mdrawable;

    public CalendarListAdapter(Context context,List<CalendarListData> itemDatalist){
        this.context=context;
        mLayoutInflater=LayoutInflater.from(this.context);
        mItemDataList=itemDatalist;
        // Must run here, before any getView call, because getView passes imageGetter to
        // Html.fromHtml.
        addImage();
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position.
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
            // Only new rows are inflated, so a recycled row keeps the visibility from its last
            // bind; the branch below therefore sets visibility both ways.
            convertView=mLayoutInflater.inflate(R.layout.calendar_list_item,null);
        }
        TextView tv_head=(TextView) convertView.findViewById(R.id.tv_list_head);
        TextView tv_content=(TextView) convertView.findViewById(R.id.tv_list_content);
        if(mItemDataList!=null){

            tv_head.setText(mItemDataList.get(position).getTv_head());
            // Positions 6, 9, 14 and 17 take their content from getIv_ID instead of text; for
            // example, an ID list of two entries appends two images in order.
            if(position==6 || position==9 || position==14 || position==17){
                //表示填充图片,重新刷新数据
                tv_content.setText("");
                for(int i=0;i<mItemDataList.get(position).getIv_ID().size();i++){
                    // Each ID becomes the src of an img tag, and fromHtml hands that string back
                    // to imageGetter.getDrawable.
                    tv_content.append(Html.fromHtml("<img src='"+mItemDataList.get(position).getIv_ID().get(i)+"'/>", imageGetter, null));
                }
            }else{
                tv_content.setText(mItemDataList.get(position).getTv_content().toString());
            }
            // Each inserted image adds a placeholder character, so an image row counts as empty
            // only when its ID list is empty.
            if(tv_content.getText().toString().equals("")){
                tv_content.setVisibility(ViewGroup.GONE);
                tv_head.setVisibility(ViewGroup.GONE);
            }else{
                tv_content.setVisibility(ViewGroup.VISIBLE);
                tv_head.setVisibility(ViewGroup.VISIBLE);
            }
        }
        return convertView;
    }
    //ImageGetter接口函数
    private void addImage(){
        imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Parses the src string back to a resource ID; a value that is not a decimal
                // integer throws NumberFormatException.
                int id = Integer.parseInt(source);
                mdrawable=context.getResources().getDrawable(id);
                //在这里设置图片Drawable的边界(Bounds)
                mdrawable.setBounds(0, 0, 40, 40);
                return mdrawable;
            }
        };
    }
}
