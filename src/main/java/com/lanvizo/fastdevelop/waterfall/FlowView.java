/*
 * Renders one waterfall item. initViews inflates a layout into this LinearLayout and binds each
 * map value to the view whose id sits at the same index in to, choosing text, a resource, a bitmap
 * or a loaded image by the value's type. Image paths go through LoadImage. LoadImage sizes the
 * ImageView at the item width using the default image's aspect ratio, sends a sizing message
 * through FlowViewHandler to the owning WaterFallView, and then passes the path to FDImageLoader.
 * Clicks and long clicks on the whole item are sent on to OnItemClickListener.
 */
package com.lanvizo.fastdevelop.waterfall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvizo.fastdevelop.bean.FDConstants;
import com.lanvizo.fastdevelop.imagecache.FDImageLoader;

import java.util.HashMap;

public class FlowView extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener
{
    /**
     * 瀑布流布局项的上下文
     */
    private Context context;

    /**
     * 瀑布流布局项的图片加载器
     */
    FDImageLoader fdimage;

    /**
     * 记录ItemWidth，用于设置ImageView
     */
    private int ItemWidth;
    /**
     * 当前Item在瀑布流布局中的列位置
     */
    private int columnIndex;
    /**
     * 当前Item在瀑布流布局中的行位置
     */
    private int rowIndex;
    /**
     * baseFile
     */
    private String fileName;

    private Handler viewHandler;
    /**
     * initViews sets this to the decoded default image before each LoadImage call, and LoadImage
     * reads its size to scale the ImageView.
     */
    public Bitmap bitmap;
    /**
     * 当前Item视图对象
     */
    View itemView;
    protected OnItemClickListener onItemClickListener;
    /**
     * Only the three-argument constructor sets this; LoadImage hands it to each FlowViewHandler it
     * creates.
     */
    private WaterFallView waterfall_scroll;

    /**
     * This constructor leaves waterfall_scroll null.
     */
    public FlowView(Context context, AttributeSet attrs, FDImageLoader fdimage)
    {
        super(context, attrs);
        this.context = context;
        this.fdimage = fdimage;
        Init();
    }

    public FlowView(Context c, FDImageLoader fdimage, WaterFallView waterfall_scroll)
    {
        super(c);
        this.context = c;
        this.fdimage = fdimage;
        this.waterfall_scroll = waterfall_scroll;
        Init();
    }

    public void initViews(HashMap<String, Object> hashMap, int resource,
                          String[] from, int[] to)
    {

        // The context must be an Activity for this cast. Inflating with this item as root attaches
        // the layout to it and returns the item itself, so itemView is this item and findViewById
        // searches the new children.
        itemView = ((Activity) context).getLayoutInflater().inflate(resource,
                FlowView.this);
        // from and to are paired by index and the length of to drives the loop, so from must be at
        // least as long.
        for (int viewIndex = 0, viewSize = to.length; viewIndex < viewSize; viewIndex++)
        {
            int bindId = to[viewIndex];
            View view = itemView.findViewById(bindId);
            String key = from[viewIndex];
            Object valueObject = hashMap.get(key);
            // A missing value leaves a text view unchanged but gives an image view the loader's
            // default image.
            if (valueObject == null)
            {
                if (view instanceof ImageView)
                    ((ImageView) view).setImageResource(fdimage.defaultImage);
                continue;
            }
            if (view instanceof TextView)
            {
                if (valueObject instanceof String)
                    ((TextView) view).setText(valueObject.toString());
                else if (valueObject instanceof Integer)
                    ((TextView) view).setText(((Integer) valueObject).intValue());
                continue;
            }
            if (view instanceof ImageView)
            {
                ImageView imageView = (ImageView) view;
                imageView.setAdjustViewBounds(true);
                if (valueObject instanceof String)
                {
                    String valueString = valueObject.toString().trim();
                    // A string starting with http takes this branch and skips the type checks
                    // below; any other non-empty string reaches the same loading steps further
                    // down.
                    if (!"".equals(valueString) && valueString.startsWith("http"))
                    {
                        bitmap = BitmapFactory.decodeResource(getResources(), fdimage.defaultImage);
                        LoadImage(valueString, imageView);
                        continue;
                    }
                }
                // An Integer is used as a drawable resource id, and a Bitmap is shown directly
                // without any resizing.
                if (valueObject instanceof Integer)
                    imageView.setImageResource(((Integer) valueObject).intValue());
                else if (valueObject instanceof Bitmap)
                    imageView.setImageBitmap((Bitmap) valueObject);
                else if (valueObject instanceof String)
                {
                    String valueString = valueObject.toString().trim();
                    if (!"".equals(valueString))
                    {
                        bitmap = BitmapFactory.decodeResource(getResources(), fdimage.defaultImage);
                        LoadImage(valueString, imageView);
                    }
                }
            }
        }
    }

    /**
     * 设置ItemOnClickListener
     *
     * @param listener
     */
    public void setOnItemClickListener(
            OnItemClickListener listener)
    {
        this.onItemClickListener = listener;
    }

    private void Init()
    {
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    /**
     * 长按事件
     */
    @Override
    public boolean onLongClick(View v)
    {
        // Returning true consumes the long press, so onClick does not also fire for it.
        // onItemClickListener must be set before the item can be touched, because it is called
        // without a check.
        onItemClickListener.OnMyItemLongClickListener(v);
        return true;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v)
    {
        this.onItemClickListener.OnMyItemClickListener(v);
    }

    /**
     * 加载图片
     *
     * @param path
     * @param childView ImageView
     */
    public void LoadImage(String path, ImageView childView)
    {
        // 如果bitmap不为空，按其宽高比
        // 重新设置ImageView的大小
        if (bitmap != null)
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Example: item width 200 and a 100×150 default image give newHeight = 200*150/100 =
            // 300. Multiplying before dividing keeps the integer result precise.
            int newHeight = (getItemWidth() * height / width);
            LayoutParams param = new LinearLayout.LayoutParams(getItemWidth(),
                    LayoutParams.WRAP_CONTENT);
            // itemView is this item, so this gives the whole item the column width and lets its
            // height wrap.
            itemView.setLayoutParams(param);

            // The ImageView gets the column width and the scaled height, so its space is reserved
            // before the real image arrives.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    getItemWidth(), newHeight);
            childView.setLayoutParams(p);
            // A new handler is made for every call, bound to the owning WaterFallView, which is
            // null after the two-argument constructor.
            Handler handler = new FlowViewHandler(waterfall_scroll);
            // what=HANDLER_WHAT, arg1 = bitmap width, arg2 = scaled height, obj = this item.
            Message msg = handler.obtainMessage(FDConstants.HANDLER_WHAT, width, newHeight, this);
            handler.sendMessage(msg);
        }
        // Before the load is handed to the loader, the view's tag is set to the path it was last
        // asked to show.
        childView.setTag(path);
        fdimage.DisplayImage(path, childView);
    }

    /**
     * 获得列
     */
    public int getColumnIndex()
    {
        return columnIndex;
    }

    /**
     * 设置列
     *
     * @param columnIndex
     */
    public void setColumnIndex(int columnIndex)
    {
        this.columnIndex = columnIndex;
    }

    /**
     * 获得行
     */
    public int getRowIndex()
    {
        return rowIndex;
    }

    /**
     * 设置行
     *
     * @param rowIndex
     */
    public void setRowIndex(int rowIndex)
    {
        this.rowIndex = rowIndex;
    }

    /**
     * 获得文件名
     *
     * @return String baseFile
     */
    public String getFileName()
    {
        return fileName;
    }

    /**
     * 设置文件名
     *
     * @param fileName
     */
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    /**
     * 获得宽度
     */
    public int getItemWidth()
    {
        return ItemWidth;
    }

    /**
     * 设置宽度
     *
     * @param itemWidth the itemWidth to set
     */
    public void setItemWidth(int itemWidth)
    {
        // Must be set before initViews loads images; while it is zero, LoadImage gives the item
        // and the image zero width and zero height.
        this.ItemWidth = itemWidth;
    }

    /**
     * 瀑布流项的点击与长按监听
     */
    public interface OnItemClickListener
    {

        /**
         * v is this item, because the listeners are registered on the item view itself.
         */
        void OnMyItemClickListener(View v);

        void OnMyItemLongClickListener(View v);
    }
}
