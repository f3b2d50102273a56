/*
 * Confirms a purchase. Every cart row is read from the local database, and count, points, weight
 * and price are summed with prices multiplied by 1.08 and the stored member discount applied. The
 * discounted total is saved to preferences, and the rows are listed with their own prices. The
 * confirm button either shows a tip dialog chosen by a stored flag or goes straight to the
 * delivery information screen. When the screen is launched with extra flag "1", a deal-success
 * dialog opens at once. Both dialogs share onClick, whose buttons lead to different screens
 * depending on whether flag is null.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.utils.FDConvertUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.db.DBUtil;
import com.lanvizo.sunnyface.utils.DialogUtil;
import com.lanvizo.sunnyface.utils.ImageLoaderUtil;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.TopUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SureBuyActivity extends ListActivity implements View.OnClickListener{
	
	/**
	 * Null unless the launching Intent carries a "flag" extra; onClick tests only for null, so any
	 * non-null value takes the after-deal routes.
	 */
	String flag;
	FDImageLoader fdImageLoader;
	ArrayList<HashMap<String, String>> list;
	/**
	 * Multiplier read from preferences; 1 means no member discount, while e.g. 0.9 takes 0.1 ×
	 * base_count off each unit.
	 */
	double discount;
	double points;
	double subtotal;
	/**
	 * 0 skips the tip dialog; 1 to 4 pick its message; any other non-zero value shows the dialog
	 * with the layout's own text.
	 */
	int discountTipFlag = 0;
	/**
	 * Last dialog created here; onClick dismisses it.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_buy);
		
		TopUtil.setTitle(this, R.string.sure_buy);
		init();
	}

	public void back(View view){
		finish();
	}
	
	public void sureBuy(View v){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_activity_sure_buy, null);
		TextView messageTV = (TextView) view.findViewById(R.id.message);
		switch(discountTipFlag){
		case 1:
			messageTV.setText(getString(R.string.member_discount_tip11));
			break;
		case 2:
			messageTV.setText(getString(R.string.member_discount_tip22));
			break;
		case 3:
			messageTV.setText(getString(R.string.member_discount_tip33));
			break;
		case 4:
			messageTV.setText(getString(R.string.member_discount_tip44));
			break;
		}
		((Button)view.findViewById(R.id.left_btn)).setOnClickListener(this);
		((Button)view.findViewById(R.id.right_btn)).setOnClickListener(this);
		// The button listeners are set before this test, but they only matter when a dialog is
		// shown.
		if(discountTipFlag!=0)
			dialog = DialogUtil.create(this, view);
		else{
			finish();
			Intent intent =new Intent(this,DeliverGoodsInfomationActivity.class);
			startActivity(intent);
		}
	}
	
	private void init() {
		fdImageLoader = ImageLoaderUtil.getGoodsFDImageLoader(this);//初始化FDImageLoader
		list = DBUtil.getInstance(this).queryAll();
		// Both parses throw if the stored preference strings are not numbers.
		discountTipFlag = Integer.parseInt(SharedPreferencesUtil.getDiscountTipFlag(this));
		discount = Double.parseDouble(SharedPreferencesUtil.getCurrDiscount(this));
		
		
		TextView countTV = (TextView) findViewById(R.id.count_tv);
		TextView pointsTV = (TextView) findViewById(R.id.points_tv);
		TextView weightTV = (TextView) findViewById(R.id.weight_tv);
		TextView subtotalTV = (TextView) findViewById(R.id.subtotal_tv);
		TextView freightChargeTV = (TextView) findViewById(R.id.freight_charges_tv);
		TextView totalTV = (TextView) findViewById(R.id.total_tv);
		
		double counts = 0;
		double points = 0;
		double weight = 0;
		double subtotal = 0;//小计
		double subtotalDiscount = 0;//优惠
		double freightCharge = 0;//运费
		// Every row needs count, points, weight and price as numeric strings; a missing key or a
		// non-number throws (an empty base_count counts as 0). An empty cart gives all zeros.
		int size = list.size();
		for(int i=0; i<size;i++)
		{
			HashMap<String, String> map = list.get(i);
			double count = Double.parseDouble(map.get("count"));
			counts += count;
			points +=Double.parseDouble( map.get("points")) * count;
			weight += Double.parseDouble(map.get("weight")) * count;
			double price = Double.parseDouble(map.get("price"));
			subtotal += price * count;
			//discount 为1时按取整后的单价计算
			double itemDiscount = price * count*1.08 - (1-discount)*count*Double.parseDouble(FDValidateUtil.isEmptyString(map.get("base_count")) ? "0" : map.get("base_count"));
			// Exact float comparison: only a stored discount of exactly 1 takes the
			// whole-unit-price path, e.g. price 50 → 54 × count 3 = 162.
			if(discount == 1)
				itemDiscount = FDConvertUtil.getDouble(price*1.08,0) *count;
			subtotalDiscount += itemDiscount;
		}
		
		double total = subtotal+freightCharge;
		// Rounded to 2 places before it is saved, so the stored total matches what the screen
		// shows when discount is not 1.
		double totalDiscount = FDConvertUtil.getDouble(subtotalDiscount+freightCharge, 2);
		SharedPreferencesUtil.saveTotalPrice(this, totalDiscount+"");//保存总价
		
		// The locals shadow these fields, so the totals are copied out here to be kept after init.
		this.points = points;
		this.subtotal = subtotal;
		
		setListAdapter(new MAdapter());
		countTV.setText(FDConvertUtil.getDouble(counts+"", 0));
		pointsTV.setText(FDConvertUtil.getDouble(points+"", 2));
		weightTV.setText(FDConvertUtil.getDouble(weight+"", 0)+"g");
		
		subtotalTV.setText("$"+ FDConvertUtil.getDouble(subtotalDiscount+"", 2));
		if(discount==1)
			subtotalTV.setText("$"+ FDConvertUtil.getDouble(FDConvertUtil.getDouble(subtotalDiscount+"", 0), 2));
		freightChargeTV.setText("$0.00");
		totalTV.setText("HK$"+ FDConvertUtil.getDouble(totalDiscount+"", 2));
		if(discount==1)
			totalTV.setText("HK$"+ FDConvertUtil.getDouble(FDConvertUtil.getDouble(totalDiscount+"", 0), 2));
		
		
		Bundle bundle = getIntent().getExtras();		
		if (bundle != null) {
			flag = bundle.getString("flag");
		}
		
		if ("1".equals(flag)) {
			// Opened straight away on a flagged launch; its buttons share onClick with the tip
			// dialog.
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_deal_success, null);
			((Button)view.findViewById(R.id.left_btn)).setOnClickListener(this);
			((Button)view.findViewById(R.id.right_btn)).setOnClickListener(this);
			dialog = DialogUtil.create(this, view);
		}
	}

	/**
	 * Reads rows from list by position and inflates a new row view on every call.
	 */
	private class MAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View item = LayoutInflater.from(SureBuyActivity.this).inflate(R.layout.item_shop_card, null);
			// The delete icon is hidden because rows here are read-only.
			item.findViewById(R.id.delete_iv).setVisibility(View.GONE);
			
			HashMap<String, String> map = list.get(position);
			
			ImageView imageIV = (ImageView) item.findViewById(R.id.image_iv);
			fdImageLoader.DisplayImage(map.get("image"), imageIV);
			TextView nameTV = (TextView) item.findViewById(R.id.name_tv);
			TextView countTV = (TextView) item.findViewById(R.id.count_tv);
			TextView pointsTV = (TextView) item.findViewById(R.id.points_tv);
			TextView weightTV = (TextView) item.findViewById(R.id.weight_tv);
			TextView priceTV = (TextView) item.findViewById(R.id.price_tv);
			TextView priceFalseTV = (TextView) item.findViewById(R.id.price_false_tv);
			TextView discountTV = (TextView) item.findViewById(R.id.discount_tv);
			
			
			Double count = Double.parseDouble(map.get("count"));
			
			nameTV.setText(map.get("name"));
			countTV.setText(FDConvertUtil.getDouble(""+count, 0));
			pointsTV.setText(FDConvertUtil.getDouble(Double.parseDouble(map.get("points")) * count+"", 2));
			weightTV.setText(FDConvertUtil.getDouble(Double.parseDouble(map.get("weight")) * count+"", 0)+"g");
			Double price = Double.parseDouble(map.get("price"));
			double baseCount = Double.parseDouble(FDValidateUtil.isEmptyString(map.get("base_count")) ? "0" : map.get("base_count"));// 空的基数按0计
			
			// Shows the share taken off, 1 − discount, e.g. 0.9 gives 0.1.
			discountTV.setText(FDConvertUtil.getPercent(1-discount,0));
			if(discount==1)
			{
				// Rounds the unit price before multiplying by count, matching the cart total's
				// rounding for discount 1.
				String priceTVStr = FDConvertUtil.getDouble(price*1.08 - (1-discount)*baseCount+"", 0);
				priceTVStr = Double.parseDouble(priceTVStr)*count+"";
				priceTV.setText("HK$"+ FDConvertUtil.getDouble(priceTVStr, 2));
				
				// Integer.parseInt requires the 0-decimal string to have no decimal point.
				String priceFalseTVStr = Integer.parseInt(FDConvertUtil.getDouble(price*1.08+"", 0)) *count+"";
				priceFalseTV.setText("$"+ FDConvertUtil.getDouble(priceFalseTVStr, 0));
			}else{
				// Same formula as the cart total, so the example above shows HK$206.00.
				priceTV.setText("HK$"+ FDConvertUtil.getDouble((count*price*1.08 - count*(1-discount)*baseCount)+"",2));
				priceFalseTV.setText("$"+ FDConvertUtil.getDouble(price*1.08*count+"", 0));
			}
			
			return item;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only buttons inside a dialog created in sureBuy or init reach here, so dialog is set.
		dialog.dismiss();
		
		switch(v.getId()){
		case R.id.left_btn:
			// Normal flow: the left button goes on to delivery details, the right one back to the
			// goods list.
			if (flag == null) {
				finish();
				Intent intent =new Intent(this,DeliverGoodsInfomationActivity.class);
				startActivity(intent);
			} else {
				dialog.dismiss();
				flag = null;
				finish();
				Intent intent = new Intent(this, GoodsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.right_btn:
			if (flag == null) {
				// 继续购物，打开商品界面
				finish();
				Intent intent = new Intent(this, GoodsActivity.class);
				startActivity(intent);
			} else {
				// 打开订单页
				dialog.dismiss();
				flag = null;
				finish();
				Intent intent = new Intent(this, OrderFormActivity.class);
				// The order number is read from preferences and passed so the order page can show
				// that order.
				intent.putExtra("order_sn", SharedPreferencesUtil.getOrderSN(this));
				startActivity(intent);
			}
			break;
		}
	}


}
