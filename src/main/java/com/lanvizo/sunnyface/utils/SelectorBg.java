/*
 * Builds a state-list background from three colour resources, so a single call gives a drawable
 * whose colour changes while the view is pressed or focused.
 */
package com.lanvizo.sunnyface.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 用颜色资源生成点击背景（selector）
 *
 */
public class SelectorBg {

	/*
	 * 参数为颜色资源id：正常、按下、获得焦点时的背景色
	 */
	public static Drawable newSelector(Context context, int idNormal, int idPressed, int idFocused) {
		Resources res = context.getResources();
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = new ColorDrawable(res.getColor(idNormal));
		Drawable pressed = new ColorDrawable(res.getColor(idPressed));
		Drawable focused = new ColorDrawable(res.getColor(idFocused));
		// StateListDrawable uses the first state set that matches, in the order added: pressed
		// wins over focused, and the empty catch-all set must come last or it would hide both.
		bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
		bg.addState(new int[] { android.R.attr.state_focused }, focused);
		bg.addState(new int[] {}, normal);
		return bg;
	}
}
