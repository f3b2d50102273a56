/*
 * Lets the user log two daily counts by tapping image grids: one grid of five fruit images and one
 * of ten vegetable images. Tapping an item lights it and every item before it and dims the rest,
 * so each count is the length of the lit run. Saved counts and the date arrive as intent extras
 * and are parsed before the grids' adapters are built. Leaving by the back button or the system
 * back key starts a LogPostThread that posts both counts joined by a comma, then closes the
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

public class DFActivity extends Activity implements OnClickListener, OnItemClickListener {

	private ImageButton ibn_back;
	
	private TextView tv_top, tv_suggest;
	
	private GridView gridView_fruit;
	private GridView gridView_vegetables;
	/**
	 * getItemList reads the first count entries, so these arrays must hold at least 5 and 10
	 * drawable ids.
	 */
	private int[] imageFruit;
	private int[] imageVegetables;
	
	/**
	 * These track item 0 of each grid. True means the next tap on item 0 lights it and sets the
	 * count to 1. False means the next tap dims it and sets the count to 0.
	 */
	private boolean bg_chang_fruit = true;
	private boolean bg_chang_vegetables = true;
	/**
	 * These are the current lit counts for each grid, and they are what gets posted on exit.
	 */
	private int fruitAmount = 0;
	private int vegetablesAmount = 0;
	
	private LogChildListAdapter listAdapter_fruit;
	private LogChildListAdapter listAdapter_vegetables;
	
	private String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_df);
		// initBG must run before init, because init passes fruitAmount and vegetablesAmount to the
		// adapters.
		initBG();
		init();
		setLineSpacing();
		setMargin();
	}

	private void init(){
		this.ibn_back = (ImageButton) findViewById(R.id.ibn_back);
		this.tv_top = (TextView) findViewById(R.id.tv_top);
		this.tv_suggest = (TextView) findViewById(R.id.tv_log_df_suggest);
		this.gridView_fruit = (GridView) findViewById(R.id.gridView_log_df_fruit);
		this.gridView_vegetables = (GridView) findViewById(R.id.gridView_log_df_vegetables);

		tv_top.setText(getIntent().getExtras().getString("title"));
		// Every '@' in the suggestion text is shown as '-'.
		tv_suggest.setText(getIntent().getExtras().getString("suggest").replaceAll("@", "-"));
		
		this.imageFruit = new int[]{R.drawable.df_fruit1, R.drawable.df_fruit2, R.drawable.df_fruit3, R.drawable.df_fruit4, R.drawable.df_fruit5};
		this.imageVegetables = new int[]{R.drawable.df_vegetables1, R.drawable.df_vegetables2, R.drawable.df_vegetables3, R.drawable.df_vegetables4, R.drawable.df_vegetables5, R.drawable.df_vegetables6, R.drawable.df_vegetables7, R.drawable.df_vegetables8, R.drawable.df_vegetables9, R.drawable.df_vegetables10};

		this.listAdapter_fruit = new LogChildListAdapter(this, getItemList(5, imageFruit), fruitAmount);
		this.listAdapter_vegetables = new LogChildListAdapter(this, getItemList(10, imageVegetables), vegetablesAmount);
		
		this.gridView_fruit.setAdapter(listAdapter_fruit);
		this.gridView_fruit.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.gridView_fruit.setOnItemClickListener(this);
		
		this.gridView_vegetables.setAdapter(listAdapter_vegetables);
		this.gridView_vegetables.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.gridView_vegetables.setOnItemClickListener(this);
		
		ibn_back.setOnClickListener(this);
		
		ADSService.setAds((ImageView)findViewById(R.id.iv_log_df_poster), this);
	}
	
	private void initBG(){
		date = getIntent().getExtras().getString("date");
		// "mark_number" must hold at least two comma-separated integers. For example, "3,0" gives
		// 3 fruit and 0 vegetables. A missing part or a non-number throws here.
		String[] spStr = getIntent().getExtras().getString("mark_number").split(",");
		this.fruitAmount = Integer.valueOf(spStr[0]);
		this.vegetablesAmount = Integer.valueOf(spStr[1]);
		// A saved count of 1 has item 0 lit alone, so the first tap on it clears it.
		bg_chang_fruit = fruitAmount != 1;
		bg_chang_vegetables = vegetablesAmount != 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibn_back:
			// The thread is started before finish(), and the payload joins both counts, e.g.
			// "4,2".
			new LogPostThread(this, LogLoadData.dietaryFiber, SharedPreferencesUtil.getMemberID(this), date, fruitAmount + "," + vegetablesAmount).start();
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
		// Both grids share this listener, and the parent's id selects which grid's count changes.
		switch(parent.getId()){
		case R.id.gridView_log_df_fruit:
			bgChangFruit(parent, position);
			break;
			
		case R.id.gridView_log_df_vegetables:
			bgChangVegetables(parent, position);
			break;

		}
	}

	/**
	 * The count is rebuilt from the tapped position on every tap, not adjusted. For example,
	 * tapping position 3 gives 4, a following tap on 0 lights only item 0 and gives 1, and another
	 * tap on 0 dims it and gives 0.
	 */
	private void bgChangFruit(AdapterView<?> parent, int position) {
		this.fruitAmount = 0;
		if (position != 0) {
			// The loop lights each item from the tapped one down to index 0 and counts it, so
			// position p yields p + 1.
			for (int i = position; i >= 0; i--) {
				BgBrightnessChang.changeLight(
						(ImageView) parent.getChildAt(i), 0);
				fruitAmount++;
			}
			// After a multi-item pick, the next tap on item 0 goes down the lighting branch and
			// leaves a count of 1.
			bg_chang_fruit = true;
		} else {
			if (bg_chang_fruit) {
				BgBrightnessChang.changeLight(
						(ImageView) parent.getChildAt(position), 0);
				bg_chang_fruit = false;
				fruitAmount = 1;
			} else {
				BgBrightnessChang.changeLight(
						(ImageView) parent.getChildAt(position), -50);
				bg_chang_fruit = true;
				fruitAmount = 0;
			}
		}

		// Items after the tapped one are dimmed with -50. getChildAt indexes on-screen children,
		// so these indexes equal adapter positions only while the grid is shown from item 0.
		for (int i = position + 1; i < parent.getCount(); i++) {
			BgBrightnessChang.changeLight((ImageView) parent.getChildAt(i), -50);
		}
	}

	/**
	 * This applies the same rules as bgChangFruit to the vegetable grid, using its own toggle and
	 * count.
	 */
	private void bgChangVegetables(AdapterView<?> parent, int position) {
		this.vegetablesAmount = 0;
		if (position != 0) {
			for (int i = position; i >= 0; i--) {
				BgBrightnessChang.changeLight(
						(ImageView) parent.getChildAt(i), 0);
				vegetablesAmount++;
			}
			bg_chang_vegetables = true;
		} else {
			if (bg_chang_vegetables) {
				BgBrightnessChang.changeLight(
						(ImageView) parent.getChildAt(position), 0);
				bg_chang_vegetables = false;
				vegetablesAmount = 1;
			} else {
				BgBrightnessChang.changeLight(
						(ImageView) parent.getChildAt(position), -50);
				bg_chang_vegetables = true;
				vegetablesAmount = 0;
			}
		}

		for (int i = position + 1; i < parent.getCount(); i++) {
			BgBrightnessChang.changeLight((ImageView) parent.getChildAt(i), -50);
		}
	}
	
	/**
	 * The method builds count items holding image[0] to image[count - 1] in order.
	 */
	private List<LogChildListItemData> getItemList(int count, int[] image){
		List<LogChildListItemData> list = new ArrayList<LogChildListItemData>();
		for (int i = 0; i < count; i++) {
			LogChildListItemData data = new LogChildListItemData();
			data.setImageViewID(image[i]);
			list.add(data);
		}
		return list;
	}
	
	private void setLineSpacing() {
		// The checks match exact heights only. A 480 px tall screen gets 3 px of extra line
		// spacing and an 800 px tall one gets 5 px, while other heights keep the layout's spacing.
		if (DisplayMetrics.display(this).heightPixels == 480) {
			tv_suggest.setLineSpacing(3, 1f);
		}
		if (DisplayMetrics.display(this).heightPixels == 800) {
			tv_suggest.setLineSpacing(5, 1f);
		}
	}
	
	private void setMargin() {
		// Only a screen exactly 800 px tall gets a 55 px top margin on the suggestion text.
		if (DisplayMetrics.display(this).heightPixels == 800) {
			android.widget.RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tv_suggest
					.getLayoutParams();
			lParams.topMargin = 55;
			tv_suggest.setLayoutParams(lParams);
		}
	}
}
