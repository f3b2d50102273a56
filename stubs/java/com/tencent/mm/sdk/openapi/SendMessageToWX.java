/*
 * Stand-in for com.tencent.mm.sdk.openapi.SendMessageToWX of the WeChat (Weixin) open SDK.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Sending a message to a WeChat chat.
 */
public class SendMessageToWX {

	/**
	 * The request that carries the message.
	 */
	public static class Req extends BaseReq {
		public WXMediaMessage message;
	}
}
