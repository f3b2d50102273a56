/*
 * Shows four meal tiles (breakfast, lunch, dinner, snacks) whose cover images are fetched by an
 * ImageLoadTask started in onCreate. Tapping a tile opens TodayCookbookDetailActivity with that
 * meal's localized name as the "title" extra. One Intent built in onCreate is reused for every
 * tile, so init must run before any click can arrive. onDestroy cancels the task and clears its
 * image loader's memory cache.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.loadtask.ImageLoadTask;
import com.lanvizo.sunnyface.model.MainChildData;

import java.util.ArrayList;
import java.util.List;

public class TodayCookbookActivity extends Activity implements
		View.OnClickListener {
	
	private ImageButton ibn_back;

	private TextView tv_top;
	
	private RelativeLayout rl_breakfast;
	private RelativeLayout rl_lunch;
	private RelativeLayout rl_dinner;
	private RelativeLayout rl_snacks;
	
	/**
	 * Filled in init in the order breakfast, lunch, dinner, snacks; this is the list handed to the
	 * load task, so the task receives its target views in that order.
	 */
	private List<ImageView> ivList = new ArrayList<ImageView>();
	
	private ImageView iv_breakfast;
	private ImageView iv_lunch;
	private ImageView iv_dinner;
	private ImageView iv_snacks;
	
	private Intent intent;
	
	private ProgressBar progressBar;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_today_cookbook);
		init();
		// Created once after init and reused by onClick; each tap's putExtra replaces the previous
		// "title" value on the same Intent instead of adding a second one.
		intent=new Intent(TodayCookbookActivity.this,TodayCookbookDetailActivity.class);
		startLoadTask();
	}
	
	/*
	 * 初始化
	 */
	private void init(){
		ibn_back=(ImageButton)findViewById(R.id.ibn_back);
		tv_top=(TextView)findViewById(R.id.tv_top);
		
		rl_breakfast=(RelativeLayout)findViewById(R.id.rl_toady_breakfast);
		rl_lunch=(RelativeLayout)findViewById(R.id.rl_toady_lunch);
		rl_dinner=(RelativeLayout)findViewById(R.id.rl_toady_dinner);
		rl_snacks=(RelativeLayout)findViewById(R.id.rl_toady_snacks);
		
		iv_breakfast=(ImageView)findViewById(R.id.iv_toady_breakfast);
		iv_lunch=(ImageView)findViewById(R.id.iv_toady_lunch);
		iv_dinner=(ImageView)findViewById(R.id.iv_toady_dinner);
		iv_snacks=(ImageView)findViewById(R.id.iv_toady_snacks);
		
		progressBar=(ProgressBar)findViewById(R.id.progressBar_cook);
		
		ibn_back.setOnClickListener(this);
		
		rl_breakfast.setOnClickListener(this);
		rl_lunch.setOnClickListener(this);
		rl_dinner.setOnClickListener(this);
		rl_snacks.setOnClickListener(this);
		
		tv_top.setText(getResources().getString(R.string.today_recipe));
		
		ivList.add(iv_breakfast);
		ivList.add(iv_lunch);
		ivList.add(iv_dinner);
		ivList.add(iv_snacks);
		
	}
	
	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rl_toady_breakfast:
				intent.putExtra("title", getResources().getString(R.string.today_breakfast));
				// A negative request code makes startActivityForResult act like startActivity, so
				// no result is delivered back to this activity.
				startActivityForResult(intent, -1);
			break;
			case R.id.rl_toady_lunch:
				intent.putExtra("title", getResources().getString(R.string.today_lunch));
				startActivityForResult(intent, -1);
			break;
			case R.id.rl_toady_dinner:
				intent.putExtra("title", getResources().getString(R.string.today_dinner));
				startActivityForResult(intent, -1);
			break;
			case R.id.rl_toady_snacks:
				intent.putExtra("title", getResources().getString(R.string.today_snacks));
				startActivityForResult(intent, -1);
			break;
			case R.id.ibn_back:
				finish();
			break;
		}
	}
	
	/*
	 * 加载数据
	 */
	private ImageLoadTask loadTask;
	/**
	 * Passes the cover endpoint, the cover node names and post body from MainChildData, the
	 * progress bar and the four image views; execute runs the load asynchronously.
	 */
	private void startLoadTask(){
		loadTask=new ImageLoadTask(this, "http://server.example/interface/cook_cover.php", MainChildData.cookCoverLoadNodeArray, 
				MainChildData.cookPostNode(), progressBar, ivList);
		loadTask.execute();
	}
	
	/*
	 * 停止加载
	 */
	private void stopLoadTask(){
		if (loadTask!=null) {
			loadTask.cancel(true);
		}
		if(loadTask.imageLoader!=null){
			loadTask.imageLoader.clearMemoryCache();
		}
	}
	
	/*
	 * 停止加载图片
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the screen closes, a download still in flight is stopped and the bitmaps held in
		// memory are released.
		stopLoadTask();
	}
}
