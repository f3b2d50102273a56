/*
 * Holds waterfall settings in public fields. The constructor sets only the item width and column
 * count; page size, total count, message delay and container keep their defaults or are assigned
 * afterwards.
 */
package com.lanvizo.fastdevelop.waterfall;

import android.view.ViewGroup;

import com.lanvizo.fastdevelop.bean.FDConstants;

/**
 * 瀑布流配置选项
 *
 * @category 类名：瀑布流配置选项
 */
public class WaterFallOption
{
    //在flowView的columnWidth
    public int itemWidth;
    //每一页的数据数
    public int pageCount = 30;
    //瀑布流中子项在Scroll中的父容器
    public ViewGroup waterFallContainer;
    //瀑布流所显示的Item数量
    public int pictureTotalCount = 1000;
    public int message_delay = FDConstants.MESSAGE_DELAY;
    public int column_count = 3;

    public WaterFallOption(int ItemWidth, int column_count)
    {
        this.itemWidth = ItemWidth;
        this.column_count = column_count;
    }
}
