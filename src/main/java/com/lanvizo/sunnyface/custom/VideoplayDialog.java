/*
 * Offers buttons that open a YouTube or Youku link in the browser, plus one that closes the
 * dialog. The constructor stores both paths, widens the window and calls init, which hides the
 * button for any empty path. onClick checks the path with ValidateUtil.isLegal before opening it
 * and shows a toast when the check fails.
 */
package com.lanvizo.sunnyface.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lanvizo.fastdevelop.utils.FDOtherUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.ValidateUtil;

public class VideoplayDialog extends Dialog implements View.OnClickListener {

	private Button bt_youtube;
	private Button bt_youku;
	private Button bt_cancel;
	
	private String youtubePath;
	private String youkuPath;

	private Context context;

	public VideoplayDialog(Context context, String youtubePath,
			String youkuPath) {
		super(context, R.style.Theme_dialog);
		this.context = context;
		this.youtubePath = youtubePath;
		this.youkuPath = youkuPath;
		setContentView(R.layout.videoplay_dialog);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The dialog takes about 86% of the screen width, so 1080 px gives 929 px.
		params.width = (int) (DisplayMetrics.display(context).widthPixels * 0.86041665f);
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(true);
		getWindow().setWindowAnimations(R.style.my_dialog_style);
		init();
	}

	private void init() {
		bt_youtube = (Button) findViewById(R.id.bt_youtube);
		bt_youku = (Button) findViewById(R.id.bt_youku);
		bt_cancel = (Button) findViewById(R.id.bt_video_cancel);
		bt_youtube.setOnClickListener(this);
		bt_youku.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		// Both paths must be non-null because equals is called on them; an empty path hides its
		// button.
		if(youtubePath.equals("")){
			bt_youtube.setVisibility(View.GONE);
		}
		if(youkuPath.equals("")){
			bt_youku.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_youtube:
			// Validity is checked on each tap, so a non-empty but invalid path still shows its
			// button and only gives a toast.
			if (ValidateUtil.isLegal(youtubePath)) {
				// The dialog is not dismissed after launching the browser; only the cancel button
				// or an outside touch closes it.
				FDOtherUtil.openURLByBrowser(youtubePath, context);
			} else {
				ToastUtil.Show(context, context.getString(R.string.url_valid));
			}
			break;
		case R.id.bt_youku:
			if (ValidateUtil.isLegal(youkuPath)) {
				FDOtherUtil.openURLByBrowser(youkuPath, context);
			} else {
				ToastUtil.Show(context, context.getString(R.string.url_valid));
			}
			break;
		case R.id.bt_video_cancel:
			dismiss();
			break;
		default:
			break;
		}

	}
}
