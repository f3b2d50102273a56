/*
 * Wires up the shared title bar of an Activity's layout: it sets the title text and makes the back
 * button finish that Activity.
 */
package com.lanvizo.sunnyface.utils;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;

/**
 * 公共标题栏（public_top）设置类
 *
 */
public class TopUtil {

	/*
	 * 设置标题文字，返回按钮关闭当前Activity；在setContentView之后调用
	 */
	public static void setTitle(final Activity activity, int titleResId) {
		TextView tv_top = (TextView) activity.findViewById(R.id.tv_top);
		// Each view is looked up by id and skipped when absent, so on a layout without the bar, or
		// before setContentView, the call does nothing.
		if (tv_top != null) {
			tv_top.setText(titleResId);
		}
		View ibn_back = activity.findViewById(R.id.ibn_back);
		if (ibn_back != null) {
			ibn_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}
}
