/*
 * Stand-in for com.tencent.mm.sdk.openapi.BaseReq of the WeChat (Weixin) open SDK.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq {
	/** Ties the answer to the request. */
	public String transaction;
}
