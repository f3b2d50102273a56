/*
 * Shows a short, centred toast, first switching to the main thread when called from any other
 * thread.
 */
package com.lanvizo.sunnyface.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	
	private static Toast mToast;
	
	public static void Show(final Context context, final String msg){
		// called off the main thread (e.g. from a network callback): show it from the main thread
		if(Looper.myLooper()!=Looper.getMainLooper()){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Show(context, msg);
				}
			});
			return;
		}
		// Each call builds a new toast from the application context. mToast only keeps a reference
		// to the most recent one.
		mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
}
