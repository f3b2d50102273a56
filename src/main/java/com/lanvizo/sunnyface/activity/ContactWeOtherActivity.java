/*
 * Shows a title and body text taken from the launching intent's "title" and "content" extras, and
 * closes when its back button is tapped.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;

public class ContactWeOtherActivity extends Activity {

	private ImageButton ibn_back;

	private TextView tv_content, tv_top;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_we_other);
		init();
	}

	private void init(){
		this.tv_top = (TextView) findViewById(R.id.tv_top);
		this.tv_content = (TextView) findViewById(R.id.tv_contact_we_other);
		this.ibn_back = (ImageButton) findViewById(R.id.ibn_back);
		// getExtras() is null when the intent has no extras, so this screen must be started with
		// both strings, as ContactWeActivity does for its first popup row.
		tv_top.setText(getIntent().getExtras().getString("title"));
		tv_content.setText(getIntent().getExtras().getString("content"));
		ibn_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}	
		});
	}

}
