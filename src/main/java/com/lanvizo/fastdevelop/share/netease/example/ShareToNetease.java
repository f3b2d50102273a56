package com.lanvizo.fastdevelop.share.netease.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvizo.fastdevelop.share.netease.TBlog;
import com.lanvizo.fastdevelop.share.netease.http.RequestToken;
import com.lanvizo.fastdevelop.utils.FDImageUtil;

/**
 * Runs a two-step flow on the handler. Message 0 starts the image fetch. Message 1, sent from the
 * worker thread, hides the loading view and opens NeteaseWebView; message 2, sent when the fetch
 * fails, hides it and shows the failure.
 */
public class ShareToNetease implements Handler.Callback{
	
	Handler handler;
	LinearLayout loading;
	String imgUrl;
	String content;
	Activity context;
	String picPath;
	TBlog tblog;
	RequestToken requestToken = null;
	String PATH;
	String Key;
	String Secret;
	
	public ShareToNetease(Context c,String imgUrl,String content,LinearLayout loading,String path,String Key,String Secret){
		// The Context must be an Activity, or this cast throws ClassCastException.
		this.context = (Activity)c;
		this.imgUrl = imgUrl;
		this.content = content;
		this.loading = loading;
		this.PATH = path;
		this.Key = Key;
		this.Secret = Secret;
		// The values are also copied into the static WYData, which the later activities read.
		WYData.imgUrl = imgUrl;
		WYData.content = content;
		WYData.PATH = path;
		WYData.Key = Key;
		WYData.Secret = Secret;
		handler = new Handler(this);
		// The first step is posted rather than called, so loadImage runs on a later pass of the
		// constructing thread's looper.
		handler.sendEmptyMessage(0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			loadImage();
			break;
		case 1:
			loading.setVisibility(View.GONE);
			Intent intent = new Intent(context,NeteaseWebView.class);
			context.startActivity(intent);
			break;
		case 2:
			loading.setVisibility(View.GONE);
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}
	
	public void loadImage(){
		loading.setVisibility(View.VISIBLE);
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					picPath = FDImageUtil.getImagePath(context, imgUrl,PATH);
					WYData.picPath = picPath;
					// This is only reached if getImagePath returns. If it throws, message 2 is
					// sent instead: the loading view is hidden and the failure shown.
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
	
	/**
	 * Process-wide shared state. Each new ShareToNetease overwrites these fields.
	 */
	public static class WYData{
		public static String imgUrl = null;
		public static String content = null;
		public static String PATH = null;
		public static String picPath = null;
		public static String Key = null;
		public static String Secret = null;
		public static TBlog tblog = null;
		public static RequestToken requestToken = null;
	}

}
