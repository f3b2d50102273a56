/*
 * Shows goods grouped by type as a vertical list whose rows each hold a horizontal gallery of
 * goods. onCreate picks the title, and init picks one of two endpoints from it and starts
 * GoodsRunnable, which parses the server XML into goodsTypes on a worker thread. Handler message 1
 * then runs setData on the main thread, which builds one GoodsListItem per type and attaches
 * MAdapter. Tapping the top bar opens a lazily built popup menu that routes to cart, history or
 * account screens (after login) or to discount and delivery dialogs. The static isBigImage flag,
 * flipped by rightView, sets row height and gallery spacing.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvizo.fastdevelop.custom.FDAlignLeftGallery;
import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDDialogUtil;
import com.lanvizo.fastdevelop.utils.FDUnitUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.adapter.NewsPopAdapter;
import com.lanvizo.sunnyface.custom.MemberDiscountDialog;
import com.lanvizo.sunnyface.custom.MyPopupWindow;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.model.GoodsListItem;
import com.lanvizo.sunnyface.model.GoodsType;
import com.lanvizo.sunnyface.utils.DialogUtil;
import com.lanvizo.sunnyface.utils.DisplayMetrics;
import com.lanvizo.sunnyface.utils.LanguageUtil;
import com.lanvizo.sunnyface.utils.SelectorBg;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.XMLUtil;

import java.util.ArrayList;

public class GoodsActivity extends ListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Default endpoint; init replaces it when the title equals the handpick string.
	 */
	String path = "http://app.shop.example/app2013/interface/individual_goods.php";
	ArrayList<GoodsListItem> items;
	/**
	 * Static, so these flags outlive this activity instance unless back() clears them; getView
	 * reads isBigImage on every bind.
	 */
	public static boolean isBigFont = false;
	public static boolean isBigImage = false;
	String top_title;
	String combination_series;

	ArrayList<GoodsType> goodsTypes;
	TextView imageUpTV;
	
	Dialog loadingDialog;
	MAdapter adapter;
	
	MyPopupWindow pop;//弹出窗口对象
	private Intent intent;
	private MemberDiscountDialog registerDialog;// 会员优惠折扣对话框
	private String[] textArray;//popwin'item名称数组

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods);
		setTitle();
		init();
	}

	/**
	 * Must run before init, which compares combination_series with top_title. Without a TOP_TITLE
	 * extra the title is the product_category string, so the default path is kept.
	 */
	private void setTitle() {
		combination_series = getString(R.string.handpick);
		top_title = getIntent().hasExtra("TOP_TITLE") ? getIntent().getStringExtra("TOP_TITLE") : getString(R.string.product_category);
		RelativeLayout rl_top=(RelativeLayout) findViewById(R.id.rl_top_goods);
		rl_top.setOnClickListener(this);
		rl_top.setBackgroundDrawable(SelectorBg.newSelector(this, R.color.white, R.color.dimgray, R.color.white));
	}

	/**
	 * goodsTypes is assigned on the worker thread and is only read after handler receives message
	 * 1.
	 */
	private void init() {
		intent=new Intent();
		registerDialog=new MemberDiscountDialog(this);
		loadingDialog=FDDialogUtil.create(this, "", null,R.drawable.loading);
		items = new ArrayList<GoodsListItem>();
		if (combination_series.equals(top_title)) {
			path = "http://app.shop.example/app2013/interface/mix_goods.php";
		}
		new Thread(new GoodsRunnable()).start();
	}

	/**
	 * Both error cases close the screen. The dialog is dismissed after the switch, whatever the
	 * message code.
	 */
	private Handler handler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				setData();
				break;
			case Constants.HANDLE_CONNECTION_TIMEOUT:
				ToastUtil.Show(GoodsActivity.this, getString(R.string.connection_timeout));
				finish();
				break;
			case Constants.HANDLE_NETWORK_EXCEPTION:
				ToastUtil.Show(GoodsActivity.this, getString(R.string.network_exception));
				finish();
				break;
			}
			loadingDialog.dismiss();
			return false;
		}
	});
	
	/**
	 * Items are added in goodsTypes order, so items.get(i) always belongs to goodsTypes.get(i);
	 * getView relies on that pairing. An empty result shows no_data and closes the screen.
	 */
	private void setData() {
		int size=goodsTypes.size();
		if(size>=1){
			for (int i = 0; i < size; i++) {
				GoodsListItem item = new GoodsListItem();
				item.initAdapter(this, goodsTypes.get(i));
				items.add(item);
			}
			adapter = new MAdapter(this);
			setListAdapter(adapter);
		}else{
			ToastUtil.Show(this, getString(R.string.no_data));
			finish();
		}
	}

	/**
	 * Flips the row size, then refreshes every inner gallery adapter and the outer list so each
	 * row is rebound at the new height.
	 */
	public void rightView(View v) {
		isBigImage = !isBigImage;
		for (GoodsListItem item : items) {
			item.adapter.notifyDataSetChanged();
		}
		adapter.notifyDataSetChanged();
	}

	public void back(View view) {
		isBigFont=false;
		isBigImage=false;
		finish();
	}
	
	/**
	 * The popup view is built once and reused on later calls; only textArray is reloaded each
	 * time. The footer image height is 500/3200 of the screen height, for example 300 px on a 1920
	 * px tall screen.
	 */
	public void openPopupwin(){
		textArray=getResources().getStringArray(R.array.shopping_array);
		if(pop==null){
			View view=getLayoutInflater().inflate(R.layout.popwindow_center, null);
			ListView lv_popwin=(ListView) view.findViewById(R.id.lv_popwin);
			//单独设置底部辅助图标高度
			ImageView iv_bottom_assist=(ImageView) view.findViewById(R.id.iv_pop_bottom_assist);
			RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams) iv_bottom_assist.getLayoutParams();
			params1.height = (int) (DisplayMetrics.display(this).heightPixels* 500 / 3200f); 
			iv_bottom_assist.setLayoutParams(params1);
			
			NewsPopAdapter newsAdapter=new NewsPopAdapter(this,textArray);
			lv_popwin.setAdapter(newsAdapter);
			lv_popwin.setOnItemClickListener(this);
			
			// On a 720 px wide screen this gives 509 px, because the int cast truncates 509.99.
			final int pop_width=(int) (DisplayMetrics.display(this).widthPixels*0.7083333F);
			pop= new MyPopupWindow(view,pop_width,ViewGroup.LayoutParams.WRAP_CONTENT);
			pop.setFocusable(true);
			pop.setTouchable(true);
			pop.setBackgroundDrawable(new BitmapDrawable());
		}
		if (!pop.isShowing()) {
			// The offset is about 13.5% of the width, for example 146 px at 1080 px. Widths of
			// exactly 800 and 720 px use fixed values (140 and 116) instead of the computed 108
			// and 97. The offset is negated so the popup is shifted left of the top bar.
			int pop_skewing=(int) (DisplayMetrics.display(this).widthPixels*0.13541667F);
			if (DisplayMetrics.display(this).widthPixels == 800) {//pop偏向参数
				pop_skewing = 140;
			}if (DisplayMetrics.display(this).widthPixels == 720) {
				pop_skewing = 116;
			}
			this.pop.showAsDropDown(findViewById(R.id.rl_top_goods), -pop_skewing, 10);
		}
	}
	
	/**
	 * Handles the top bar and the link text views inside the delivery dialog, which onItemClick
	 * registers with this listener.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.rl_top_goods://点击顶部导航popwin
			openPopupwin();
			break;
			
		case R.id.sf_express_tv:
			openURLByBrowser("http://www.sf-express.com/cn/sc/");
			break;
		case R.id.tv_enquiry_link:
			openURLByBrowser("http://www.sf-express.com/hk/tc/delivery_step/enquiry/rate_enquiry.html");
			break;
		case R.id.service_cost_tv:
			openURLByBrowser("http://www.sf-express.com/hk/tc/download/HK_domestic_rate_TC_120616.pdf");
			break;
		case R.id.remote_area_tv:
			openURLByBrowser("http://www.sf-express.com/hk/tc/download/Remote_area_TC_121101.pdf");
			break;
		case R.id.other_service_tv:
			openURLByBrowser("http://www.sf-express.com/hk/tc/product_service/product_intro/standard_express.html");
			break;
		}
	}
	/**
	 * ACTION_VIEW lets the system pick the app that opens the address.
	 */
	private void openURLByBrowser(String url){
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		pop.dismiss();// 取消弹窗
		if(position==0){
			if(SharedPreferencesUtil.isLogined(this)){
				intent.setClass(this, ShopCartActivity.class);
				startActivityForResult(intent, -1);
			}else{
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, -1);
			}
		}else if(position==1){
			if(SharedPreferencesUtil.isLogined(this)){
				intent.setClass(this, PurchaseHistoryActivity.class);
				startActivityForResult(intent, -1);
			}else{
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, -1);
			}
		}else if(position==2){
			if(SharedPreferencesUtil.isLogined(this)){
				intent.setClass(this, AccountSetActivity.class);
				intent.putExtra("title", textArray[position]);
				startActivityForResult(intent, -1);
			}else{
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, -1);
			}
		}else if (position == 3) {
			// The dialog instance is created once in init and reshown here.
			registerDialog.show();
		} else if (position == 4) {//送货信息
			// The delivery layout is inflated anew on every tap; its underlined links are routed
			// through onClick by view id.
			View view_info = LayoutInflater.from(this).inflate(R.layout.dialog_activity_deliver_goods_infomation, null);
			TextView sf_express_tv = (TextView) view_info.findViewById(R.id.sf_express_tv);
			sf_express_tv.setClickable(true);
			sf_express_tv.setOnClickListener(this);
			TextView tv_service_cost=(TextView) view_info.findViewById(R.id.service_cost_tv);
			tv_service_cost.setClickable(true);
			tv_service_cost.setOnClickListener(this);
			tv_service_cost.setText(Html.fromHtml("<u>"+getString(R.string.service_cost)+"</u>"));
			TextView tv_remote_area=(TextView) view_info.findViewById(R.id.remote_area_tv);
			tv_remote_area.setClickable(true);
			tv_remote_area.setOnClickListener(this);
			tv_remote_area.setText(Html.fromHtml("<u>"+getString(R.string.remote_area)+"</u>"));
			TextView tv_other_service=(TextView) view_info.findViewById(R.id.other_service_tv);
			tv_other_service.setClickable(true);
			tv_other_service.setOnClickListener(this);
			tv_other_service.setText(Html.fromHtml("<u>"+getString(R.string.other_service)+"</u>"));
			TextView tv_enquiry_link=(TextView) view_info.findViewById(R.id.tv_enquiry_link);
			tv_enquiry_link.setClickable(true);
			tv_enquiry_link.setOnClickListener(this);
			tv_enquiry_link.setText(Html.fromHtml("<u>"+getString(R.string.sf_express_charge_connect)+"</u>"));
			DialogUtil.create(this, view_info);
		}
	}
	
	/**
	 * One row per entry in items; each row's title and gallery content come from the same index in
	 * goodsTypes and items.
	 */
	class MAdapter extends BaseAdapter {

		Context context;

		public MAdapter(Context context) {
			// Rows are inflated with the application context rather than the activity.
			this.context = context.getApplicationContext();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled row views are rebound in full below, so every property set here must be set
			// on every path.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_goods, null);
			}
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_title.setText(goodsTypes.get(position).type_name);
			if (combination_series.equals(top_title)) {
				// Backgrounds cycle only on the handpick screen: position 0 gives green, 1 orange,
				// 2 blue, then 3 green again.
				switch ((position + 1) % 3) {
				case 0:
					tv_title.setBackgroundResource(R.drawable.bg_blue_goods);
					break;
				case 1:
					tv_title.setBackgroundResource(R.drawable.bg_green_goods);
					break;
				case 2:
					tv_title.setBackgroundResource(R.drawable.bg_orange_goods);
					break;
				}
			}
			final FDAlignLeftGallery gallery = (FDAlignLeftGallery) convertView.findViewById(R.id.gallery);
			// The tag is refreshed on each bind, so a recycled gallery reports its current row and
			// not the row it was first built for.
			gallery.setTag(position);
			gallery.setOnItemClickListener(new FDAlignLeftGallery.IOnItemClickListener() {
				@Override
				public void onItemClick(int position_gallery) {
					int listViewPosition = (Integer) gallery.getTag();
					System.out.println("listViewPosition::::"+listViewPosition);
					System.out.println("position_gallery" + position_gallery);
					Intent intent = new Intent(GoodsActivity.this,
							GoodsDetailActivity.class);
					// The gallery position is used directly as an index into that type's
					// goodsList.
					intent.putExtra("GOODS",goodsTypes.get(listViewPosition).goodsList.get(position_gallery));
					startActivity(intent);
				}
			});
			// Large mode uses 240 dp rows with -10 dp spacing, and normal mode uses 180 dp with
			// -30 dp, so gallery items overlap more in normal mode.
			if (isBigImage) {
				AbsListView.LayoutParams par=new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						FDUnitUtil.dp2px(context,240 ));
				convertView.setLayoutParams(par);
				gallery.setSpacing(FDUnitUtil.dp2px(context,-10 ));
			} else {
				AbsListView.LayoutParams par=new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						FDUnitUtil.dp2px(context,180 ));
				convertView.setLayoutParams(par);
				gallery.setSpacing(FDUnitUtil.dp2px(context, -30));
			}
			// Reuses the adapter built once per type in setData, so rightView's notify calls reach
			// exactly these galleries.
			gallery.setAdapter(items.get(position).adapter);
			return convertView;
		}
	}
	
	/**
	 * Sends the current language as the only post parameter. Message 1 is posted once parsing
	 * returns, and network failures arrive as separate messages through the listener methods.
	 */
	class GoodsRunnable implements Runnable,FDNetworkExceptionListener{
		@Override
		public void run() {
			String[] postKeys={"language"};
			String[] postValues={LanguageUtil.getLanguage()};
			goodsTypes = XMLUtil.parseGoodsXML(path, postKeys,postValues,Constants.CONNECTION_TIMEOUT,this);
			handler.sendEmptyMessage(1);
		}
		@Override
		public void connectionTimeOut() {
			handler.sendEmptyMessage(Constants.HANDLE_CONNECTION_TIMEOUT);
		}
		@Override
		public void networkException() {
			handler.sendEmptyMessage(Constants.HANDLE_NETWORK_EXCEPTION);
		}
		@Override
		public void resultIsNull() {
		}
	}
}
