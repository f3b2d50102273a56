/*
 * Shows only the welcome_bg layout; it has no logic, state or navigation of its own.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanvizo.sunnyface.R;

public class GreetActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_bg);
	}
}
