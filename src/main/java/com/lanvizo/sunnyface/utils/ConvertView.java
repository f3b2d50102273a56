/*
 * Embeds a child activity in an ActivityGroup. It starts or brings forward the activity under an
 * id in the group's LocalActivityManager, then returns its window's decor view for the parent to
 * put in its own layout.
 */
package com.lanvizo.sunnyface.utils;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.Window;

/**
 * 在ActivityGroup中启动子Activity并取得其view
 *
 */
public class ConvertView {
	/*
	 * 启动子Activity，返回其DecorView
	 */
	 public static View getViews(ActivityGroup parent, Class<?> cls, String id)
	        {
	        	 Intent intent = new Intent(parent, cls);
	        	 // The flag and the id let repeated calls with the same id bring the running child
	        	 // to the front, so they need not build a new copy.
	        	 intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	        	 Window wind = parent.getLocalActivityManager().startActivity(id, intent);


	                return wind.getDecorView();
	        }
}
