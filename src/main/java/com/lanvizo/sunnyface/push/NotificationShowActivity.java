/*
 * Shows a push notification's title, message and optional link, which arrive as intent extras.
 * Tapping the link opens it in the browser, and the back key ends the app.
 */
package com.lanvizo.sunnyface.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvizo.fastdevelop.utils.FDOtherUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.sunnyface.R;

/**
 * 消息通知呈现
 *
 */
public class NotificationShowActivity extends Activity implements View.OnClickListener {
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_show);

		// The extras are keyed NOTIFICATION_TITLE, NOTIFICATION_MESSAGE and NOTIFICATION_URI, and
		// the sender must use the same keys.
		Intent intent = getIntent();
		String title = intent.getExtras().getString("NOTIFICATION_TITLE");
		String message = intent.getExtras().getString("NOTIFICATION_MESSAGE");
		url = intent.getExtras().getString("NOTIFICATION_URI");

		TextView titleTV = (TextView) findViewById(R.id.title);
		TextView messageTV = (TextView) findViewById(R.id.message);
		TextView urlTV = (TextView) findViewById(R.id.url);

		// Each TextView is set only when its value is non-empty, so missing values leave the
		// layout's default text in place.
		if (!FDValidateUtil.isEmptyString(title)) {
			titleTV.setText(title);
		}
		if (!FDValidateUtil.isEmptyString(message)) {
			messageTV.setText(message);
		}
		// The link view becomes clickable only when a URL is present, so onClick always runs with
		// a non-empty url.
		if (!FDValidateUtil.isEmptyString(url)) {
			urlTV.setText(url);
			urlTV.setClickable(true);
			urlTV.setOnClickListener(this);
		}
	}

	/*
	 * 跳转至浏览器打开链接地址
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		FDOtherUtil.openURLByBrowser(url, NotificationShowActivity.this);
	}
	
	//监听返回键
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			// finish closes this screen, then System.exit ends the whole process, so back leaves
			// the app rather than returning to an earlier screen.
			finish();
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}
}
