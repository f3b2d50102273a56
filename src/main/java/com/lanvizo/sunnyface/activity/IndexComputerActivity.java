/*
 * Shows two entries, BMI and BMR, that each open BmiBmrActivity with a title, drawables and a
 * starting value for that index. The two entry images are filled by an ImageLoadTask that starts
 * in onCreate and is cancelled in onDestroy.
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

/**
 * BMI和BMR指标计算
 */
public class IndexComputerActivity extends Activity implements View.OnClickListener {
	private TextView tv_top;
	private ImageButton ibn_back;

	private RelativeLayout rl_bmi, rl_bmr;
	private ImageView iv_bmi, iv_bmr;
	private ProgressBar progressBar;

	/**
	 * A single Intent is reused for both entries. Each click sets every extra again, so values
	 * from the other entry are overwritten.
	 */
	private Intent intent;
	private ImageLoadTask loadTask;

	/**
	 * Passed to ImageLoadTask in this order, BMI view first and then BMR view.
	 */
	private List<ImageView> LoaderView = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_computer);
		init();
		intent = new Intent();
		startLoadTask();
	}

	private void init() {

		tv_top = (TextView) findViewById(R.id.tv_top);
		ibn_back = (ImageButton) findViewById(R.id.ibn_back);
		rl_bmi = (RelativeLayout) findViewById(R.id.rl_bmi);
		rl_bmr = (RelativeLayout) findViewById(R.id.rl_bmr);
		iv_bmi = (ImageView) findViewById(R.id.iv_bmi);
		iv_bmr = (ImageView) findViewById(R.id.iv_bmr);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_bmi_bmr);

		tv_top.setText(this.getResources().getString(R.string.index_computer));
		LoaderView.add(iv_bmi);
		LoaderView.add(iv_bmr);

		ibn_back.setOnClickListener(this);
		rl_bmi.setOnClickListener(this);
		rl_bmr.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bmi:
			intent.setClass(this, BmiBmrActivity.class);
			intent.putExtra("title", "BMI");
			intent.putExtra("sex_bg_id", R.drawable.sex_bg);
			intent.putExtra("add", R.drawable.add);
			intent.putExtra("reduce", R.drawable.reduce);
			intent.putExtra("wl_age", "100cm");
			// A negative request code makes this behave like startActivity, so onActivityResult is
			// never called for it.
			this.startActivityForResult(intent, -1);
			break;
		case R.id.rl_bmr:
			intent.setClass(this, BmiBmrActivity.class);
			intent.putExtra("title", "BMR");
			intent.putExtra("sex_bg_id", R.drawable.sex_bg2);
			intent.putExtra("add", R.drawable.orange_add);
			intent.putExtra("reduce", R.drawable.orange_reduce);
			intent.putExtra("wl_age", "60");
			this.startActivityForResult(intent, -1);
			break;
		case R.id.ibn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the task and clears its image memory cache when the screen is destroyed.
		stopLoadTask();
	}

	private void startLoadTask() {
		loadTask = new ImageLoadTask(this, "http://app.example/interface/bmi_img.php", MainChildData.bmiBmrLoadNodeArray,
				MainChildData.bmiBmrPostNode(), progressBar, LoaderView);
		loadTask.execute();
	}

	private void stopLoadTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (loadTask.imageLoader != null) {
			loadTask.imageLoader.clearMemoryCache();
		}
	}

}
