/*
 * Stand-in for com.facebook.SessionState of the Facebook Android SDK 3.x.
 */
package com.facebook;

/**
 * States of a Session.
 */
public enum SessionState {
	/**
	 * Only two of the SDK's session states.
	 */
	CREATED, OPENED
}
