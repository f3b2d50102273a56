/*
 * Hosts the app's start screens as pages of a FlipViewController inside an ActivityGroup. Page
 * views are built from other activities through ConvertView, and static flags choose which of them
 * go into viewList, which MyBaseAdapter exposes to the flip view. Two ImageLoadTasks fill the
 * image views of the two main pages, and each delivered bitmap triggers a redraw of its page.
 * removeHandler is a public static field, so any code can post codes to it: these drop the first
 * page, set the flags read by the next onCreate, or, after MThread's one-second delay, start
 * automatic rotation.
 */
package com.lanvizo.sunnyface.activity;

import android.app.ActivityGroup;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aphidmobile.flip.FlipViewController;
import com.lanvizo.fastdevelop.listener.FDImageLoaderListener;
import com.lanvizo.fastdevelop.push.xmpp.FDXmppPush;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.ads.ADSService;
import com.lanvizo.sunnyface.loadtask.ImageLoadTask;
import com.lanvizo.sunnyface.model.MainLoadData;
import com.lanvizo.sunnyface.utils.ConvertView;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class WellcomeActivity extends ActivityGroup implements Handler.Callback {

	/**
	 * These static flags outlive this instance and are read by the next onCreate in the same
	 * process; handleMessage codes 3 and 4 set them.
	 */
	private static boolean isVisitorContinue = false;// 游客模式继续标志
	private static boolean newBreakFlag = false;// 直接显示首页标志
	private static boolean isSuspend = true;// 滚动标志
	private boolean isRegistered;// 注册标志
	public FlipViewController flipView;

	private View greetView;
	private View entranceView;
	private View mainFirstView;
	private View mainSecondView;

	private ArrayList<View> viewList;
	public MyBaseAdapter adapter;
	public static Handler removeHandler;

	private ImageLoadTask loadTaskMainFirst;// 首页图片加载任务
	private ImageLoadTask loadTaskMainSecond;// 第二页图片加载任务
	private List<ImageView> ivListMainFirst = new ArrayList<ImageView>();
	private List<ImageView> ivListMainSecond = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADSService.startADSService(this);
		super.onCreate(savedInstanceState);

		viewList = new ArrayList<View>();
		initView();// 初始化view
		isRegistered = SharedPreferencesUtil.isRegistered(this);

		flipView = new FlipViewController(this);
		adapter = new MyBaseAdapter();
		removeHandler = new Handler(this);
		// 加载图片
		initLoadView();
		// Runs after initView and initLoadView because the tasks need the page views and image
		// lists those two build.
		startLoadTask();

		new MThread().start();
		// Checked in order: newBreakFlag gives the two main pages; registered without visitor
		// continue gives greet, first and second main pages; unregistered without it gives greet
		// and entrance; visitor continue alone gives the two main pages.
		if (newBreakFlag) {
			visitorContinueAddViews();
		} else if (isRegistered && !isVisitorContinue) {
			registerAddViews();
			isVisitorContinue = false;
		} else if (!isRegistered && !isVisitorContinue) {
			unregisterAddViews();
			isVisitorContinue = false;
		} else if (isVisitorContinue) {
			visitorContinueAddViews();
		}

		FDXmppPush.startPushService(WellcomeActivity.this, R.drawable.ic_launcher,
				"com.lanvizo.sunnyface.push.NotificationShowActivity");// 注册通知
		SharedPreferencesUtil.canncelLogined(this);
		flipView.setAdapter(adapter);
		if (newBreakFlag) {
			// Sets the adapter again, this time passing 1 as the initial position.
			flipView.setAdapter(adapter, 1);
		}
		this.setContentView(flipView);
	}

	/*
	 * 点击退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果按下的是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			// System.exit ends the process, so for the back key the return below is not reached;
			// it handles other keys and repeated back events.
			System.exit(0);
		}
		// Other keys, such as volume, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		flipView.onResume();
		// Each resume empties both loaders' memory caches; the nested checks skip a task or loader
		// that does not exist yet.
		if (loadTaskMainFirst != null) {
			if (loadTaskMainFirst.imageLoader != null) {
				loadTaskMainFirst.imageLoader.clearMemoryCache();
			}
		}
		if (loadTaskMainSecond != null) {
			if (loadTaskMainSecond.imageLoader != null) {
				loadTaskMainSecond.imageLoader.clearMemoryCache();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		flipView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		stopLoadTask();// 停加图片
	}

	/*
	 * 通过getViews 得到布局 greetView,entranceView,mainFirstView,
	 * mainSecondView
	 */
	public void initView() {
		greetView = ConvertView.getViews(this, GreetActivity.class, "greetView");
		entranceView = ConvertView.getViews(this, EntranceActivity.class, "entranceView");
		mainFirstView = ConvertView.getViews(this, MainFirstActivity.class, "mainFirstView");
		mainSecondView = ConvertView.getViews(this, MainSecondActivity.class, "mainSecondView");
	}

	// 非注册用户的页面
	public void unregisterAddViews() {
		viewList.add(greetView);
		viewList.add(entranceView);
	}

	// 注册用户的页面
	public void registerAddViews() {
		viewList.add(greetView);
		viewList.add(mainFirstView);
		viewList.add(mainSecondView);
	}

	// 游客继续时添加页面
	private void visitorContinueAddViews() {
		viewList.add(mainFirstView);
		viewList.add(mainSecondView);
	}

	// 通过handler处理页面跳转动作
	@Override
	public boolean handleMessage(Message message) {
		if (message.what == AppConstant.GOTO_MAIN_VIEW) {
			// Drops the first page, which is the greet page in the registered and unregistered
			// lists, and notifyDataSetChanged makes the adapter count shrink by one.
			viewList.remove(0);
			if (isRegistered) {
				flipView.setSelection(0);
			}
			adapter.notifyDataSetChanged();
			isVisitorContinue = false;
			newBreakFlag = false;
		}
		// Codes 3 and 4 change no pages now; they only set the flags that pick the page list on
		// the next onCreate.
		if (message.what == 3) {
			isVisitorContinue = true;
			newBreakFlag = false;
		}
		if (message.what == 4) {
			newBreakFlag = true;
			isVisitorContinue = true;
		}
		if (message.what == 10) {
			// Sent by MThread after one second; since isSuspend is cleared just above, rotation
			// starts whenever the visitor flag is off.
			isSuspend = false;
			if (!isVisitorContinue && !isSuspend) {
				flipView.isAutorotation(true);
				flipView.refreshPage(0);
			}
		}
		return false;
	}

	// 加载后台含有视图的图片
	private void initLoadView() {
		// mainFirstView
		ivListMainFirst.add((ImageView) mainFirstView.findViewById(R.id.main_iv_item1));
		ivListMainFirst.add((ImageView) mainFirstView.findViewById(R.id.main_iv_item2));
		ivListMainFirst.add((ImageView) mainFirstView.findViewById(R.id.main_iv_item3));
		// mainSecondView
		ivListMainSecond.add((ImageView) mainSecondView.findViewById(R.id.news_main_iv_msg));
		ivListMainSecond.add((ImageView) mainSecondView.findViewById(R.id.news_main_iv_bmi));
		ivListMainSecond.add((ImageView) mainSecondView.findViewById(R.id.news_main_iv_log));
		ivListMainSecond.add((ImageView) mainSecondView.findViewById(R.id.news_main_iv_today));
		ivListMainSecond.add((ImageView) mainSecondView.findViewById(R.id.news_main_iv_shop));
		ivListMainSecond.add((ImageView) mainSecondView.findViewById(R.id.news_main_iv_we));
	}

	/**
	 * 设置一个继承的线程来控制多长时间出现view
	 * 
	 */
	public class MThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(1000);
				removeHandler.sendEmptyMessage(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 翻页视图的适配器
	 */
	private class MyBaseAdapter extends BaseAdapter {
		/**
		 * The count follows viewList, so removals made in handleMessage show up after
		 * notifyDataSetChanged.
		 */
		public int getCount() {
			return viewList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored: each position returns its one stored view, so page state
			// such as loaded images is kept across flips.
			return viewList.get(position);
		}
	}

	/*
	 * 开始加载图片
	 */
	private void startLoadTask() {
		// mainFirstView
		loadTaskMainFirst = new ImageLoadTask(mainFirstView.getContext(), "http://server.example/interface/main_img.php",
				MainLoadData.mianLoadNodeArray, MainLoadData.mainPostNode(), ivListMainFirst, loaderListener);
		// Both tasks share loaderListener, which sets each bitmap itself; they get no progress
		// bar, unlike the task in TodayCookbookActivity.
		loadTaskMainFirst.execute();

		// mainSecondView
		loadTaskMainSecond = new ImageLoadTask(mainSecondView.getContext(), "http://server.example/interface/visitor_img.php",
				MainLoadData.visitorLoadNodeArray, MainLoadData.visitorPostNode(), ivListMainSecond, loaderListener);
		loadTaskMainSecond.execute();
	}

	private FDImageLoaderListener loaderListener = new FDImageLoaderListener() {
		@Override
		public void bitmap(Bitmap bitmap, ImageView imageView) {
			imageView.setImageBitmap(bitmap);
			if (imageView.getId() == R.id.main_iv_item1 || imageView.getId() == R.id.main_iv_item2
					|| imageView.getId() == R.id.main_iv_item3) {
				// The three main_iv_item views belong to mainFirstView, so their bitmaps redraw
				// flip page 0; the images of mainSecondView redraw page 1.
				flipView.refreshPage(0);
			} else {
				flipView.refreshPage(1);
			}
		}
	};

	/*
	 * 销毁加载图片
	 */
	private void stopLoadTask() {
		// mainFirstView
		if (loadTaskMainFirst != null) {
			loadTaskMainFirst.imageLoader.clearMemoryCache();
			loadTaskMainFirst.cancel(true);
		}

		// mainSecondView
		if (loadTaskMainSecond != null) {
			loadTaskMainSecond.imageLoader.clearMemoryCache();
			loadTaskMainSecond.cancel(true);
		}
	}
	
}
