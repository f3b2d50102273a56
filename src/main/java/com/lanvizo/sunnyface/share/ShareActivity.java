/*
 * Screen for editing a weibo text and picture before Send hands both to Share2SinaWeibo. mPicPath
 * starts from the share.uri extra. It becomes empty when the picture fails to decode or the user
 * deletes it, so an empty path means text only. The handler is bound to the main looper, so
 * results posted from another thread update the UI on the main thread.
 */
package com.lanvizo.sunnyface.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvizo.fastdevelop.share.netease.example.WYEditContent;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.ToastUtil;

/**
 * 新浪微博分享编辑界面: the text (with a 140-char counter) and the picture can be edited before
 * Share2SinaWeibo posts them. Extras: "share.content" text, "share.uri" local picture path (the
 * file may not exist).
 * 
 */
public class ShareActivity extends Activity implements View.OnClickListener {
	/**
	 * The limit is in weiboLength units, where two ASCII characters make one.
	 */
	private static final int WEIBO_MAX_LENGTH = 140;

	private Button btnClose;
	private Button btnSend;
	private EditText etEdit;
	private LinearLayout ll_text_limit_unit;
	private TextView tv_text_limit;
	private FrameLayout flPic;
	private ImageView ivImage;
	private ImageView ivDelPic;
	private String mPicPath;

	/**
	 * Share2SinaWeibo reports the post here from an SDK worker thread: 1 = sent, 2 =
	 * WeiboException, 3 = IOException.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only a successful send closes the screen; on failure the draft stays for a
				// retry.
				ToastUtil.Show(ShareActivity.this, getString(R.string.send_sucess));
				finish();
				break;
			case 2:
			case 3:
				ToastUtil.Show(ShareActivity.this, getString(R.string.send_failed));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mPicPath = getIntent().getStringExtra("share.uri");
		findViews();
		// The text is set before the watcher is added, so no callback fires for it. change is then
		// called once directly so the counter and the Send button start in the right state.
		etEdit.setText(getIntent().getStringExtra("share.content"));
		change();
		etEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				change();// 字数计算
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 图片不存在时不显示预览，只发文字
		Bitmap bitmap = mPicPath == null ? null : BitmapFactory.decodeFile(mPicPath);
		if (bitmap != null) {
			ivImage.setImageBitmap(bitmap);
		} else {
			mPicPath = "";
			flPic.setVisibility(View.GONE);
		}
	}

	// 初始化所有控件
	private void findViews() {
		btnClose = (Button) findViewById(R.id.btnClose);
		btnSend = (Button) findViewById(R.id.btnSend);
		etEdit = (EditText) findViewById(R.id.etEdit);
		ll_text_limit_unit = (LinearLayout) findViewById(R.id.ll_text_limit_unit);
		tv_text_limit = (TextView) findViewById(R.id.tv_text_limit);
		flPic = (FrameLayout) findViewById(R.id.flPic);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		ivDelPic = (ImageView) findViewById(R.id.ivDelPic);
		btnClose.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		ll_text_limit_unit.setOnClickListener(this);
		ivDelPic.setOnClickListener(this);
	}

	/**
	 * Counts with WYEditContent.weiboLength: chars 1 to 126 count as half, all others as one. Send is
	 * enabled only when 0 < len <= 140; the counter shows what is left, or in red the excess.
	 */
	private void change() {
		// For example, 100 ASCII letters count as 50 and leave 90 in gray. 150 Chinese characters
		// count as 150 and show 10 in red, with Send off.
		double len = WYEditContent.weiboLength(etEdit.getText().toString());
		if (len > 0 && len <= WEIBO_MAX_LENGTH) {
			len = WEIBO_MAX_LENGTH - len;
			tv_text_limit.setTextColor(Color.GRAY);
			btnSend.setEnabled(true);
		} else {
			// Empty text keeps len at 0, so the counter reads 0/140 in red with Send off.
			if (len != 0) {
				len = len - WEIBO_MAX_LENGTH;
			}
			tv_text_limit.setTextColor(Color.RED);
			btnSend.setEnabled(false);
		}
		// Math.round hides half counts, so 0.5 left shows as 1.
		tv_text_limit.setText(String.valueOf(Math.round(len)) + "/" + WEIBO_MAX_LENGTH + " ");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.btnSend:
			// Send is enabled only while change finds the length in range, so this never runs with
			// empty or over-long text.
			new Share2SinaWeibo(this).shareWeibo(etEdit.getText().toString(), mPicPath);
			break;
		case R.id.ll_text_limit_unit:
			// 清空文字
			confirm(R.string.delete_all, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clearing fires the watcher, which turns the counter to 0 in red and disables
					// Send.
					etEdit.setText("");
				}
			});
			break;
		case R.id.ivDelPic:
			// 删除图片，只发文字
			confirm(R.string.del_pic, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The preview is hidden and the file is left alone; only the path used for
					// sending is cleared.
					mPicPath = "";
					flPic.setVisibility(View.GONE);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Asks before a delete; ok runs the listener.
	 */
	private void confirm(int messageId, DialogInterface.OnClickListener okListener) {
		// Cancel has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.attention).setMessage(messageId)
				.setPositiveButton(R.string.ok, okListener).setNegativeButton(R.string.cancel, null).create().show();
	}
}
