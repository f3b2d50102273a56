/*
 * Collects the inputs for a BMI or BMR calculation and passes them to a result screen. The "title"
 * extra picks the mode. "BMI" shows waistline and BMI pictures, and anything else shows age and
 * BMR pictures; the same choice later picks the target activity. Weight comes from a horizontal
 * SeekBar and height from a VerticalSeekBar. Both bars' listeners, and swipes on the activity
 * itself, write those values into TextViews with "kg" and "cm" suffixes. On "go" the displayed
 * strings, suffixes included, are sent as extras, so the result screens parse text rather than bar
 * progress.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.custom.VerticalSeekBar;

/**
 * 主界面BMIBMR跳到该页面
 *  1.性别默认为男
 *  2.选择男女图标，人物图片随之变化
 *  3.腰围或年龄可通过加减按钮调整
 *  4.身高体重可拖动条形图，或在屏幕上滑动改变
 *  5.2个条形图是靠 SeekBar 实现的。
 */
public class BmiBmrActivity extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
	
	private TextView tv_top ,tv_waistline_age,tv_bmir_weight,tv_bmir_height,tv_physical_waistlineOrAge;
	private ImageButton ibn_back;
	private Button btn_sex_man ,btn_sex_woman;
	/**
	 * Highlight background for whichever sex button is selected, resolved in init from the
	 * "sex_bg_id" extra.
	 */
	private Drawable drawable;
	/**
	 * isSex holds the sex_man or sex_woman resource string, which the result screens compare
	 * against the same resource. waistline_age_str keeps the initial "wl_age" extra and decides
	 * how the plus and minus buttons parse the value.
	 */
	private String aideString,waistline_age_str,isSex;
	private SeekBar seekBar_weight;
	private VerticalSeekBar seekbar_height;
	private ImageView iv_add , iv_reduce ,iv_people ,iv_go;
	/**
	 * Start point of the current touch gesture, set on ACTION_DOWN.
	 */
	float ry,rx;
	/**
	 * Bar progress at the start of a gesture; moves are applied as offsets from these, not from
	 * the live progress.
	 */
	int progressWeight ,progressHeight;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmi_bmr);
		init();
	}
	
	private void init(){
		ibn_back = (ImageButton) findViewById(R.id.ibn_back);
		tv_top = (TextView)findViewById(R.id.tv_top);
		btn_sex_man = (Button)findViewById(R.id.btn_sex_man);
		btn_sex_woman = (Button)findViewById(R.id.btn_sex_woman);
		iv_reduce = (ImageView) findViewById(R.id.iv_bmir_reduce);
		iv_add = (ImageView) findViewById(R.id.iv_bmir_add);
		tv_waistline_age = (TextView) findViewById(R.id.tv_waistline_age);
		tv_physical_waistlineOrAge = (TextView) findViewById(R.id.tv_physical_waistline);
		tv_bmir_weight = (TextView) findViewById(R.id.tv_bmir_weight);
		tv_bmir_height = (TextView) findViewById(R.id.tv_bmir_height);
		seekBar_weight = (SeekBar) findViewById(R.id.seekBar_weight);
		seekbar_height = (VerticalSeekBar) findViewById(R.id.seekbar_height);
		iv_go =  (ImageView) findViewById(R.id.iv_bmir_go);
		iv_people = (ImageView) findViewById(R.id.iv_bmir_people);  //两张图片轮流切换
		
		// The caller must supply the title, sex_bg_id, wl_age, add and reduce extras, since init
		// reads all of them.
		aideString = this.getIntent().getExtras().getString("title");
		tv_top.setText(aideString);
		if(aideString.equals("BMI")){
			iv_people.setBackgroundResource(R.drawable.bmi_man_bg);
			tv_physical_waistlineOrAge.setText(getResources().getString(R.string.waistline));
			iv_go.setBackgroundDrawable(getResources().getDrawable(R.drawable.go));
		}else{
			iv_people.setBackgroundResource(R.drawable.bmr_man_bg);
			tv_physical_waistlineOrAge.setText(getResources().getString(R.string.age));
			iv_go.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_go));
		}
		// Resource ids arrive as ints and are resolved here, so the caller chooses the highlight
		// and the plus/minus icons.
		drawable = getResources().getDrawable(this.getIntent().getExtras().getInt("sex_bg_id"));
		waistline_age_str = this.getIntent().getExtras().getString("wl_age");
		Drawable add = getResources().getDrawable(this.getIntent().getExtras().getInt("add"));
		Drawable reduce = getResources().getDrawable(this.getIntent().getExtras().getInt("reduce"));
		iv_add.setBackgroundDrawable(add);  //设置图片
		iv_reduce.setBackgroundDrawable(reduce);  //设置图片
		tv_waistline_age.setText(waistline_age_str);  //默认值
		btn_sex_man.setBackgroundDrawable(drawable);  //默认值
		// Tags, not view ids, tell onClick which sex button was pressed.
		btn_sex_man.setTag("man");
		btn_sex_woman.setTag("woman");
		isSex = getResources().getString(R.string.sex_man); //默认是男性
		
		
		
		iv_add.setOnClickListener(this);
		iv_reduce.setOnClickListener(this);
		btn_sex_man.setOnClickListener(this);
		btn_sex_woman.setOnClickListener(this);
		ibn_back.setOnClickListener(this);
		iv_go.setOnClickListener(this);
		seekBar_weight.setOnSeekBarChangeListener(this);
		// The vertical bar has its own listener type, so it gets the anonymous listener below
		// instead of this.
		seekbar_height.setOnSeekBarChangeListener(onSeekBarChangeListener);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bmir_reduce:
			waistlineOrAgeReduce();
			break;
		case R.id.iv_bmir_add:
			waistlineOrAgeAdd();
			break;
		case R.id.btn_sex_man:
		// Both buttons share one branch and the tag decides. The other button is set transparent
		// so only one looks selected.
		case R.id.btn_sex_woman:
			if(v.getTag().equals("man")){
				btn_sex_man.setBackgroundDrawable(drawable);
				if(aideString.equals("BMI")){
					iv_people.setBackgroundResource(R.drawable.bmi_man_bg);
				}else{
					iv_people.setBackgroundResource(R.drawable.bmr_man_bg);
				}
				btn_sex_woman.setBackgroundColor(getResources().getColor(R.color.transparent));
				isSex = getResources().getString(R.string.sex_man);
			}else{
				btn_sex_woman.setBackgroundDrawable(drawable);
				if(aideString.equals("BMI")){
					iv_people.setBackgroundResource(R.drawable.bmi_woman_bg);
				}else{
					iv_people.setBackgroundResource(R.drawable.bmr_woman_bg);
				}
				btn_sex_man.setBackgroundColor(getResources().getColor(R.color.transparent));
				isSex = getResources().getString(R.string.sex_woman);
			}
			break;
		case R.id.ibn_back:
			finish();break;
		case R.id.iv_bmir_go:
			Intent intent = new Intent();
			if(aideString.equals("BMI")){
				intent.setClass(BmiBmrActivity.this, BmiResultActivity.class);
				intent.putExtra("sex", isSex); //提交男女
				// The text still carries its unit, e.g. "80cm"; the result screen cuts off the
				// last two characters.
				intent.putExtra("waistline", tv_waistline_age.getText().toString());// 传腰围了
				intent.putExtra("height", tv_bmir_height.getText().toString());
				intent.putExtra("weight", tv_bmir_weight.getText().toString());
			}else{
				intent.setClass(BmiBmrActivity.this, BmrResultActivity.class);
				intent.putExtra("sex", isSex);
				intent.putExtra("age", tv_waistline_age.getText().toString());// 传年龄
				intent.putExtra("height", tv_bmir_height.getText().toString());
				intent.putExtra("weight", tv_bmir_weight.getText().toString());
			}
			// A negative request code means no result comes back, so this acts like a plain
			// startActivity.
			startActivityForResult(intent, -1);
			break;
		default:
			break;
		}
	}
	
	//体重条进度变化时更新显示
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Every callback refreshes both labels from both bars, so it does not matter which
			// event fires.
			seekBarChange();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 当滚动条开始滚动的时候
			seekBarChange();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 当滚动条停止滚动的时候
			seekBarChange();
		}
		
		
	
	
	/**
	 * Mirrors the SeekBar callbacks for the VerticalSeekBar; all three refresh the labels the same
	 * way.
	 */
	private VerticalSeekBar.OnSeekBarChangeListener onSeekBarChangeListener =  new VerticalSeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			// 停止滑动的时候
			seekBarChange();
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			// 开始滑动的时候
			seekBarChange();
		}

		@Override
		public void onProgressChanged(VerticalSeekBar seekBar, int progress,
				boolean fromUser) {
			// 进度变化的时候
			seekBarChange();
		}
	};
	
	//手动触摸改变体重，身高
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Receives touches that no child view consumed. ACTION_DOWN records the start point and
		// both progresses. Each MOVE applies the whole offset from that start, so changes do not
		// compound across move events.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			rx = event.getX();
			ry = event.getY();
			progressWeight = seekBar_weight.getProgress();
			progressHeight = seekbar_height.getProgress();
			break;
		case MotionEvent.ACTION_UP:
			progressWeight = seekBar_weight.getProgress();
			progressHeight = seekbar_height.getProgress();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX() -rx;
			float y = event.getY() - ry;
			// Only a clearly dominant direction counts: horizontal distance must exceed vertical
			// by more than 50 px for weight, or the reverse for height. Each 90 px of travel is
			// one step; e.g. a drag 270 px right and 10 px down gives 260 > 50 and weight progress
			// + 3.
			if(Math.abs(x)-Math.abs(y) > 50){
				seekBar_weight.setProgress((int)(progressWeight+x/90));
				tv_bmir_weight.setText(seekBar_weight.getProgress()+"kg");
			}else if (Math.abs(x)-Math.abs(y) < -50) {
				// Screen y grows downward, so subtracting y makes an upward swipe raise the
				// height.
				seekbar_height.setProgress((int)(progressHeight - y/90));
				tv_bmir_height.setText(seekbar_height.getProgress()+"cm");
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	private void waistlineOrAgeReduce(){
		// The mode comes from the initial extra. "60" means age, shown as a bare number; anything
		// else is a waistline with a two-character "cm" suffix. The value never drops below 1.
		if(waistline_age_str.equals("60")){
			int scale = Integer.valueOf(tv_waistline_age.getText().toString())-1;
			if(scale > 0){
				tv_waistline_age.setText(scale+"");
			}
		}else{
			int number = tv_waistline_age.getText().length();
			// The suffix is cut before parsing: "80cm" has length 4, substring(0, 2) gives "80",
			// and the new text is "79cm".
			int scale = Integer.valueOf(tv_waistline_age.getText().toString().substring(0, number-2))-1;
			if(scale > 0){
				tv_waistline_age.setText(scale+"cm");
			}
		}
	}
	
	private void waistlineOrAgeAdd(){
		if(waistline_age_str.equals("60")){
			int scale = Integer.valueOf(tv_waistline_age.getText().toString())+1;
			// Upper limits are age 150 and waistline 200 cm.
			if(scale < 151){tv_waistline_age.setText(scale+"");}
		}else {
			int number = tv_waistline_age.getText().length();
			int scale = Integer.valueOf(tv_waistline_age.getText().toString().substring(0, number-2))+1;
			if(scale < 201){tv_waistline_age.setText(scale+"cm");}
		}
	}
	
	
	private void  seekBarChange(){
		// A progress of 0 leaves the previous label text unchanged.
		if(seekBar_weight.getProgress() > 0){
			tv_bmir_weight.setText(seekBar_weight.getProgress()+"kg");
		}
		if(seekbar_height.getProgress() > 0){
			tv_bmir_height.setText(seekbar_height.getProgress()+"cm");
		}
	}
	
}
