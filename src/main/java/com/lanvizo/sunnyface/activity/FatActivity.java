/*
 * Lets the user log one daily count by tapping a grid of ten identical images. A tap lights the
 * tapped item and all items before it and dims the rest, so the count is the length of the lit
 * run. The saved count and date come from intent extras and are read before the adapter is built.
 * Leaving by either back control starts a LogPostThread that posts the count, then closes the
 * screen.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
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
import android.widget.RelativeLayout;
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

public class FatActivity extends Activity implements OnClickListener, OnItemClickListener {

	private ImageButton ibn_back;
	
	private TextView tv_top, tv_suggest;
	
	private GridView gridView;
	
	/**
	 * This tracks item 0. It starts true whatever the saved count is, so the first tap on item 0
	 * lights it and sets the count to 1.
	 */
	private boolean bg_chang = true;
	private int fatNumber = 0;
	
	private LogChildListAdapter listAdapter;
	
	private String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fat);
		this.date = getIntent().getExtras().getString("date");
		// Here "mark_number" is an int extra, and getInt returns 0 when the key is absent. It is
		// read before init because init passes it to the adapter.
		this.fatNumber = getIntent().getExtras().getInt("mark_number");
		init();
		setLineSpacing();
		setMargin();
	}

	private void init(){
		this.ibn_back = (ImageButton) findViewById(R.id.ibn_back);
		this.tv_top = (TextView) findViewById(R.id.tv_top);
		this.tv_suggest = (TextView) findViewById(R.id.tv_log_fat_suggest);
		this.gridView = (GridView) findViewById(R.id.gridView_log_fat);
		
		tv_top.setText(getIntent().getExtras().getString("title"));
		// Every '@' in the suggestion text is shown as '%'.
		tv_suggest.setText(getIntent().getExtras().getString("suggest").replaceAll("@", "%"));
		
		this.listAdapter = new LogChildListAdapter(this, getItemList(10), fatNumber);
		this.gridView.setAdapter(listAdapter);
		this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.gridView.setOnItemClickListener(this);
		
		ibn_back.setOnClickListener(this);
		
		ADSService.setAds((ImageView)findViewById(R.id.iv_log_fat_poster), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibn_back:
			// The thread is started before finish(), and it posts the count as a single number
			// string, e.g. "4".
			new LogPostThread(this, LogLoadData.fat, SharedPreferencesUtil.getMemberID(this), date, String.valueOf(fatNumber)).start();
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 系统返回键与左上返回按钮一样,先保存再关闭
		onClick(ibn_back);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		bgChang(parent, position);
	}

	/**
	 * Builds count items that all use the same drawable.
	 */
	private List<LogChildListItemData> getItemList(int count) {
		List<LogChildListItemData> list = new ArrayList<LogChildListItemData>();
		for (int i = 0; i < count; i++) {
			LogChildListItemData data = new LogChildListItemData();
			data.setImageViewID(R.drawable.fat_you);
			list.add(data);
		}
		return list;
	}
	
	/**
	 * The count is rebuilt from the tapped position each time. For example, tapping position 5
	 * lights items 0 to 5 and gives 6, tapping 0 after that gives 1, and tapping 0 again dims it
	 * and gives 0.
	 */
	private void bgChang(AdapterView<?> parent, int position){
		this.fatNumber = 0;
		if(position != 0){
			for (int i = position; i >= 0; i--) {
				BgBrightnessChang.changeLight((ImageView)parent.getChildAt(i), 0);
				fatNumber++;
			}
			bg_chang = true;
		}else{
			if(bg_chang){
				BgBrightnessChang.changeLight((ImageView)parent.getChildAt(position), 0);
				bg_chang = false;
				fatNumber = 1;
			}else{
				BgBrightnessChang.changeLight((ImageView)parent.getChildAt(position), -50);
				bg_chang = true;
				fatNumber = 0;
			}
		}
		
		// Items after the tapped one are dimmed with -50. getChildAt uses on-screen child indexes,
		// which match positions only while the grid is shown from item 0.
		for (int i = position+1; i < parent.getCount(); i++) {
			BgBrightnessChang.changeLight((ImageView)parent.getChildAt(i), -50);
		}
	}
	
	/**
	 * Only screens exactly 480 or 800 px tall get extra spacing, 3 or 5 px, and only 800 px gets
	 * the 55 px top margin below.
	 */
	private void setLineSpacing(){
		if(DisplayMetrics.display(this).heightPixels == 480){
			tv_suggest.setLineSpacing(3, 1f);
		}
		if(DisplayMetrics.display(this).heightPixels == 800){
			tv_suggest.setLineSpacing(5, 1f);
		}
	}

	private void setMargin(){
		if(DisplayMetrics.display(this).heightPixels == 800){
			android.widget.RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tv_suggest
					.getLayoutParams();
			lParams.topMargin = 55;
			tv_suggest.setLayoutParams(lParams);
		}
	}
	
}
