/*
 * Stand-in for com.facebook.FacebookRequestError of the Facebook Android SDK 3.x.
 */
package com.facebook;

/**
 * The error of a failed Request.
 */
public class FacebookRequestError {
}
