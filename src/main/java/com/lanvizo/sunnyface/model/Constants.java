/*
 * App-wide constants: an image folder name, a network timeout, and message codes for load and
 * failure states.
 */
package com.lanvizo.sunnyface.model;

public class Constants {

	public static final String IMAGE_SUBDIR_INSDCARD = "Sunnyface";
	
	/**
	 * Not final, and it stays 0.0 until some code assigns it.
	 */
	public static double MULTIPLIER;
	
	/** Connection timeout, in milliseconds. 8000 ms (8s) */
    public static final int CONNECTION_TIMEOUT = 8000;
	
	/**
	 * The five HANDLE codes are distinct values 0 to 4, so a single switch can tell load start,
	 * stop, timeout, network failure and server failure apart.
	 */
	public static final int HANDLE_LOAD_START = 0x00;
	
	public static final int HANDLE_LOAD_STOP = 0x01;
	
	public static final int HANDLE_CONNECTION_TIMEOUT = 0x02;
	
	public static final int HANDLE_NETWORK_EXCEPTION = 0x03;
	
	public static final int HANDLE_SERVICER_EXCEPTION = 0x04;
	
	public static final String TOP_TITLE = "TOP_TITLE";
	
	public static final String GOODS = "GOODS";
	
}
