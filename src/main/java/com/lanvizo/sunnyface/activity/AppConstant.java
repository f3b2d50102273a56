/*
 * Holds the message code for switching to the main view.
 */
package com.lanvizo.sunnyface.activity;

public class AppConstant {

	public static final int GOTO_MAIN_VIEW = 1; // 跳转到主界面
}
