// Stand-in for the NetEase Weibo SDK (tblog4j) http.RequestToken, copied into this package.
package com.lanvizo.fastdevelop.share.netease.http;

/**
 * OAuth request token. getAuthenticationURL() is the page where the user signs in; the stand-in's
 * page is local (a data: URL) since there is no NetEase service.
 */
public class RequestToken {
	private final String token;
	private final String tokenSecret;

	public RequestToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public String getAuthenticationURL() {
		return "data:text/html,NetEase Weibo sign-in (stand-in), oauth_token=" + token;
	}
}
