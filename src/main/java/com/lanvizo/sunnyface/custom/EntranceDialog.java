/*
 * Shows a dialog near the top of the screen with a notice text and two buttons. One button only
 * closes it; the other closes it and opens RegisterActivity from the context given to the
 * constructor. The window is sized in the constructor, and tapping outside cancels it.
 */
package com.lanvizo.sunnyface.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.activity.RegisterActivity;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.StringToDBC;

/**
 * 游客提示注册弹窗
 * 
 */
public class EntranceDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Button btn_continue, btn_register;
	private Context context;

	public EntranceDialog(Context context) {
		super(context, R.style.Theme_dialog);
		this.context = context;
		setContentView(R.layout.entrance_dialog);
		// The dialog is 75% of the screen wide and moved down by about 22% of the screen height
		// from the top, so 720×1280 pixels gives a width of 540 and an offset of 284.
		this.getWindow().setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = (int) (DisplayMetrics.display(context).widthPixels * 0.75f);
		lp.y = (int) (DisplayMetrics.display(context).heightPixels * 0.22222222f);
		this.getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);
		this.getWindow().setWindowAnimations(R.style.my_dialog_style);
		// Must follow setContentView, because findViewById looks up the buttons in that layout.
		init();
		TextView tView = (TextView) this
				.findViewById(R.id.tv_entrance_dialog);
		// The notice string passes through StringToDBC.ToDBC before it is shown.
		tView.setText(StringToDBC.ToDBC(context.getResources().getString(
				R.string.visitor_content)));
	}

	private void init() {
		btn_continue = (Button) findViewById(R.id.btn_entrance_continue);
		btn_register = (Button) findViewById(R.id.btn_entrance_now_register);
		btn_continue.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_entrance_continue:// 继续体验
			dismiss();
			break;
		case R.id.btn_entrance_now_register:// 立刻注册

			dismiss();
			Intent mIntent = new Intent();
			// CLEAR_TOP means that if RegisterActivity is already in the task, the activities
			// above it are finished and that instance is brought forward instead of a new one
			// being stacked.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			mIntent.setClass(context, RegisterActivity.class);
			context.startActivity(mIntent);

			break;
		default:
			break;
		}
	}

}
