// Stand-in for the NetEase Weibo SDK (tblog4j) TBlogException, copied into this package.
package com.lanvizo.fastdevelop.share.netease;

/**
 * A failed call to NetEase Weibo.
 */
public class TBlogException extends Exception {
	private static final long serialVersionUID = 1L;

	public TBlogException(String message) {
		super(message);
	}
}
