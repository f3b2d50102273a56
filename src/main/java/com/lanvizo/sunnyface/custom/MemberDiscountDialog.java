/*
 * Shows a member discount notice in a dialog near the top of the screen; tapping outside cancels
 * it. The text passes through StringToDBC.ToDBC before it is shown.
 */
package com.lanvizo.sunnyface.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.StringToDBC;

/**
 * 会员折扣提示弹窗
 * 
 */
public class MemberDiscountDialog extends Dialog {

	public MemberDiscountDialog(Context context) {
		super(context, R.style.Theme_dialog);
		setContentView(R.layout.dialog_member_discount);// 引用布局
		this.getWindow().setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = this
				.getWindow().getAttributes();
		// Moves the window down by about 22% of the screen height, so a height of 1280 gives 284
		// pixels; the width is left to the theme and layout.
		lp.y = (int) (DisplayMetrics.display(context).heightPixels * 0.22222222f);
		this.getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);
		this.getWindow().setWindowAnimations(R.style.my_dialog_style);
		TextView tView = (TextView) findViewById(R.id.dialog_member_discount_tv);
		tView.setText(StringToDBC.ToDBC(context.getResources().getString(
				R.string.member_discount_tip1)));
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
