/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat (Weixin) open SDK.
 */
package com.tencent.mm.sdk.openapi;

/**
 * The app's link to WeChat, made by WXAPIFactory.
 */
public interface IWXAPI {

	public boolean registerApp(String appId);

	public boolean isWXAppInstalled();

	public boolean sendReq(BaseReq req);
}
