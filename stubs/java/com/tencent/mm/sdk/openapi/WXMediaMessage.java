/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXMediaMessage of the WeChat (Weixin) open SDK.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A WeChat message: title, description, thumbnail (JPEG bytes) and its media object.
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * What a message carries.
	 */
	public interface IMediaObject {
	}
}
