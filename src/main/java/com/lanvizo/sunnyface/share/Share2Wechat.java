/*
 * Registers the app with the WeChat SDK once per instance, then sends a web page message. When the
 * local image decodes, the message's thumbnail is that picture scaled to a square and compressed
 * to JPEG. The toast reflects only whether sendReq accepted the request.
 */
package com.lanvizo.sunnyface.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 分享微信: sends a web page card (title, description, thumbnail, link) to a WeChat chat.
 * 
 */
public class Share2Wechat {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";// 微信开放平台上注册的应用的AppID
	private static final int THUMB_SIZE = 100;// 缩略图边长（像素）
	private IWXAPI api;

	public Share2Wechat(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
	}

	/**
	 * 分享网页到微信 String imagePath 本地缓存图片路径，图片不存在时不带缩略图
	 */
	public void sendTextPic(Context context, String title, String webpageUrl, String description, String imagePath) {
		if (!api.isWXAppInstalled()) {
			ToastUtil.Show(context, context.getResources().getString(R.string.share_fail));
			return;
		}
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(webpageUrl));
		msg.title = title;
		msg.description = description;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap != null) {
			// Both sides are scaled to THUMB_SIZE whatever the aspect ratio, so a non-square
			// picture is stretched; JPEG at quality 85 keeps thumbData small.
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
			msg.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The time-based tag makes each request distinct.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		if (api.sendReq(req)) {
			ToastUtil.Show(context, context.getResources().getString(R.string.share_success));
		} else {
			ToastUtil.Show(context, context.getResources().getString(R.string.share_fail));
		}
	}
}
