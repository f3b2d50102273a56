/*
 * A PopupWindow whose constructor only hands its content view, width and height to PopupWindow.
 */
package com.lanvizo.sunnyface.custom;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 标题栏下拉弹出窗口
 *
 */
public class MyPopupWindow extends PopupWindow {

	public MyPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}
}
