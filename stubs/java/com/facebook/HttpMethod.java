/*
 * Stand-in for com.facebook.HttpMethod of the Facebook Android SDK 3.x.
 */
package com.facebook;

/**
 * HTTP methods of a Graph API Request.
 */
public enum HttpMethod {
	/**
	 * There is no DELETE, unlike the SDK's enum.
	 */
	GET, POST
}
