package com.lanvizo.sunnyface.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	
	private static Toast mToast;
	
	public static void Show(Context context, String msg){
		mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
}
