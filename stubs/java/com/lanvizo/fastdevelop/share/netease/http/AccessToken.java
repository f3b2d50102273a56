// Stand-in for the NetEase Weibo SDK (tblog4j) http.AccessToken, copied into this package.
package com.lanvizo.fastdevelop.share.netease.http;

/**
 * OAuth access token and secret, given to TBlog.setToken before posting.
 */
public class AccessToken {
	private final String token;
	private final String tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
