/*
 * Entry screen with two choices. One button goes straight to RegisterActivity. The other shows a
 * dialog where the visitor can either continue without registering or go to registration.
 * Continuing closes this screen, sends message 3 to WellcomeActivity's static removeHandler, and
 * brings WellcomeActivity to the front.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.StringToDBC;

public class EntranceActivity extends Activity implements OnClickListener {

	private Button btn_fanboy;
	private Button bt_Visitor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance);
		init();
	}

	private void init() {
		btn_fanboy = (Button) findViewById(R.id.btn_fanboy);
		bt_Visitor = (Button)findViewById(R.id.btn_visitor);
		btn_fanboy.setOnClickListener(this);
		bt_Visitor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_visitor:
			new MEntranceDialog(this).show();
			break;
		case R.id.btn_fanboy:
			Intent mIntent = new Intent();
		   mIntent.setClass(this, RegisterActivity.class);
		   // With a negative request code, no result is delivered back to this activity.
		   startActivityForResult(mIntent, -1);
		   break;
		}
	}
	
	public class MEntranceDialog extends Dialog implements android.view.View.OnClickListener {
		
		private Context context;
		private Button btn_continue;
		private Button btn_register;

		public MEntranceDialog(Context context) {
			super(context, R.style.Theme_dialog);
			this.context = context;
			setContentView(R.layout.entrance_dialog);
			getWindow().setGravity(Gravity.TOP);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// The dialog is 75% of the screen width and sits at the top, offset down by a fraction
			// of the height. For example, a 720 x 1280 screen gives 540 px wide and y = 284.
			int pop_width = (int) (DisplayMetrics.display(context).widthPixels * 0.75F);
			lp.width = pop_width;
			lp.y = (int) (DisplayMetrics.display(context).heightPixels * 0.22222222F);
			getWindow().setAttributes(lp);
			// A tap outside the dialog cancels it and leaves the entrance screen in place.
			setCanceledOnTouchOutside(true);
			getWindow().setWindowAnimations(R.style.my_dialog_style);
			init();
			TextView tView = (TextView)findViewById(R.id.tv_entrance_dialog);
			tView.setText(StringToDBC.ToDBC(context.getResources().getString(R.string.visitor_content)));
		}
		
		private void init(){
			this.btn_continue = (Button) findViewById(R.id.btn_entrance_continue);
			this.btn_register = (Button) findViewById(R.id.btn_entrance_now_register);
			btn_continue.setOnClickListener(this);
			btn_register.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_entrance_continue:
				dismiss();
				// The dialog and this activity are closed before the handler message is sent.
				// WellcomeActivity is then started with CLEAR_TOP, which finishes the activities
				// above an existing instance in the task.
				EntranceActivity.this.finish();
				WellcomeActivity.removeHandler.sendEmptyMessage(3);
			    Intent intent = new Intent();
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.setClass(context, WellcomeActivity.class);
				context.startActivity(intent);
				break;
			case R.id.btn_entrance_now_register:
				// Unlike continuing, this branch leaves the entrance activity in the back stack
				// under the registration screen.
				dismiss();
				Intent mIntent = new Intent();
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				mIntent.setClass(context, RegisterActivity.class);
				context.startActivity(mIntent);
				break;
			}
		}
	}
	
}
