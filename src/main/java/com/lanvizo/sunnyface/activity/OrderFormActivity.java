/*
 * Loads and shows the details of one order, named by the "order_sn" extra. onCreate starts an
 * OrderFormRunnable on a worker thread. The runnable fetches and parses the order into the shared
 * orderForm field, then posts a result code to handler. handler runs init() on success, or shows a
 * toast and closes the screen on failure. init() builds one row per ordered item and works out
 * each row's price with the 1.08 markup and the discount × base deduction. It then fills in the
 * order totals and the receiver and delivery fields.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDConvertUtil;
import com.lanvizo.fastdevelop.utils.FDToastUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.model.Goods;
import com.lanvizo.sunnyface.model.OrderForm;
import com.lanvizo.sunnyface.utils.DialogUtil;
import com.lanvizo.sunnyface.utils.ImageLoaderUtil;
import com.lanvizo.sunnyface.utils.LanguageUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.TopUtil;
import com.lanvizo.sunnyface.utils.XMLUtil;

import java.util.ArrayList;

public class OrderFormActivity extends Activity {
	/** 订单详情 */
	OrderForm orderForm;
	/**
	 * Built in onCreate; handler dismisses it once, whatever result code arrives.
	 */
	Dialog loadingDialog;
	/**
	 * Sent both to the server as the request key and shown as the order number; stays null when
	 * the activity is started without extras.
	 */
	String order_sn;

	/**
	 * Created while the activity is constructed, so its callback runs on the main thread. The
	 * worker thread's messages are therefore handled where views may be touched.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The fetch may end after the user has left; returning early keeps init() from filling
			// in views of a finishing activity.
			if (isFinishing()) {// 已离开本页
				return false;
			}
			loadingDialog.dismiss();
			switch (msg.what) {
			// 6666 is the success code that OrderFormRunnable.run posts only when no error
			// callback fired.
			case 6666:
				// 请求数据成功,准备UI
				init();
				break;
			case Constants.HANDLE_CONNECTION_TIMEOUT:
				// 连接超时
				ToastUtil.Show(OrderFormActivity.this,
						getString(R.string.connection_timeout));
				finish();
				break;
			case Constants.HANDLE_NETWORK_EXCEPTION:
				// 网络异常
				ToastUtil.Show(OrderFormActivity.this,
						getString(R.string.network_exception));
				finish();
				break;
			case Constants.HANDLE_SERVICER_EXCEPTION:
				// 服务器错误
				ToastUtil.Show(OrderFormActivity.this,
						getString(R.string.servicer_exception));
				finish();
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_form);

		TopUtil.setTitle(this, R.string.order_form);
		loadingDialog = DialogUtil.getLoadingDialog(this);
		/** 获取意图数据 */
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			order_sn = extras.getString("order_sn");
		}

		// The network call and XML parse must stay off the main thread; results come back only
		// through handler.
		new Thread(new OrderFormRunnable()).start();
	}

	private void init() {
		/** 显示数据 */ 
		FDImageLoader fdImageLoader = ImageLoaderUtil
				.getGoodsFDImageLoader(this);
		if (fdImageLoader == null) {
			System.out.println("fdImageLoader is null");
		} 
		// A null consignee_name is treated as an empty parse result, so the else branch asks the
		// user to retry and closes the screen.
		if (orderForm.consignee_name != null) {
			/** 美化时间 */
			String time = orderForm.create_time;
			// Expects create_time as year-month-day with hyphens. The year is the text before the
			// first hyphen, the month the text between the first and second, and the day
			// everything after the second.
			int index = time.indexOf("-");
			String year = time.substring(0, index);
			String time2 = time.substring(index + 1);
			int index1 = time2.indexOf("-");
			System.out.println("index:::" + index);
			System.out.println("index1:::" + index1);
			System.out.println("year:::" + year);
			System.out.println("time:::" + time);
			String month = time2.substring(0, index1);
			String date = time2.substring(index1 + 1);
			time = year + getString(R.string.year) + month
					+ getString(R.string.month) + date + getString(R.string.day);
	
			/** 显示购物记录 */
			ArrayList<Goods> goodsList = orderForm.goodsList;
			System.out.println("list:::" + goodsList);
			int size = goodsList.size();
			double price_sum = 0;
			double pointsSum = 0;
			double weightSum = 0;
			double totalSum = 0;
			double totalDiscountSum = 0;
			double freightCharge = 0;
			// Running sum of every item's discount rate; it stays 0 only if no item has a
			// discount, and that choice changes how the grand total is formatted.
			double fzdiscount=0;
	
			LinearLayout ll = (LinearLayout) findViewById(R.id.goods_ll);
			for (int i = 0; i < size; i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_shop_card, null);
				/** 隐藏删除按钮 */
				ImageView deleteIV = (ImageView) view
						.findViewById(R.id.delete_iv);
				// Rows reuse the shopping-cart item layout, so its delete button is hidden because
				// this screen is read-only.
				deleteIV.setVisibility(View.GONE);
	
				Goods goods = goodsList.get(i);
	
				if (goods == null) {
					System.out.println("map1 is null");
				}
				/** 商品图片 */
				ImageView imageIV = (ImageView) view
						.findViewById(R.id.image_iv);
				fdImageLoader.DisplayImage(goods.image, imageIV);
				/** 商品名称 */
				TextView nameTV = (TextView) view.findViewById(R.id.name_tv);
				/** 商品数量 */
				TextView countTV = (TextView) view.findViewById(R.id.count_tv);
				/** 积分 */
				TextView pointsTV = (TextView) view.findViewById(R.id.points_tv);
				/** 商品重量 */
				TextView weightTV = (TextView) view.findViewById(R.id.weight_tv);
				/** 价格 */
				TextView priceTV = (TextView) view.findViewById(R.id.price_tv);
				// 原件
				TextView priceFalseTV = (TextView) view
						.findViewById(R.id.price_false_tv);
	
				/** 优惠率 */
				TextView discountTV = (TextView) view
						.findViewById(R.id.discount_tv);
				/** 数量 */
				Double count = Double.parseDouble(goods.count);
				/** 装配购物记录 */
				nameTV.setText(goods.name);
				// goods.count, points and weight are numeric strings; points and weight are per
				// unit, so each is multiplied by count before display.
				countTV.setText(FDConvertUtil.getDouble(count + "", 2));
				pointsTV.setText(FDConvertUtil.getDouble(
						(Double.parseDouble(goods.points) * count) + "", 2));
				weightTV.setText(FDConvertUtil.getDouble(
						(Double.parseDouble(goods.weight) * count) + "", 2)
						+ "g");
	
	
				Double price = Double.parseDouble(goods.price);
				Double discount = Double.parseDouble(goods.discount) ;
				// An empty product_base counts as 0, so the discount deduction discount*base then
				// vanishes.
				double base = Double.parseDouble(FDValidateUtil.isEmptyString(goods.product_base) ? "0" : goods.product_base);// 空的基数按0计
				fzdiscount+=discount;// 各项优惠率之和,为0时才没有一项优惠
				System.out.println("discount==="+discount);
				
				// With no discount, the marked-up unit price goes through getDouble with 0 places
				// before being multiplied by count. The struck-out original price is likewise
				// built from that 0-place value times count.
				if(discount==0.0){
				// 金额
				String priceFZ=FDConvertUtil.getDouble(price*1.08-discount*base+"", 0);
				priceTV.setText("HK$"+FDConvertUtil.getDouble(Double.parseDouble(priceFZ)*count+"", 2));
				//原件
				String priceFZFalse=String.valueOf(Integer.parseInt(FDConvertUtil.getDouble(price*1.08+"", 0))*(count));
				priceFalseTV.setText("$"+ FDConvertUtil.getDouble(priceFZFalse, 0));
				}else{
				// 金额
				priceTV.setText("HK$"+ FDConvertUtil.getDouble((price*1.08-discount*base)* (count)+"", 2));
				//原件
				priceFalseTV.setText("$"+ FDConvertUtil.getDouble((price*1.08)* (count)+"", 0));
				}
	 
				// 优惠率
				discountTV.setText(FDConvertUtil.getPercent(discount, 0));
	
				ll.addView(view);
	
				/** 总额累计 */
				// 积分
				pointsSum += count * Double.parseDouble(goods.points);
				// 数量
				price_sum += count;
				// 重量
				weightSum += count * Double.parseDouble(goods.weight);
				// 总计
				totalSum += price * count ;
				 
				// Same formula as the displayed line price, so the subtotal matches the rows. The
				// no-discount case again uses the 0-place unit price, keeping rows and total
				// consistent.
				Double FZ = count * price * 1.08 - count * discount*base;
				if (discount==0.0){
					 FZ =FDConvertUtil.getDouble(price*1.08, 0)*count;
				}
				// 总金额
				totalDiscountSum += FZ;
			}
	
			/** 初始化总计视图 */
			// 总数量
			TextView count_total_tv = (TextView) findViewById(R.id.count_total_tv);
			// 总积分
			TextView points_total_tv = (TextView) findViewById(R.id.points_total_tv);
			// 总重量
			TextView weight_total_tv = (TextView) findViewById(R.id.weight_total_tv);
			// 订单金额总计
			TextView subtotal_tv = (TextView) findViewById(R.id.subtotal_tv);
			// 运费
			TextView freight_charges_tv = (TextView) findViewById(R.id.freight_charges_tv);
			// 金额总计
			TextView total_tv = (TextView) findViewById(R.id.total_tv);
	
			// 加运费
			totalSum += freightCharge;
			// freightCharge is never changed from 0 here, and the freight line always shows $0.00,
			// so the totals equal the item sums.
			totalDiscountSum += freightCharge;
			/** 设置总计视图 */
			// 订单合计：
			subtotal_tv.setText("$"+FDConvertUtil
					.getDouble(totalDiscountSum + "", 2));
			// 运费：
			freight_charges_tv.setText("$0.00");
			// 总额：
			total_tv.setText("HK$"+FDConvertUtil.getDouble(totalDiscountSum + "", 2));
			// When no item is discounted, the total is first passed through 0 places and then
			// shown with 2, matching the 0-place per-item prices above.
			if (fzdiscount==0){
				total_tv.setText("HK$"+FDConvertUtil.getDouble(FDConvertUtil.getDouble(totalDiscountSum + "",0)+ "", 2));
			}
			// 数量：
			count_total_tv
					.setText(FDConvertUtil.getDouble(price_sum + "", 0));
			// 积分：
			points_total_tv.setText(FDConvertUtil.getDouble(pointsSum + "", 2));
			// 重量：
			weight_total_tv.setText(FDConvertUtil
					.getDouble(weightSum + "", 0)
					+ "g");
	
			TextView order_sn_tv = (TextView) findViewById(R.id.order_sn_tv);// 订单号
			TextView buy_date_tv = (TextView) findViewById(R.id.buy_date_tv);// 购买日期
			TextView receiver_name_tv = (TextView) findViewById(R.id.receiver_name_tv);
			TextView receiver_phone_tv = (TextView) findViewById(R.id.receiver_phone_tv);
			TextView deliver_goods_method_tv = (TextView) findViewById(R.id.deliver_goods_method_tv);
			TextView deliver_goods_address_tv = (TextView) findViewById(R.id.deliver_goods_address_tv);
	
			order_sn_tv.setText(order_sn);// 订单号
			buy_date_tv.setText(time);// 购买日期
			receiver_name_tv.setText(orderForm.consignee_name);
			receiver_phone_tv.setText(orderForm.consignee_phone);
			deliver_goods_address_tv.setText(orderForm.consignee_address);
			// receipt_way "1" shows the express-delivery label; any other value, including null,
			// shows self pick-up.
			deliver_goods_method_tv.setText("1".equals(orderForm.receipt_way)?getString(R.string.sf_express1):getString(R.string.self_pick_up1));
		} else {
			// XML解析结果为空
			FDToastUtil.show(this, getString(R.string.retry));
			finish();
		}
	}

	/**
	 * Also serves as the parser's error listener, so one object both does the fetch and reports
	 * its failures through handler.
	 */
	class OrderFormRunnable implements Runnable, FDNetworkExceptionListener {
		/**
		 * Set by any error callback so that run() does not also post the success code after a
		 * failure.
		 */
		boolean failed;// 已回调错误

		@Override
		public void run() {
			String url = "http://shop.example/interface/get_shopping_record_detail.php";
			String[] keys = { "order_sn", "language" };
			String[] values = { order_sn, LanguageUtil.getLanguage() };
			System.out.println("order_sn:::" + order_sn);
			// Runs on the worker thread; orderForm is written here and read in init() only after
			// handler gets the success message.
			orderForm = XMLUtil.parseOrderFormXML(url, keys, values,
					Constants.CONNECTION_TIMEOUT, this);
			if (!failed) {
				handler.sendEmptyMessage(6666);
			}
		}

		@Override
		public void connectionTimeOut() {
			// Each failure posts its own code; handler maps it to a toast and finish().
			failed = true;
			handler.sendEmptyMessage(Constants.HANDLE_CONNECTION_TIMEOUT);
		}

		@Override
		public void networkException() {
			failed = true;
			handler.sendEmptyMessage(Constants.HANDLE_NETWORK_EXCEPTION);
		}

		@Override
		public void resultIsNull() {
			failed = true;
			handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
		}
	}
}
