/*
 * A scroll view that lays items into a fixed number of columns and always adds to the column with
 * the least total height. setOption must run before addItem, because it creates the arrays that
 * addItem reads. The heights compared are the ones passed to addItem, not measured ones.
 */
package com.lanvizo.fastdevelop.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 瀑布流的滚动视图：WaterFallOption.waterFallContainer(放在本视图中)里放column_count列,
 * 每列是一个宽itemWidth的竖直LinearLayout,新项放到最短的一列。
 *
 * @category 类名：瀑布流视图
 */
public class WaterFallView extends ScrollView {

	private LinearLayout[] columns;
	private int[] columnHeights;

	public WaterFallView(Context context) {
		super(context);
	}

	public WaterFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * setOption
	 * 按配置在waterFallContainer中建立各列
	 */
	public void setOption(WaterFallOption option) {
		columns = new LinearLayout[option.column_count];
		columnHeights = new int[option.column_count];
		for (int i = 0; i < option.column_count; i++) {
			columns[i] = new LinearLayout(getContext());
			columns[i].setOrientation(LinearLayout.VERTICAL);
			option.waterFallContainer.addView(columns[i], new LinearLayout.LayoutParams(option.itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * addItem
	 * 把flowView以width×height的大小放到当前最短的一列,并记下它的行列位置
	 */
	public void addItem(FlowView flowView, int width, int height) {
		int shortest = 0;
		// Ties go to the lowest index. With heights [300, 200, 200], the item lands in column 1,
		// and equal heights fill the columns left to right.
		for (int i = 1; i < columns.length; i++) {
			if (columnHeights[i] < columnHeights[shortest]) {
				shortest = i;
			}
		}
		flowView.setColumnIndex(shortest);
		flowView.setRowIndex(columns[shortest].getChildCount());
		columns[shortest].addView(flowView, new LinearLayout.LayoutParams(width, height));
		columnHeights[shortest] += height;
	}
}
