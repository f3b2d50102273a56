/*
 * Builds dialogs: a loading dialog from FDDialogUtil, and a custom-view dialog anchored near the
 * top of the screen.
 */
package com.lanvizo.sunnyface.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvizo.fastdevelop.utils.FDDialogUtil;
import com.lanvizo.sunnyface.R;

/**
 * 弹出对话框管理类
 *
 */
public class DialogUtil {

	public static Dialog getLoadingDialog(Context context) {
		return FDDialogUtil.create(context, "", null, R.drawable.loading);
	}
	
	//设置显示位置，距离上方约为屏幕高度的2/9
	 public static Dialog create(Context mContext,View view){
	        Dialog dialog=new AlertDialog.Builder(mContext).create();
			Window window= dialog.getWindow();
			WindowManager.LayoutParams lp=window.getAttributes();
			window.setGravity(Gravity.TOP);
			// About 2/9 of the screen height measured from the top gravity: on a 1920-pixel
			// screen, 1920 × 0.2222 ≈ 426.67, cast down to 426.
			lp.y = (int) (DisplayMetrics.display(mContext).heightPixels*0.22222222f);
			window.setAttributes(lp);
			// AlertDialog builds its own content when first shown, so the custom view is set after
			// show() to avoid being replaced.
			dialog.show();
			dialog.setContentView(view);
			return dialog;
	    }
}
