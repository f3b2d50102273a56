/*
 * Shows the recipe for one meal chosen on the previous screen. The meal name arrives as the
 * "title" extra, is shown in the header with a recipe suffix, and is passed to TodayInterface and
 * CookBookData to select what to fetch. onCreate starts GetDataRunnable on a new thread, which
 * parses the XML response into loadData and reports the outcome by posting a code to mHandler.
 * handleMessage then runs on the main thread, hides the spinner and either shows a toast or fills
 * the text and image. The scroll area's layout weight is scaled to the screen's aspect ratio.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDXMLUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.ads.ADSService;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.model.CookBookData;
import com.lanvizo.sunnyface.newsinterface.TodayInterface;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.ImageLoaderUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TodayCookbookDetailActivity extends Activity implements View.OnClickListener,Handler.Callback{
	
	private TextView tv_top;
	private String title;
	private String bytitle;
	private ImageButton ibn_back;
	
	private TextView tv_content;
	
	private ImageView imageView;
	
	private ProgressBar progressBar;
	
	private TodayInterface todayInterface;
	
	/**
	 * Built on success: one map per loaded record, holding every node of
	 * cookBookData.loadNodeArray as a string, with an empty string wherever the record lacked that
	 * node.
	 */
	public ArrayList<HashMap<String, Object>> resultList;
	private HashMap<String, Object> resultMap;
	private CookBookData cookBookData;
	/**
	 * Written by the worker thread and read in handleMessage; the success message is sent only
	 * after the assignment, so the read comes after the write.
	 */
	ArrayList<HashMap<String, Object>> loadData;
	private ImageView iv_poster;
	static final int GET_data_SUCCESS=6674;
	static final int GET_data_FALSE=6675;
	private Handler mHandler;
	
	private FDImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_today_detail);
		init();
		progressBar.setVisibility(View.VISIBLE);
		// Created in onCreate on the main thread with this activity as callback, so codes posted
		// by the worker are handled on the UI thread.
		mHandler=new Handler(this);
		
		todayInterface=new TodayInterface(this, bytitle);
		cookBookData=new CookBookData(this, bytitle);
		
		imageLoader=ImageLoaderUtil.getPageFDImageLoader(TodayCookbookDetailActivity.this);
		
		new Thread(new GetDataRunnable()).start();
	}
	
	/*
	 * 初始化
	 */
	private void init(){
		tv_top=(TextView)findViewById(R.id.tv_top_today_detail);
		ibn_back=(ImageButton)findViewById(R.id.ibn_back_today_detail);
		tv_content=(TextView)findViewById(R.id.tv_content_today_detail);
		imageView=(ImageView)findViewById(R.id.iv_content_today_detail);
		iv_poster=(ImageView)findViewById(R.id.iv_poster_today_detail);
		
		progressBar=(ProgressBar)findViewById(R.id.progressBar_cook_detail);
		
		// Requires the "title" extra, which TodayCookbookActivity puts on each tile tap.
		bytitle = getIntent().getExtras().getString("title").toString();
		title=bytitle+getResources().getString(R.string.recipe);
		tv_top.setText(title);
		
		ibn_back.setOnClickListener(this);
		
		ADSService.setAds(iv_poster, this);// 广告
		
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) findViewById(
				R.id.sv_today_detail).getLayoutParams();
		// The weight grows with width relative to height: on a 720x1280 screen, 720/1280 = 0.5625,
		// and 0.5625 / 0.48828125 gives a weight of 1.152.
		lParams.weight = setWeight();
		findViewById(R.id.sv_today_detail).setLayoutParams(lParams);
	}
	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.ibn_back_today_detail:
			finish();
		break;
	}
	}
	
	/*
	 * 停止加载图片
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.clearMemoryCache();
	}
	

	/*
	 * 通过屏幕宽高计算权值
	 * */
	private float setWeight() 
	{
		float weightRatio = 0.48828125f;// 基准权值

		float widthPixels = DisplayMetrics.display(this).widthPixels;
		float heightPixels = DisplayMetrics.display(this).heightPixels;
		return (widthPixels / heightPixels) / weightRatio;
	}
	
	/*
	 * 处理接口数据
	 * 
	 */
	@Override
	public boolean handleMessage(Message message) {
		// Hidden before the switch, so every outcome, error or success, ends the loading
		// indicator.
		progressBar.setVisibility(View.GONE);
		switch (message.what) {
		case Constants.HANDLE_CONNECTION_TIMEOUT:
			ToastUtil.Show(this, getString(R.string.toast_timeout));
			break;
		case Constants.HANDLE_NETWORK_EXCEPTION:
			ToastUtil.Show(TodayCookbookDetailActivity.this, getString(R.string.toast_error));
			break;
		case Constants.HANDLE_SERVICER_EXCEPTION:
			ToastUtil.Show(this, getString(R.string.servicer_exception));
			break;
		case GET_data_SUCCESS:
			resultList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < loadData.size(); i++) {
				resultMap = new HashMap<String, Object>();
				for (int j = 0; j < cookBookData.loadNodeArray.length; j++) {
					// A missing node is stored as "" so the toString calls on field values further
					// down never meet null.
					if (loadData.get(i).get(
							String.valueOf(cookBookData.loadNodeArray[j])) == null) {
						resultMap.put(
								String.valueOf(cookBookData.loadNodeArray[j]), "");
					} else {
						resultMap
								.put(String.valueOf(cookBookData.loadNodeArray[j]),
										loadData.get(i).get(String.valueOf(cookBookData.loadNodeArray[j]))
												.toString());
					}
				}
				resultList.add(resultMap);
			}
			if (resultList != null && resultList.size() > 0) {
				// Only the first record is shown: node 0 of loadNodeArray is passed to the image
				// loader below, and nodes 1 onward are appended to the text, one per line, after
				// any text already there.
				for (int i = 1; i < cookBookData.loadNodeArray.length; i++) {
					tv_content.append(resultList.get(0).get(cookBookData.loadNodeArray[i]).toString());
					tv_content.append("\n");
				}
				imageLoader.setBackground(true);
				imageLoader.DisplayImage(resultList.get(0).get(cookBookData.loadNodeArray[0]).toString(), imageView);
				
			}
			break;
		case GET_data_FALSE:
			ToastUtil.Show(this, getString(R.string.no_data));
			break;
			}
		// Returning false lets the Handler fall through to its own handleMessage, which does
		// nothing more for a plain Handler.
		return false;
	}
	
	/*
	 * 加载数据
	 */
	class GetDataRunnable implements Runnable,FDNetworkExceptionListener{
		public void run() {
			// Runs off the main thread; passes the interface string, the post nodes, true, a
			// timeout value of 30000 and this runnable as the listener for network callbacks.
			loadData=(ArrayList<HashMap<String, Object>>) FDXMLUtil
					.parseXMLForWay1(todayInterface.getInterfaceStr(), null,
							null, cookBookData.postNode(), true,
							30000, this);
			// A null result and an empty list both count as no data.
			if (loadData!=null&&loadData.size()>0) {
				mHandler.sendEmptyMessage(GET_data_SUCCESS);
			}else {
				mHandler.sendEmptyMessage(GET_data_FALSE);
			}
		}
		
		@Override
		public void connectionTimeOut() {
			// Each listener callback only forwards a code to the main thread, where handleMessage
			// maps it to a toast.
			mHandler.sendEmptyMessage(Constants.HANDLE_CONNECTION_TIMEOUT);
		}

		@Override
		public void networkException() {
			mHandler.sendEmptyMessage(Constants.HANDLE_NETWORK_EXCEPTION);
		}
		@Override
		public void resultIsNull() {
			mHandler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
		}
	}
}
