/*
 * Lets the user set one numeric log value for a date, either with a SeekBar or by swiping sideways
 * anywhere on the screen, and saves it on the way out. The launching Intent supplies the title,
 * hint text, unit, starting value, maximum, background image, list position and date, and init
 * reads them all before any listener is attached. Each way of changing the value ends in
 * tvNumOnChange, which keeps the number label in step with the bar. Leaving through the top-left
 * button or the system back key starts a LogPostThread with the bar's current progress.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.ads.ADSService;
import com.lanvizo.sunnyface.custom.LogPostThread;
import com.lanvizo.sunnyface.model.LogLoadData;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

public class LogDragActivity extends Activity implements OnClickListener,OnSeekBarChangeListener {
	private TextView tv_top,tv_suggest,tv_num,tv_unit;
	private SeekBar mSeekBar;
	private ImageButton ibn_back;
	private ImageView iv_bg;
	
	private String titleStr;
	private String[] titleArray;
	private int position;
	private String date;
	
	/**
	 * Both defaults are replaced in init by the "max" and "progress" extras; getInt returns 0 for
	 * a missing key, so a missing "max" leaves a bar with no range.
	 */
	private int max = 200;
	private int progress = 100;
	
	/**
	 * The touch-down point and the progress at that moment; every ACTION_MOVE measures its travel
	 * from this point, so a swipe is not cumulative across separate moves.
	 */
	float rx;
	float ry;
	int progressNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_drag);
		init();
	}
	private void init() {
		tv_top = (TextView)findViewById(R.id.tv_top);
		tv_suggest = (TextView)findViewById(R.id.tv_log_drag_suggest);
		tv_num = (TextView)findViewById(R.id.tv_log_drag_num);
		tv_unit = (TextView)findViewById(R.id.tv_log_drag_unit);
		ibn_back = (ImageButton)findViewById(R.id.ibn_back);
		mSeekBar = (SeekBar)findViewById(R.id.seekbar_log);
		iv_bg = (ImageView)findViewById(R.id.iv_log_drag);
		
		// The "title" extra must be present, since toString on a missing one throws. It is
		// compared against the log_item array below to choose the title suffix, the zero floor and
		// the sugar unit label.
		titleStr = getIntent().getExtras().getString("title").toString();
		titleArray = getResources().getStringArray(R.array.log_item);
		tv_top.setText(titleStr);
		if (titleStr.equals(titleArray[10])) {
			tv_top.setText(titleStr+getResources().getString(R.string.bmi_title_add));
		}
		if (titleStr.equals(titleArray[11])) {
			tv_top.setText(titleStr+getResources().getString(R.string.bmr_title_add));
		}
		setLineSpacing();
		setMargin();
		TextView tv_sugar_unit = (TextView)findViewById(R.id.tv_drag_for_sugar);
		if (titleStr.equals(getResources().getString(R.string.sugar_str))) {
			tv_sugar_unit.setVisibility(View.VISIBLE);
		}
		// The hint text comes in with '#' standing for a double quote and '@' for a hyphen, and
		// both are turned back before display.
		tv_suggest.setText(getIntent().getExtras().getString("suggest").replaceAll("#", "\"").replaceAll("@", "-"));
		tv_unit.setText(getIntent().getExtras().getString("unit").toString());
		progress = getIntent().getExtras().getInt("progress");
		max = getIntent().getExtras().getInt("max");
		iv_bg.setBackgroundResource(getIntent().getExtras().getInt("iv_bg"));
		
		tv_num.setText(progress+"");
		mSeekBar.setMax(max);
		mSeekBar.setProgress(progress);
		mSeekBar.setOnSeekBarChangeListener(this);
		
		ibn_back.setOnClickListener(this);
		
		// position selects the key from LogLoadData.loadDataList when saving, so it must be a
		// valid index into that array.
		position = getIntent().getExtras().getInt("position");
		date = getIntent().getExtras().getString("date");
		
		ImageView iv_logo = (ImageView)findViewById(R.id.iv_log_drag_poster);
		ADSService.setAds(iv_logo, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibn_back:
			finish();
			// The value is read from the bar after finish() is called. finish() only schedules the
			// activity to close, so the views still hold the final progress.
			new LogPostThread(this, LogLoadData.loadDataList[position], SharedPreferencesUtil.getMemberID(this), date, String.valueOf(mSeekBar.getProgress())).start();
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
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		tvNumOnChange();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		tvNumOnChange();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		tvNumOnChange();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the whole gesture, which is what keeps later ACTION_MOVE and
		// ACTION_UP events coming after ACTION_DOWN.
		switch(event.getAction()){  
		case MotionEvent.ACTION_DOWN:  
			rx = event.getX(); 
			ry = event.getY();
			progressNum = mSeekBar.getProgress();
			break;  

		case MotionEvent.ACTION_UP:  
			progressNum = mSeekBar.getProgress();
			break;
			
		case MotionEvent.ACTION_MOVE:  
			float distanceX = event.getX()-rx;
			float distanceY = event.getY()-ry;
			// A move only counts once horizontal travel beats vertical travel by more than 50 px.
			// For example, 120 px across and 60 px down passes, while 80 px across and 40 px down
			// does not.
			if(Math.abs(distanceX)-Math.abs(distanceY)>50){
				// Every 90 px of horizontal travel adds or removes one step from the progress held
				// at ACTION_DOWN. For example, +450 px gives +5 and -100 px gives -1, because the
				// step count is truncated toward zero. setProgress clamps the result to 0..max.
				mSeekBar.setProgress(progressNum+(int)(distanceX/90));
				tvNumOnChange();
			}
			break;	
		}  
		return true;  
	}
	
	/**
	 * For the titles at indices 10 to 13 of log_item, a value of 0 is raised to 1, so those items
	 * can never be saved as zero. Calling setProgress here fires onProgressChanged again, which
	 * re-enters this method once with the value already at 1.
	 */
	private void tvNumOnChange(){
		if ((titleStr.equals(titleArray[10])||titleStr.equals(titleArray[11])
				||titleStr.equals(titleArray[12])||titleStr.equals(titleArray[13])) 
				&&(mSeekBar.getProgress() == 0)) {
			mSeekBar.setProgress(1);
		}
		tv_num.setText(mSeekBar.getProgress()+"");
	}
	
	/**
	 * Only screens exactly 480 or 800 px tall get extra line spacing; every other height keeps the
	 * layout's spacing.
	 */
	private void setLineSpacing(){
		if (DisplayMetrics.display(this).heightPixels==480) {
			tv_suggest.setLineSpacing(3, 1);
		}
		if (DisplayMetrics.display(this).heightPixels==800) {
			tv_suggest.setLineSpacing(5, 1);
		}
	}
	
	private void setMargin(){
		if (DisplayMetrics.display(this).heightPixels==800) {
			LayoutParams lParams = (LayoutParams) tv_suggest.getLayoutParams();
			lParams.topMargin = 55;
			tv_suggest.setLayoutParams(lParams);
		}
	}
}
