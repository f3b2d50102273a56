/*
 * Edits one diet diary entry. The title, suggestion text, background image, previous content, list
 * position and date all come from intent extras. On leaving, by the back button or the system back
 * key, the text is sent through LogPostThread. The entry is identified by
 * LogLoadData.loadDataList[position], the member id and the date. Line spacing and margin are
 * adjusted only for screens exactly 480 or 800 pixels high.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.ads.ADSService;
import com.lanvizo.sunnyface.custom.LogPostThread;
import com.lanvizo.sunnyface.custom.MyTextView;
import com.lanvizo.sunnyface.model.LogLoadData;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

/**
 * 日记中的饮食日记
 */
public class LogDietActivity extends Activity implements View.OnClickListener {
	private ImageButton ibn_back;
	private ImageView iv_diet;
	private TextView tv_top, tv_suggest;
	private MyTextView mTextView;

	private String date;

	/**
	 * Index into LogLoadData.loadDataList, so it must be inside that array.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_diet);
		init();
	}

	private void init() {
		mTextView = (MyTextView) findViewById(R.id.book_text);
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_suggest = (TextView) findViewById(R.id.tv_log_diet_suggest);
		ibn_back = (ImageButton) findViewById(R.id.ibn_back);
		iv_diet = (ImageView) findViewById(R.id.iv_log_diet);
		ibn_back.setOnClickListener(this);

		// 限制输入字符长度
		InputFilter[] filters = { new InputFilter.LengthFilter(50) };
		// Limits the diary text to 50 characters.
		mTextView.setFilters(filters);

		setLineSpacing();
		setMargin();

		// The title, suggest and content extras must be present; a missing one throws.
		tv_top.setText(getIntent().getExtras().getString("title").toString());
		// In the suggestion text, '#' becomes a double quote and '@' becomes a hyphen.
		tv_suggest.setText(getIntent().getExtras().getString("suggest")
				.replaceAll("#", "\"").replaceAll("@", "-"));
		iv_diet.setBackgroundResource(getIntent().getExtras().getInt("id_bg"));
		mTextView.setText(getIntent().getExtras().getString("content")
				.toString());
		position = getIntent().getExtras().getInt("position");
		date = getIntent().getExtras().getString("date");

		ADSService.setAds((ImageView) findViewById(R.id.iv_log_diet_poster),
				this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibn_back:
			// This button, and the system back key through onBackPressed, post the text. It is
			// sent on a separate thread, and the screen closes without waiting.
			new LogPostThread(this, LogLoadData.loadDataList[position],
					SharedPreferencesUtil.getMemberID(this), date, mTextView
							.getText().toString()).start();
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 系统返回键与左上返回按钮一样,先保存再关闭
		onClick(ibn_back);
	}

	/**
	 * 设置行间距
	 */
	private void setLineSpacing() {
		// Heights other than 480 and 800 keep the spacing from the layout. The first argument adds
		// 3 or 5 extra pixels; the multiplier stays 1.
		if (DisplayMetrics.display(this).heightPixels == 480) {
			tv_suggest.setLineSpacing(3, 1);
		}
		if (DisplayMetrics.display(this).heightPixels == 800) {
			tv_suggest.setLineSpacing(5, 1);
		}
	}

	/**
	 * 动态设置margin
	 */
	private void setMargin() {
		if (DisplayMetrics.display(this).heightPixels == 800) {
			// The cast needs tv_suggest's parent to be a LinearLayout. Only 800-pixel-high screens
			// change its top margin.
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tv_suggest
					.getLayoutParams();
			/** 上下左右的margin都是指距离父窗口四周的margin值 **/
			lParams.topMargin = 5;
			tv_suggest.setLayoutParams(lParams);
		}
	}
}
