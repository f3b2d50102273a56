/*
 * Edits a free-text note for a date, capped at 50 characters, and saves it when the user leaves.
 * The "title", "date" and "content" extras fill the header and the editor. Leaving through the
 * top-left button or the system back key posts the current text under LogLoadData.notes through a
 * LogPostThread, then closes the screen.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.ads.ADSService;
import com.lanvizo.sunnyface.custom.LogPostThread;
import com.lanvizo.sunnyface.custom.MyTextView;
import com.lanvizo.sunnyface.model.LogLoadData;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

public class LogRemarkActivity extends Activity implements OnClickListener {
	
	private MyTextView mTextView;
	private TextView tv_top;
	private ImageButton ibn_back;
    private String dateStr;
    private String contentStr;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_remark);
		init();
	}
	
	private void init() {
		mTextView = (MyTextView)findViewById(R.id.remark_book_text);
		tv_top = (TextView)findViewById(R.id.tv_top);
		ibn_back = (ImageButton)findViewById(R.id.ibn_back);
		ibn_back.setOnClickListener(this);
		// The length filter limits typed input to 50 characters. Text set later through setText is
		// also filtered, so longer saved content is cut to 50 characters.
		InputFilter[] filters = {new InputFilter.LengthFilter(50)};
		mTextView.setFilters(filters);
		tv_top.setText(getIntent().getExtras().getString("title").toString());
		
		dateStr = getIntent().getExtras().getString("date");
		// "content" must be present, since toString on a missing extra throws; an empty note
		// should be sent as an empty string.
		contentStr = getIntent().getExtras().getString("content").toString();
		
		mTextView.setText(contentStr);
		
		ImageView iv_logo = (ImageView)findViewById(R.id.iv_log_remark_poster);
		ADSService.setAds(iv_logo, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibn_back:
			new LogPostThread(this, LogLoadData.notes, SharedPreferencesUtil.getMemberID(this), 
					dateStr, mTextView.getText().toString()).start();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 系统返回键与左上返回按钮一样,先保存再关闭
		onClick(ibn_back);
	}
}
