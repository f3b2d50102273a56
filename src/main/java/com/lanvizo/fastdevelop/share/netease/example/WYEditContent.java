/*
 * Lets the user edit a post, shows the downloaded picture and sends both to NetEase Weibo.
 * onCreate reads the extras set by NeteaseWebView and fills the editor. change, rerun on every
 * edit, shows the count and enables send only for 1 to 140 units as weiboLength counts them.
 * Tapping send takes the TBlog and request token from ShareToNetease.WYData and swaps the token
 * for an access token on a worker thread. It then posts the text with the file at Path and reports
 * back on the main thread.
 */
package com.lanvizo.fastdevelop.share.netease.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvizo.fastdevelop.R;
import com.lanvizo.fastdevelop.share.netease.TBlog;
import com.lanvizo.fastdevelop.share.netease.TBlogException;
import com.lanvizo.fastdevelop.share.netease.http.AccessToken;
import com.lanvizo.fastdevelop.share.netease.http.RequestToken;

import java.io.File;
import java.io.IOException;

public class WYEditContent extends Activity {
	
	Button close;
	Button send;
	EditText qqContent;
	LinearLayout ll_text_limit_unit;
	TextView tv_text_limit;
	ImageView iv;
	String content;
	String imgUrl;
	String Path;
	TBlog tblog;
	RequestToken requestToken = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wy_editcontent);
		// "path" is the local file that ShareToNetease saved through FDImageUtil.getImagePath.
		imgUrl = getIntent().getStringExtra("imgUrl");
		content = getIntent().getStringExtra("content");
		Path = getIntent().getStringExtra("path");
		findViews();
		setListeners();
		// The listener is added after setText, so this first text does not trigger it and change
		// is called by hand to set the counter and send button.
		qqContent.setText(content);
		change();
		if (imgUrl != null) {
			// BitmapFactory.decodeFile returns null when the file cannot be decoded, and then the
			// ImageView is left empty.
			Bitmap bitmap = BitmapFactory.decodeFile(Path);
			iv.setImageBitmap(bitmap);
		}
		//监听输入变化事件
		qqContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				change();// 字数计算的方法
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * The length of a post as NetEase Weibo counts it: chars 1 to 126 count as half, all others as one.
	 */
	public static double weiboLength(String text) {
		// Example: "ab" plus one CJK char gives 0.5 + 0.5 + 1 = 2.0; char 0 counts as one because
		// the test needs tmp > 0.
		double len = 0;
		for (int i = 0; i < text.length(); i++) {
			int tmp = (int) text.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return len;
	}

	public void change(){
		double len = weiboLength(qqContent.getText().toString());
		// Example: one ASCII char gives 0.5, so 139.5 is left and Math.round shows "140/140 ".
		// Empty text gives 0 and goes to the else branch, showing "0/140 " in red with send
		// disabled. 150 units shows the overflow, "10/140 ".
		if (len > 0 && len <= 140) {    //字数之内
			len = 140 - len;
			tv_text_limit.setTextColor(Color.GRAY);
			if(!send.isEnabled()){
				send.setEnabled(true);
			}
			tv_text_limit.setText(String.valueOf(Math.round(len)) + "/140 ");
		} else {
			if (len != 0) {
				len = len - 140;
			}
			tv_text_limit.setTextColor(Color.RED);
			if(send.isEnabled()){
				send.setEnabled(false);
			}
			tv_text_limit.setText(String.valueOf(Math.round(len)) + "/140 ");
		}
	}
	
	
	// 设定各种监听器
	private void setListeners() {

		// 关闭窗口的按钮点击事件
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 发送按钮的点击事件
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These are read at tap time, since NeteaseWebView stores them just before it
				// starts this activity.
				requestToken = ShareToNetease.WYData.requestToken;
				tblog = ShareToNetease.WYData.tblog;
				final String status = qqContent.getText().toString();
				final Handler handler = new Handler();
				// Disabled so a second tap cannot start another send while this one runs. On
				// failure, change enables it again if the text is within the limit.
				send.setEnabled(false);
				new Thread(){
					@Override
					public void run() {
						try {
							System.in.read();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						AccessToken accessToken = null;
						try {
							// If this throws, accessToken stays null, the post is skipped and sent
							// stays false.
							accessToken = tblog.getOAuthAccessToken(requestToken);
						} catch (TBlogException e) {
							e.printStackTrace();
							Log.v("eee", e.toString());
						}
						try {
							System.in.read();
						} catch (IOException e) {
							e.printStackTrace();
						}
						boolean sent = false;
						if (accessToken != null) {
							// The access token is set on tblog before updateImage so the post goes
							// out under the signed-in user.
							tblog.setToken(accessToken.getToken(), accessToken.getTokenSecret());
							try {
								tblog.updateImage(status, new File(Path));
								sent = true;
							} catch (TBlogException e) {
								e.printStackTrace();
								Log.v("eeee", e.toString());
							}
						}
						// The Runnable needs a final value, and sent is reassigned above, so it is
						// copied here.
						final boolean done = sent;
						// handler was created in onClick on the main thread, so finish, change and
						// the toast run on the UI thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								// On a failure the screen stays open with the text, so it can be sent again.
								if (done) {
									finish();
								} else {
									change();
									Toast.makeText(WYEditContent.this, "分享失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}.start();
			}
		});

		// 最下面的那一行点击事件
		ll_text_limit_unit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	// 初始化所有控件
	private void findViews() {
		// Must run before setListeners and change, which use these fields.
		close = (Button) findViewById(R.id.btnClose1);
		send = (Button) findViewById(R.id.sendweibo1);
		qqContent = (EditText) findViewById(R.id.qqcontent1);
		ll_text_limit_unit = (LinearLayout) findViewById(R.id.ll_text_limit_unit1);
		tv_text_limit = (TextView) findViewById(R.id.tv_text_limit1);
		iv = (ImageView) findViewById(R.id.ivImage1);
	}

}
