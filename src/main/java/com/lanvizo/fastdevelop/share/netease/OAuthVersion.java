/*
 * Lists the two OAuth protocol versions, V1 and V2.
 */
package com.lanvizo.fastdevelop.share.netease;

public enum OAuthVersion {
	
	V1,
	V2;
}
