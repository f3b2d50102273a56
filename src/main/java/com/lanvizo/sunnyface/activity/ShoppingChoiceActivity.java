/*
 * Shows the shop entry screen: two tiles that open the goods list under different titles, tile
 * images fetched in the background, and a header that drops down a menu of account actions. The
 * popup is built on the first header tap and then reused. Picking a menu row dismisses it and
 * opens the cart, purchase history or account settings when logged in, or login when not; other
 * rows show the member discount dialog or a delivery information dialog. One click handler serves
 * this screen's views and the link texts inside that delivery dialog, and each link opens a web
 * page in the browser. The image task starts in onCreate and is cancelled in onDestroy.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.adapter.NewsPopAdapter;
import com.lanvizo.sunnyface.custom.MemberDiscountDialog;
import com.lanvizo.sunnyface.custom.MyPopupWindow;
import com.lanvizo.sunnyface.loadtask.ImageLoadTask;
import com.lanvizo.sunnyface.model.MainChildData;
import com.lanvizo.sunnyface.utils.DialogUtil;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.SelectorBg;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ShoppingChoiceActivity extends  Activity implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	private ImageButton ibn_back;
	private RelativeLayout rl_top;
	private TextView tv_top;
	/**
	 * Built once in onCreate and shown each time menu row 3 is chosen.
	 */
	private MemberDiscountDialog registerDialog;
	
	private MyPopupWindow popupWindow;
	private ListView listView;
	/**
	 * Reloaded on every popup open; onItemClick reads row 2's label from it, which is safe because
	 * a row can only be picked after the popup has been opened.
	 */
	private String[] textArray;
	/**
	 * One Intent reused for every menu launch: setClass swaps only the target, so an extra added
	 * for one row stays on the Intent for later launches.
	 */
	private Intent intent;
	
	/**
	 * Holds the two tile images in the order init adds them; the list is handed to the image task
	 * together with the progress bar.
	 */
	private List<ImageView> ivList = new ArrayList<ImageView>();
	private ImageLoadTask loadTask;
	private ImageView iv_single_goods, iv_combination_series;
	private ProgressBar progressBar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_shopping_choice);

		// Must run before startLoadTask, because the task takes ivList and progressBar, which are
		// only filled here.
		init();
		intent = new Intent();
		registerDialog = new MemberDiscountDialog(this);
		
		startLoadTask();
	}
	
	private void init() {
		ibn_back = (ImageButton) findViewById(R.id.ibn_back2);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_top = (TextView) findViewById(R.id.tv_rl_top);
		tv_top.setText(getResources().getString(R.string.shop_handpick));
		rl_top.setBackgroundDrawable(SelectorBg.newSelector(this, R.color.white, R.color.dimgray, R.color.white));
		
		ibn_back.setOnClickListener(this);
		rl_top.setOnClickListener(this);

		RelativeLayout rl_singe_goods = (RelativeLayout) findViewById(R.id.single_goods);
		rl_singe_goods.setClickable(true);
		rl_singe_goods.setOnClickListener(this);

		RelativeLayout rl_combination_series = (RelativeLayout) findViewById(R.id.combination_series);
		rl_combination_series.setClickable(true);
		rl_combination_series.setOnClickListener(this);
		
		iv_single_goods = (ImageView) findViewById(R.id.iv_shop1);
		iv_combination_series = (ImageView) findViewById(R.id.iv_shop2);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_shop);
		ivList.add(iv_single_goods);
		ivList.add(iv_combination_series);
	}
	
	public void openPopupwin() {
		textArray = this.getResources().getStringArray(R.array.shopping_array);
		// Lazy creation: the view, adapter and sizing run once, and later calls only show the
		// existing window.
		if(popupWindow == null){
			View view = this.getLayoutInflater().inflate(R.layout.popwindow_center, null);
			listView = (ListView) view.findViewById(R.id.lv_popwin);
			ImageView iv_bottom_assist = (ImageView) view.findViewById(R.id.iv_pop_bottom_assist);
			RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) iv_bottom_assist.getLayoutParams();
			// The spacer height is a fixed share of screen height, e.g. 1280 px gives 200 px.
			rlParams.height = (int) (DisplayMetrics.display(this).heightPixels*0.15625f);
			iv_bottom_assist.setLayoutParams(rlParams);
			NewsPopAdapter newsAdapter = new NewsPopAdapter(this, textArray);
			//设置适配器
			listView.setAdapter(newsAdapter);
			
			listView.setOnItemClickListener(this);//控件的监听事件			
			// Popup width as a share of screen width, e.g. 720 px wide gives 510 px.
			int pop_width = (int) (DisplayMetrics.display(this).widthPixels*0.7083333f);
			//创建popupwindow对象，指定宽度和高度
			popupWindow = new MyPopupWindow(view, pop_width, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			popupWindow.setFocusable(true);//设置弹框可以点击
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());//背景透明
			
		}
		//显示
		if(!popupWindow.isShowing())
		{	
			// Left shift under the header, e.g. 1080 px wide gives 146. Widths of exactly 800 and
			// 720 replace the computed 108 and 97 with fixed values.
			int pop_skewing = (int) (DisplayMetrics.display(this).widthPixels*0.13541667f);
			if(DisplayMetrics.display(this).widthPixels==800){
				pop_skewing = 140;
			}
			if(DisplayMetrics.display(this).widthPixels==720){
				pop_skewing = 116;
			}
			// The negative x offset moves the popup left of the header's left edge; it sits 10 px
			// below it.
			popupWindow.showAsDropDown(findViewById(R.id.rl_top), -pop_skewing, 10); 
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.single_goods://单个商品
			Intent intent1 = new Intent(ShoppingChoiceActivity.this, GoodsActivity.class);
			intent1.putExtra("TOP_TITLE", getString(R.string.product_category));
			startActivity(intent1);
			break;
		case R.id.combination_series://组合系列
			Intent intent2 = new Intent(ShoppingChoiceActivity.this, GoodsActivity.class);
			intent2.putExtra("TOP_TITLE", getString(R.string.handpick));
			startActivity(intent2); 			 
			break;
		// This id and the four link ids below belong to the delivery dialog views wired in
		// onItemClick (row 4), not to this layout.
		case R.id.sf_express_tv:
			//连接到网站 http://www.sf-express.com/cn/sc/
			openURLByBrowser("http://www.sf-express.com/cn/sc/");
			break;
		case R.id.tv_enquiry_link:
			openURLByBrowser("http://www.sf-express.com/hk/tc/delivery_step/enquiry/rate_enquiry.html");
			break;
		case R.id.service_cost_tv:
			//连接到网站 http://www.sf-express.com/hk/tc/download/HK_domestic_rate_TC_120616.pdf
			openURLByBrowser("http://www.sf-express.com/hk/tc/download/HK_domestic_rate_TC_120616.pdf");
			break;
		case R.id.remote_area_tv:
			//http://www.sf-express.com/hk/tc/download/Remote_area_TC_121101.pdf
			openURLByBrowser("http://www.sf-express.com/hk/tc/download/Remote_area_TC_121101.pdf");
			break;
		case R.id.other_service_tv:
			//http://www.sf-express.com/hk/tc/product_service/product_intro/standard_express.html
			openURLByBrowser("http://www.sf-express.com/hk/tc/product_service/product_intro/standard_express.html");
			break;
		case R.id.ibn_back2:
			finish();
			break;
		case R.id.rl_top:
			openPopupwin();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hands the address to any app that handles ACTION_VIEW; if no app does, startActivity throws
	 * ActivityNotFoundException.
	 */
	private void openURLByBrowser(String url){
		Uri uri =Uri.parse(url);
		//打开网页
		Intent it =new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed first so the menu closes whichever row was picked, including rows 3 and 4,
		// which only open dialogs.
		popupWindow.dismiss();
		if (position == 0) {
			if (SharedPreferencesUtil.isLogined(this)) {
				intent.setClass(this, ShopCartActivity.class);
				// A negative request code means no result is delivered back, so this acts like a
				// plain startActivity.
				startActivityForResult(intent, -1);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, -1);
			}
		} else if (position == 1) {
			if (SharedPreferencesUtil.isLogined(this)) {
				intent.setClass(this, PurchaseHistoryActivity.class);
				startActivityForResult(intent, -1);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, -1);
			}
		} else if (position == 2) {
			if (SharedPreferencesUtil.isLogined(this)) {
				intent.setClass(this, AccountSetActivity.class);
				// Passes the menu's own label for this row as the next screen's title.
				intent.putExtra("title", textArray[position]);
				startActivityForResult(intent, -1);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, -1);
			}
		} else if(position == 3) {
			registerDialog.show();
		} else if(position == 4) {
			// A fresh dialog view is inflated on each pick, and its link texts get this activity
			// as listener, so their taps land in onClick.
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_activity_deliver_goods_infomation, null);
			
			TextView sf_expressTV = (TextView) v.findViewById(R.id.sf_express_tv);
			sf_expressTV.setClickable(true);
			sf_expressTV.setOnClickListener(this);
			
			TextView serviceCostTV = (TextView) v.findViewById(R.id.service_cost_tv);
			serviceCostTV.setClickable(true);
			serviceCostTV.setOnClickListener(this);
			// Html.fromHtml with <u> underlines the text so it reads as a link.
			serviceCostTV.setText(Html.fromHtml("<u>" + getString(R.string.service_cost) + "</u>"));
			TextView remoteAreaTV = (TextView) v.findViewById(R.id.remote_area_tv);
			remoteAreaTV.setClickable(true);
			remoteAreaTV.setOnClickListener(this);
			remoteAreaTV.setText(Html.fromHtml("<u>" + getString(R.string.remote_area) + "</u>"));
			TextView otherServiceTV = (TextView) v.findViewById(R.id.other_service_tv);
			otherServiceTV.setClickable(true);
			otherServiceTV.setOnClickListener(this);
			otherServiceTV.setText(Html.fromHtml("<u>" + getString(R.string.other_service) + "</u>"));
			TextView enquiry_linkTV = (TextView) v.findViewById(R.id.tv_enquiry_link);
			enquiry_linkTV.setClickable(true);
			enquiry_linkTV.setOnClickListener(this);
			enquiry_linkTV.setText(Html.fromHtml("<u>" + getString(R.string.sf_express_charge_connect) + "</u>"));
			DialogUtil.create(this, v);
		}
	}

	private void startLoadTask() {
		// The task gets the address, the node data from MainChildData, the progress bar and both
		// tile images.
		loadTask = new ImageLoadTask(this, "http://shop.example/app2013/interface/shopping_img.php", MainChildData.shoppingLoadNodeArray,
									MainChildData.shoppingPostNode(), progressBar, ivList);
		loadTask.execute();
	}
	
	private void stopLoadTask() {
		// Cancels with interruption allowed, so a download still running when the screen is
		// destroyed is stopped.
		if(loadTask != null) {
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopLoadTask();
	}
	
}
