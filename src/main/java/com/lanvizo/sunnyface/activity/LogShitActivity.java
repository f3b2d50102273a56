/*
 * Records a count from 0 to 3 for a date as a row of three images, where tapping an image lights
 * it and every image before it. The starting count comes from the "mark_number" extra and is
 * handed to the adapter. bgChang updates shitCount and the image brightness on each tap. A
 * separate control opens ShitTypeActivity with the same title and date. Leaving through the
 * top-left button or the system back key posts shitCount under LogLoadData.stool through a
 * LogPostThread.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.adapter.LogChildListAdapter;
import com.lanvizo.sunnyface.ads.ADSService;
import com.lanvizo.sunnyface.custom.LogPostThread;
import com.lanvizo.sunnyface.model.LogChildListItemData;
import com.lanvizo.sunnyface.model.LogLoadData;
import com.lanvizo.sunnyface.utils.BgBrightnessChang;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class LogShitActivity extends Activity implements OnClickListener,OnItemClickListener{

	private TextView tv_top,tv_suggest;
	private ImageButton ibn_back;
	private GridView gridView;
	private ImageView iv_shit_type_select;
	private LogChildListAdapter listAdapter;
	private int[] image_bg;
	/**
	 * Toggle state for the first image only. It starts true whatever the incoming count is, so the
	 * first tap on image 0 always lights it and sets the count to 1.
	 */
	private boolean bg_chang = true;
	private int shitCount = 0;
	private String date;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_shit);
		date = getIntent().getExtras().getString("date");
		shitCount = getIntent().getExtras().getInt("mark_number");
		init();
		setLineSpacing();
		setMargin();
	}
	private void init() {
		ibn_back = (ImageButton)findViewById(R.id.ibn_back);
		tv_top = (TextView)findViewById(R.id.tv_top);
		tv_suggest = (TextView)findViewById(R.id.tv_log_shit_suggest);
		gridView = (GridView)findViewById(R.id.gridView_log_shit);
		iv_shit_type_select = (ImageView)findViewById(R.id.tv_log_shit_select);
		tv_top.setText(getIntent().getExtras().getString("title"));
		tv_suggest.setText(getIntent().getExtras().getString("suggest"));
		
		image_bg = new int[]{R.drawable.shit_item1,R.drawable.shit_item2,R.drawable.shit_item3};
		
		listAdapter = new LogChildListAdapter(this, getItemList(3,image_bg),shitCount);
		gridView.setAdapter(listAdapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		gridView.setOnItemClickListener(this);
		ibn_back.setOnClickListener(this);
		iv_shit_type_select.setOnClickListener(this);
		
		ImageView iv_logo = (ImageView)findViewById(R.id.iv_log_shit_poster);
		ADSService.setAds(iv_logo, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_log_shit_select:
			Intent intent = new Intent(this,ShitTypeActivity.class);
			intent.putExtra("title", tv_top.getText().toString());
			intent.putExtra("date", date);
			// A negative request code makes this behave like startActivity, so no result comes
			// back to this screen.
			startActivityForResult(intent,-1);
			break;
		case R.id.ibn_back:
			new LogPostThread(this, LogLoadData.stool, SharedPreferencesUtil.getMemberID(this), date, String.valueOf(shitCount)).start();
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


	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		bgChang(parent,position);
	}
	
	private List<LogChildListItemData> getItemList(int count,int[] image){
		List<LogChildListItemData> list = new ArrayList<LogChildListItemData>();
		for (int i = 0; i < count; i++) {
			LogChildListItemData data = new LogChildListItemData();
			data.setImageViewID(image[i]);
			list.add(data);
		}
		return list;
	}
	
	/**
	 * Tapping index i > 0 lights images 0 to i and sets the count to i + 1; for example, tapping
	 * index 2 gives 3. Tapping index 0 toggles between 1 and 0 through bg_chang, and any other tap
	 * resets bg_chang so the next tap on index 0 gives 1. Every image after the tapped one is
	 * dimmed by -50. Children are looked up with getChildAt, so this depends on all three images
	 * being laid out as children of the grid.
	 */
	private void bgChang(AdapterView<?> parent,int position){
		ImageView imageView;
		shitCount = 0;
		if (position!=0) {
			for (int i = position; i >= 0; i--) {
				imageView=(ImageView) parent.getChildAt(i);
				BgBrightnessChang.changeLight(imageView, 0);
				shitCount++;
			}
			bg_chang = true;
		}else{
			if (bg_chang == true) {
				imageView=(ImageView) parent.getChildAt(position);
				BgBrightnessChang.changeLight(imageView, 0);
				bg_chang = false;
				shitCount = 1;
			}else{
				imageView=(ImageView) parent.getChildAt(position);
				BgBrightnessChang.changeLight(imageView, -50);
				bg_chang = true;
				shitCount = 0;
			}
		}
		
		for (int i = position+1; i < parent.getCount(); i++) {
			imageView=(ImageView) parent.getChildAt(i);
			BgBrightnessChang.changeLight(imageView, -50);
		}
	}
	
	/**
	 * Only screens exactly 480 or 800 px tall get extra spacing, and only 800 px screens get the
	 * 55 px top margin in setMargin.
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
