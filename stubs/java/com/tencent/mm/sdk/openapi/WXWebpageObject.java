/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXWebpageObject of the WeChat (Weixin) open SDK.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A web page link carried by a WXMediaMessage.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}
}
