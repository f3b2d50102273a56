/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat (Weixin) open SDK. WeChat
 * is not called: it counts as installed and every request as sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes the IWXAPI.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// context, appId and checkSignature are ignored, unlike WeChat's factory.
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return true;
			}
		};
	}
}
