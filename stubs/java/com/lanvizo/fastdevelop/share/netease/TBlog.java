// Stand-in for the NetEase Weibo SDK (tblog4j) TBlog, copied into this package. NetEase Weibo
// (t.163.com) is gone and there is no network here: sign-in and posts complete locally.
package com.lanvizo.fastdevelop.share.netease;

import com.lanvizo.fastdevelop.share.netease.http.AccessToken;
import com.lanvizo.fastdevelop.share.netease.http.RequestToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * NetEase Weibo client. The OAuth consumer key and secret are read from the system properties
 * tblog4j.oauth.consumerKey and tblog4j.oauth.consumerSecret when it is created. Tokens are made
 * locally; a post succeeds unless its status is empty or no access token was set.
 */
public class TBlog {
	/** The posts the service accepted, oldest first: "status | image path". */
	public static final List<String> posts = new ArrayList<String>();

	private final String consumerKey;
	private final String consumerSecret;
	private String token;
	private String tokenSecret;

	public TBlog() {
		consumerKey = Configuration.getOAuthConsumerKey();
		consumerSecret = Configuration.getOAuthConsumerSecret();
	}

	/**
	 * First OAuth step: a request token, whose authentication URL the user opens to sign in.
	 */
	public RequestToken getOAuthRequestToken() throws TBlogException {
		return new RequestToken(newToken("request"), newToken("secret"));
	}

	/**
	 * Second OAuth step: swaps the signed-in request token for an access token.
	 */
	public AccessToken getOAuthAccessToken(RequestToken requestToken) throws TBlogException {
		// Any request token is accepted, signed in or not, unlike the real service.
		return new AccessToken(newToken("access-" + requestToken.getToken()), newToken("secret"));
	}

	/**
	 * Sets the access token used by the calls that post.
	 */
	public void setToken(String token, String tokenSecret) {
		this.token = token;
		// Neither secret signs anything here, unlike the real OAuth client; any non-null token
		// lets updateImage post.
		this.tokenSecret = tokenSecret;
	}

	/**
	 * Posts a status with an image.
	 *
	 * @throws TBlogException if the status is empty or no access token was set
	 */
	public void updateImage(String status, File image) throws TBlogException {
		if (status == null || status.length() == 0) {
			throw new TBlogException("status is empty");
		}
		if (token == null) {
			throw new TBlogException("not authorised");
		}
		posts.add(status + " | " + image.getPath());
	}

	private String newToken(String kind) {
		return kind + "-" + consumerKey + "-" + UUID.randomUUID();
	}
}
