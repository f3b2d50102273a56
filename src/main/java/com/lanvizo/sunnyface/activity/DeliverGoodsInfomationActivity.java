/*
 * Collects the receiver and contact details for the cart, saves them to the server, then creates
 * an order and opens PayPal checkout through the inherited initPayPal. onCreate starts
 * GetreceiverRunnable to prefill the form. confirm validates the form and starts
 * DeliverGoodsInfomationRunnable; its SAVE_SUCCESS message starts generateOrderNum, whose
 * GENERATE_ORDER_SUCCESS message builds the PayPal item list. After a PayPal success, paySucess
 * clears the cart and PaySuccessRunnable updates the order status, then the discount may be
 * updated before SureBuyActivity opens. Every worker thread reports only through handler message
 * codes, and the flag strings, orderNum, retryTimes and loadingDialog are shared across these
 * steps.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.pay.paypal.FDPayPalActivity;
import com.lanvizo.fastdevelop.utils.FDConvertUtil;
import com.lanvizo.fastdevelop.utils.FDDialogUtil;
import com.lanvizo.fastdevelop.utils.FDNetUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.fastdevelop.utils.FDXMLUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.db.DBUtil;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.utils.DialogUtil;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.TopUtil;
import com.lanvizo.sunnyface.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DeliverGoodsInfomationActivity extends FDPayPalActivity implements View.OnClickListener, TextView.OnEditorActionListener {
	EditText nameET;
	EditText emailET;
	EditText phoneET;
	EditText deliverGoodsAddressET;
	EditText phoneContactMethodET;
	EditText emailContactMethodET;
	EditText weixinIdET;
	EditText whatsappET;
	EditText noteET;
	ImageView sfExpressIV;
	ImageView selfPickupIV;
	RadioGroup selfPickupRadioGroup;
	RadioGroup contactTimeRadioGroup;
	/**
	 * "1" means courier delivery to deliverGoodsAddress and "2" means self pickup at
	 * metroStationAddress. onClick sets it, it is sent as receipt_way, and validateData requires
	 * an address only for "1".
	 */
	String receiptWayFlag = "2";
	/**
	 * "1" while one of the four contact methods is chosen and "2" after "temporarily no need"
	 * (index 5). With "2", validateData clears every contact value before the save.
	 */
	String serviceFlag = "1";
	/**
	 * Codes "1" to "4" pick phone, email, weixin or whatsapp, so the code minus one is an index
	 * into mEditTexts. It becomes empty after a save with serviceFlag "2", and the address editor
	 * listener checks for that.
	 */
	String contactWayFlag = "1";
	/**
	 * "1", "2" or "3" for the morning, noon or night radio button; the default "2" matches the
	 * noon button that init checks.
	 */
	String contactTimeFlag = "2";
	String name;
	String email;
	String phone;
	String deliverGoodsAddress;
	String phoneContactMethod;
	String emailContactMethod;
	String weixin;
	String whatsapp;
	String note;
	/**
	 * Set only by GenerateOrderNumRunnable on a worker thread, and read later by the PayPal setup
	 * and by PaySuccessRunnable.
	 */
	String orderNum = "";
	/**
	 * Fraction of the price still paid, read from getCurrDiscount; 1.0 means no reduction. The
	 * item prices are computed from it.
	 */
	double discount;
	/**
	 * Pickup address sent when receiptWayFlag is not "1". It follows the pickup radio group.
	 */
	String metroStationAddress;
	/**
	 * Values for Message.what that the worker threads post to handler. The Constants.HANDLE_*
	 * codes cover the network failures they share.
	 */
	static final int SAVE_SUCCESS = 6666;
	static final int SAVE_FALSE = 6667;
	static final int GENERATE_ORDER_SUCCESS = 6668;
	static final int GENERATE_ORDER_FALSE = 6669;
	static final int UPDATE_ORDER_SUCCESS = 6670;
	static final int UPDATE_ORDER_FALSE = 6671;
	static final int UPDATE_DISCOUNT_SUCCESS = 6672;
	static final int UPDATE_DISCOUNT_FALSE = 6673;
	static final int GETRECEIVER_SUCCESS = 6674;
	static final int GETRECEIVER_FALSE = 6675;
	LinearLayout paypallayout;
	Dialog paypalDialog;
	HashMap<String, Object> receiverInfo;
	Dialog loadingDialog;
	int retryTimes;// 更新订单状态或折扣失败后的重试次数
	/**
	 * Contact input fields in the order phone, email, weixin, whatsapp, so that position i matches
	 * contactWayFlag i+1 and setContactMethodET(i).
	 */
	ArrayList<EditText> mEditTexts = new ArrayList<EditText>();

	/**
	 * Runs the request on a new thread so the network call stays off the main thread. The result
	 * comes back as a handler message.
	 */
	private void generateOrderNum() {
		new Thread(new GenerateOrderNumRunnable()).start();
	}

	/**
	 * Builds '@'-joined parallel lists from every cart row in the local database. For example,
	 * with price 100, base_count 20 and discount 0.9, the row adds about 0.1 to product_discount
	 * and about 100*1.08 - 20*0.1 = 106 to discoutAfterPrice. A missing base_count counts as 0.
	 */
	class GenerateOrderNumRunnable implements Runnable, FDNetworkExceptionListener {

		@Override
		public void run() {
			String product_ids = "";
			String product_discount = "";
			String product_counts = "";
			String taste = "";
			String discoutAfterPrice = "";
			DBUtil dbUtil = DBUtil.getInstance(DeliverGoodsInfomationActivity.this);
			ArrayList<HashMap<String, String>> list = dbUtil.queryAll();
			int size = list.size();
			Double discount = Double.parseDouble(SharedPreferencesUtil.getCurrDiscount(DeliverGoodsInfomationActivity.this));
			for (int i = 0; i < size; i++) {
				HashMap<String, String> map = list.get(i);

				product_ids = product_ids + map.get("product_id") + "@";
				product_discount = product_discount + (1 - discount) + "@";
				product_counts = product_counts + map.get("count") + "@";
				taste = taste + map.get("post_combination_string") + "@";
				discoutAfterPrice = discoutAfterPrice + (Double.parseDouble(map.get("price").toString()) * 1.08 - Double.parseDouble(FDValidateUtil.isEmptyString(map.get("base_count")) ? "0" : map.get("base_count"))*(1-discount)) + "@";
			}
			// Each string ends in exactly one '@', which these lines remove. This expects the cart
			// to hold at least one row.
			product_ids = product_ids.substring(0, product_ids.length() - 1);
			product_discount = product_discount.substring(0, product_discount.length() - 1);
			product_counts = product_counts.substring(0, product_counts.length() - 1);
			taste = taste.substring(0, taste.length() - 1);
			discoutAfterPrice = discoutAfterPrice.substring(0, discoutAfterPrice.length() - 1);
			System.out.println("product_ids:::" + product_ids);
			System.out.println("product_discount:::" + product_discount);
			System.out.println("product_counts:::" + product_counts);
			System.out.println("taste:::" + taste);
			System.out.println("discoutAfterPrice:::" + discoutAfterPrice);
			String[] keys = { "member_id", "product_ids", "product_discount", "product_counts", "taste", "total_price", "current_price" };
			String[] values = { SharedPreferencesUtil.getMemberID(DeliverGoodsInfomationActivity.this), product_ids, product_discount, product_counts, taste, SharedPreferencesUtil.getTotalPrice(DeliverGoodsInfomationActivity.this), discoutAfterPrice };
			// The listener callbacks below turn a timeout or network failure into the matching
			// handler message.
			String result = FDNetUtil.postDataForString(keys, values, "http://shop.example/app2013/interface/generate_order.php", Constants.CONNECTION_TIMEOUT, this);
			System.out.println("result1:::" + result);
			if (result == null) {
				handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
			} else {
				// Only the text before the first comma is examined. "-1" means failure, and an
				// 8-character value such as "12345678,..." becomes orderNum and is saved to
				// preferences. A reply without a comma leaves str empty and is reported as a
				// server exception.
				int index = result.indexOf(",");
				String str = "";
				if (index != -1) {
					str = result.substring(0, index);
				}
				System.out.println("str==" + str);
				if ("-1".equals(str)) {
					handler.sendEmptyMessage(GENERATE_ORDER_FALSE);
				} else if (null != str && str.length() == 8) {
					orderNum = str;
					SharedPreferencesUtil.saveOrderSN(DeliverGoodsInfomationActivity.this, orderNum);
					handler.sendEmptyMessage(GENERATE_ORDER_SUCCESS);
				} else if (null != str) {
					handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
				}
			}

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
			handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
		}
	}

	/**
	 * Starts the same order-status request again; the UPDATE_ORDER_FALSE retry loop calls it.
	 */
	private void updateOrderFalse() {
		new Thread(new PaySuccessRunnable()).start();
	}

	/**
	 * Marks orderNum as paid for the member. As in order generation, only the reply text before
	 * the first comma counts: "1" is success, "-1" is failure and anything else is a server
	 * exception.
	 */
	class PaySuccessRunnable implements Runnable, FDNetworkExceptionListener {

		@Override
		public void run() {
			String[] keys = { "member_id", "order_sn" };
			String[] values = { SharedPreferencesUtil.getMemberID(DeliverGoodsInfomationActivity.this), orderNum };
			String result = FDNetUtil.postDataForString(keys, values, "http://shop.example/app2013/interface/update_order_status.php", Constants.CONNECTION_TIMEOUT, this);
			System.out.println("PaySuccessRunnable result:::" + result);
			if (null == result) {
				handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
			} else {
				int index = result.indexOf(",");
				String str = "";
				if (index != -1) {
					str = result.substring(0, index);
				}
				if ("1".equals(str)) {
					handler.sendEmptyMessage(UPDATE_ORDER_SUCCESS);
				} else if ("-1".equals(str)) {
					handler.sendEmptyMessage(UPDATE_ORDER_FALSE);
				} else if (null != str) {
					handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
				}
			}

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
			handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
		}
	}

	private void updateDiscountInfomation() {
		new Thread(new UpdateDiscountInformation()).start();
	}

	/**
	 * Sends the stored permanent discount and half-discount flag for the member. Unlike the order
	 * requests, the whole reply is compared to "1" or "0", and a null reply sends no message from
	 * run itself.
	 */
	class UpdateDiscountInformation implements Runnable, FDNetworkExceptionListener {

		@Override
		public void run() {
			String[] keys = { "id", "discount", "is_half" };
			String[] values = { SharedPreferencesUtil.getMemberID(DeliverGoodsInfomationActivity.this), SharedPreferencesUtil.getPermanentrDiscount(DeliverGoodsInfomationActivity.this), SharedPreferencesUtil.getHalfDiscount(DeliverGoodsInfomationActivity.this) };
			String result = FDNetUtil.postDataForString(keys, values, "http://shop.example/app2013/interface/update_discount.php", Constants.CONNECTION_TIMEOUT, this);
			System.out.println("UpdateDiscountInformation result:::" + result);
			if ("1".equals(result)) {
				handler.sendEmptyMessage(UPDATE_DISCOUNT_SUCCESS);
			} else if ("0".equals(result)) {
				handler.sendEmptyMessage(UPDATE_DISCOUNT_FALSE);
			} else if (null != result) {
				handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
			}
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
			handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
		}
	}

	/**
	 * init must wire the views before the prefill thread starts, and loadingDialog is assigned
	 * first because the GETRECEIVER_* branches dismiss it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver_goods_infomation);
		TopUtil.setTitle(this, R.string.deliver_goods_infomation);
		init();
		loadingDialog = DialogUtil.getLoadingDialog(this);
		new Thread(new GetreceiverRunnable()).start();
	}

	/**
	 * Wires the click rows and fills contactMethodIVs in the order phone, email, weixin, whatsapp,
	 * no-need, which setContactMethodImage addresses as 1 to 5. Phone starts marked and is the
	 * only enabled contact field, matching contactWayFlag "1".
	 */
	private void init() {
		metroStationAddress = getString(R.string.middle_ring_metro_station);
		LinearLayout sfExpressLL = (LinearLayout) findViewById(R.id.sf_express_ll);
		sfExpressLL.setClickable(true);
		sfExpressLL.setOnClickListener(this);
		sfExpressIV = (ImageView) sfExpressLL.findViewById(R.id.sf_express_iv);
		LinearLayout selfPickupLL = (LinearLayout) findViewById(R.id.self_pick_up_ll);
		selfPickupLL.setClickable(true);
		selfPickupLL.setOnClickListener(this);
		selfPickupIV = (ImageView) selfPickupLL.findViewById(R.id.self_pick_up_iv);
		LinearLayout phoneNumLL = (LinearLayout) findViewById(R.id.phone_num_ll);
		phoneNumLL.setClickable(true);
		phoneNumLL.setOnClickListener(this);
		ImageView phoneNumIV =  (ImageView) phoneNumLL.findViewById(R.id.phone_num_iv);
		phoneNumIV.setBackgroundResource(R.drawable.circle_black);
		contactMethodIVs.add(phoneNumIV);
		LinearLayout emailLL = (LinearLayout) findViewById(R.id.email_ll);
		emailLL.setClickable(true);
		emailLL.setOnClickListener(this);
		ImageView emailIV =  (ImageView) emailLL.findViewById(R.id.email_iv);
		contactMethodIVs.add(emailIV);
		LinearLayout weixinIDLL = (LinearLayout) findViewById(R.id.weixin_id_ll);
		weixinIDLL.setClickable(true);
		weixinIDLL.setOnClickListener(this);
		ImageView weixinIDIV =  (ImageView) weixinIDLL.findViewById(R.id.weixin_id_iv);
		contactMethodIVs.add(weixinIDIV);
		LinearLayout whatsappLL = (LinearLayout) findViewById(R.id.whatsapp_ll);
		whatsappLL.setClickable(true);
		whatsappLL.setOnClickListener(this);
		ImageView whatsappIV =  (ImageView) whatsappLL.findViewById(R.id.whatsapp_iv);
		contactMethodIVs.add(whatsappIV);
		LinearLayout temporatilyNoNeedLL = (LinearLayout) findViewById(R.id.temporatily_no_need_ll);
		temporatilyNoNeedLL.setClickable(true);
		temporatilyNoNeedLL.setOnClickListener(this);
		ImageView temporatilyNoNeedIV =  (ImageView) temporatilyNoNeedLL.findViewById(R.id.temporatily_no_need_iv);
		contactMethodIVs.add(temporatilyNoNeedIV);
		selfPickupRadioGroup = (RadioGroup) findViewById(R.id.self_pickup_rg);
		selfPickupRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedID) {
				switch (checkedID) {
				case R.id.middle_ring_metro_station_rb:
					metroStationAddress = getString(R.string.middle_ring_metro_station);
					break;
				case R.id.prince_metro_station_rb:
					metroStationAddress = getString(R.string.prince_metro_station);
					break;
				case R.id.mobil_metro_station_rb:
					metroStationAddress = getString(R.string.mobil_metro_station);
					break;
				default:
					break;
				}
			}
		});
		((RadioButton) findViewById(R.id.prince_metro_station_rb)).setChecked(true);
		contactTimeRadioGroup = (RadioGroup) findViewById(R.id.contact_time_rg);
		contactTimeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedID) {
				switch (checkedID) {
				case R.id.morning_rb:
					contactTimeFlag = "1";
					break;
				case R.id.noon_rb:
					contactTimeFlag = "2";
					break;
				case R.id.night_rb:
					contactTimeFlag = "3";
					break;
				default:
					break;
				}
			}
		});
		((RadioButton) findViewById(R.id.noon_rb)).setChecked(true);
		nameET = (EditText) findViewById(R.id.consignee_name_et);
		emailET = (EditText) findViewById(R.id.email_et);
		phoneET = (EditText) findViewById(R.id.phone_et);
		deliverGoodsAddressET = (EditText) findViewById(R.id.deliver_goods_address_et);
		phoneContactMethodET = (EditText) findViewById(R.id.phone_contact_method_et);
		emailContactMethodET = (EditText) findViewById(R.id.email_contact_method_et);
		weixinIdET = (EditText) findViewById(R.id.weixinid_et);
		whatsappET = (EditText) findViewById(R.id.whatapp_et);
		noteET = (EditText) findViewById(R.id.note_et);
		phoneContactMethodET.setEnabled(true);
		phoneContactMethodET.setOnEditorActionListener(this);
		emailContactMethodET.setEnabled(false);
		emailContactMethodET.setOnEditorActionListener(this);
		weixinIdET.setEnabled(false);
		weixinIdET.setOnEditorActionListener(this);
		whatsappET.setEnabled(false);
		whatsappET.setOnEditorActionListener(this);
		mEditTexts.add(phoneContactMethodET);
		mEditTexts.add(emailContactMethodET);
		mEditTexts.add(weixinIdET);
		mEditTexts.add(whatsappET);
		// When the address field's editor action fires, focus moves to the field for the current
		// contact method. For example, "3" focuses weixinIdET at index 2, while the other contact
		// fields and the note lose focusability. Returning false lets the default action handling
		// continue.
		deliverGoodsAddressET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				if (FDValidateUtil.isEmptyString(contactWayFlag)) {// 暂不需要联系时已清空联系方式
					return false;
				}
				mEditTexts.get(Integer.parseInt(contactWayFlag)-1).setFocusable(true);
				mEditTexts.get(Integer.parseInt(contactWayFlag)-1).setFocusableInTouchMode(true);
				mEditTexts.get(Integer.parseInt(contactWayFlag)-1).requestFocus();
				for(int i=0;i<mEditTexts.size();i++){
					if(i!=Integer.parseInt(contactWayFlag)-1){
						mEditTexts.get(i).setFocusable(false);
					}
				}
				noteET.setFocusable(false);
				return false;
			}
		});
	}
	
	public void back(View view) {
		finish();
	}

	/**
	 * Copies the form into fields. This must run before validateData, and the save thread later
	 * reads the same fields.
	 */
	private void collectionData() {
		name = nameET.getText().toString();
		email = emailET.getText().toString();
		phone = phoneET.getText().toString();
		deliverGoodsAddress = deliverGoodsAddressET.getText().toString();
		phoneContactMethod = phoneContactMethodET.getText().toString();
		emailContactMethod = emailContactMethodET.getText().toString();
		weixin = weixinIdET.getText().toString();
		whatsapp = whatsappET.getText().toString();
		note = noteET.getText().toString();
	}

	/**
	 * Checks run in order and only the first failure is shown as a toast, returning false. With
	 * serviceFlag "2", all contact values and both contact flags are cleared so the save sends
	 * empty contact data; choosing a method again restores them in setContactMethodImage.
	 */
	private boolean validateData() {
		boolean flag = false;
		if (FDValidateUtil.isEmptyString(name)) {
			ToastUtil.Show(this, getString(R.string.name_must));
		} else if (FDValidateUtil.isEmptyString(email)) {
			ToastUtil.Show(this, getString(R.string.email_must));
		} else if (FDValidateUtil.isEmptyString(phone)) {
			ToastUtil.Show(this, getString(R.string.receiver_phone_must));
		} else if (FDValidateUtil.isEmptyString(phone)) {
			ToastUtil.Show(this, getString(R.string.receiver_phone_must));
		} else if ("1".equals(receiptWayFlag) && FDValidateUtil.isEmptyString(deliverGoodsAddress)) {
			ToastUtil.Show(this, getString(R.string.deliver_goods_address_must));
		} else if (!ValidateUtil.isChineseAndLetter(name, 0)) {
			ToastUtil.Show(this, getString(R.string.name_chinese_english));
		} else if (!FDValidateUtil.isEmail(email)) {
			ToastUtil.Show(this, getString(R.string.email_false));
		} else if (!FDValidateUtil.isDigit(phone, 0)) {
			ToastUtil.Show(this, getString(R.string.receiver_phone_false));
		} else {
			if ("1".equals(serviceFlag)) {
				if ("1".endsWith(contactWayFlag) && !FDValidateUtil.isDigit(phoneContactMethod, 0)) {
					ToastUtil.Show(this, getString(R.string.phone_false));
				} else if ("2".endsWith(contactWayFlag) && !FDValidateUtil.isEmail(emailContactMethod)) { 
					ToastUtil.Show(this, getString(R.string.email_false));
				} else if ("3".endsWith(contactWayFlag) && !FDValidateUtil.isLetterAndDigit(weixin, 0)) { 
					ToastUtil.Show(this, getString(R.string.weixin_id_false));
				} else if ("4".endsWith(contactWayFlag) && !FDValidateUtil.isDigit(whatsapp, 0)) {
					ToastUtil.Show(this, getString(R.string.whatsapp_false));
				} else {
					flag = true;
				}
			} else {
				phoneContactMethod="";
				emailContactMethod="";
				weixin="";
				whatsapp="";
				contactTimeFlag="";
				contactWayFlag = "";
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * A new loading dialog replaces the reference, so later handler branches dismiss this one.
	 */
	public void confirm(View v){
		collectionData();
		if(validateData()){
			loadingDialog = FDDialogUtil.create(this, null, null, R.drawable.loading);
			new Thread(new DeliverGoodsInfomationRunnable()).start();
		}
	}

	/**
	 * Picks the address by receipt way and the contact text by contactWayFlag, which stays empty
	 * when the contact flags were cleared.
	 */
	class DeliverGoodsInfomationRunnable implements Runnable, FDNetworkExceptionListener {

		@Override
		public void run() {
			String[] keys = { "member_id", "consignee_name", "consignee_email", "consignee_phone", "receipt_way", "consignee_address", "service", "contact", "contact_info", "contact_time", "remark" };
			String consignee_addres;
			if("1".equals(receiptWayFlag)){
				consignee_addres = deliverGoodsAddress;
			}else{
				consignee_addres = metroStationAddress;
			}
			String contactWay = "";
			if ("1".equals(contactWayFlag)) {
				contactWay = phoneContactMethod;
			} else if ("2".equals(contactWayFlag)) {
				contactWay = emailContactMethod;
			} else if ("3".equals(contactWayFlag)) {
				contactWay = weixin;
			} else if ("4".equals(contactWayFlag)) {
				contactWay = whatsapp;
			}
			System.out.println("receiptWayFlag:::"+receiptWayFlag);
			System.out.println("consignee_addres:::"+consignee_addres);
			System.out.println("serviceFlag:::"+serviceFlag);
			String[] values = { SharedPreferencesUtil.getMemberID(DeliverGoodsInfomationActivity.this), name, email, phone, receiptWayFlag, consignee_addres, serviceFlag, contactWayFlag, contactWay, contactTimeFlag, note };
			// Calendar months start at 0, so the +1 turns a month index of 2 into 3 in the stored
			// purchase date text.
			Calendar calendar = Calendar.getInstance();
		    int year = calendar.get(Calendar.YEAR); 
		    int month = calendar.get(Calendar.MONTH) + 1; 
		    int day = calendar.get(Calendar.DAY_OF_MONTH); 
		    String buyDate = new StringBuilder()
				  .append(year).append(getString(R.string.year)).append(month).append(getString(R.string.month)).append(day).append(getString(R.string.day)).toString(); 
			
			// These preference values are written before the post, so they stay stored even when
			// the save fails.
			SharedPreferencesUtil.saveBuyDate(DeliverGoodsInfomationActivity.this, buyDate);
			SharedPreferencesUtil.saveReceiverName(DeliverGoodsInfomationActivity.this,name);
			SharedPreferencesUtil.saveReceiverPhone(DeliverGoodsInfomationActivity.this, phone);
			SharedPreferencesUtil.saveDeliverMethod(DeliverGoodsInfomationActivity.this, receiptWayFlag.equals("1")?getString(R.string.sf_express1) :getString(R.string.self_pick_up1));
			SharedPreferencesUtil.saveDeliverAddress(DeliverGoodsInfomationActivity.this, consignee_addres);
			String result = FDNetUtil.postDataForString(keys, values, "http://shop.example/app2013/interface/save_delivery_info.php", Constants.CONNECTION_TIMEOUT, this);
			System.out.println("result::::--------==="+result);
			// Replies "1" and "2" both continue to order generation. Every other reply, including
			// null, shows the save failure.
			if ("1".equals(result)) {
				handler.sendEmptyMessage(SAVE_SUCCESS);
			} else if ("2".equals(result)) {
				handler.sendEmptyMessage(SAVE_SUCCESS);
			} else {
				handler.sendEmptyMessage(SAVE_FALSE);
			}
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
			handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
		}
	}

	/**
	 * The cart rows are deleted before the status request, so the cart is empty whatever the
	 * status update returns.
	 */
	private void paySucess() {
		loadingDialog = DialogUtil.getLoadingDialog(this);
		DBUtil dbUtil = DBUtil.getInstance(this);
		dbUtil.deleteAll();
		ToastUtil.Show(this, getString(R.string.pay_success));
		new Thread(new PaySuccessRunnable()).start();

	}

	/**
	 * Created during activity construction, so it is bound to the main thread's looper and its
	 * branches can touch views and dialogs. Returning false lets Handler.handleMessage run
	 * afterwards.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SAVE_SUCCESS:
				generateOrderNum();
				break;
			case SAVE_FALSE:
				ToastUtil.Show(DeliverGoodsInfomationActivity.this, getString(R.string.save_false));
				loadingDialog.dismiss();
				break;
			case Constants.HANDLE_NETWORK_EXCEPTION:
				ToastUtil.Show(DeliverGoodsInfomationActivity.this, getString(R.string.network_exception));
				loadingDialog.dismiss();
				break;
			case Constants.HANDLE_SERVICER_EXCEPTION:
				ToastUtil.Show(DeliverGoodsInfomationActivity.this, getString(R.string.servicer_exception));
				loadingDialog.dismiss();
				break;
			case Constants.HANDLE_CONNECTION_TIMEOUT:
				ToastUtil.Show(DeliverGoodsInfomationActivity.this, getString(R.string.connection_timeout));
				loadingDialog.dismiss();
				break;
			case GENERATE_ORDER_SUCCESS:
				// Each PayPal item uses the same per-unit formula as discoutAfterPrice in
				// GenerateOrderNumRunnable, read again from the cart and the current discount.
				// Only when discount is exactly 1.0 is the price also passed through
				// FDConvertUtil.getDouble.
				ArrayList<HashMap<String, String>> goodsList = new ArrayList<HashMap<String, String>>();
				DBUtil dbUtil = DBUtil.getInstance(DeliverGoodsInfomationActivity.this);
				ArrayList<HashMap<String, String>> list = dbUtil.queryAll();
				discount = Double.parseDouble(SharedPreferencesUtil.getCurrDiscount(DeliverGoodsInfomationActivity.this));
				int size = list.size();
				for (int i = 0; i < size; i++) {
					HashMap<String, String> map = list.get(i);
					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("title", map.get("name"));
					Double price = Double.parseDouble(map.get("price"));
					String product_base = map.get("base_count");
					if(FDValidateUtil.isEmptyString(product_base)){
						product_base = "0";
					}
					price = price * 1.08 - Double.parseDouble(product_base)*(1-discount);
					if(discount == 1.0){
						price = FDConvertUtil.getDouble(FDConvertUtil.getDouble(price, 0),2); 
					}
					map1.put("price", price+"");
					map1.put("quantity", map.get("count"));
					goodsList.add(map1);
				}
				// The returned layout is kept until paypalInitSuccess places it into the payment
				// dialog.
				paypallayout = initPayPal(fdPaypalListener, "YOUR_PAYPAL_APP_ID", 1, "en_US", "merchant@shop.example", "Shop\u5546\u54c1", "HKD", orderNum, goodsList);
				break;
			case GENERATE_ORDER_FALSE:
				ToastUtil.Show(DeliverGoodsInfomationActivity.this, getString(R.string.generate_order_error));
				loadingDialog.dismiss();
				break;
			// Resetting retryTimes gives the discount update its own attempts. For example, with a
			// member discount of 0.9 and a permanent discount of 0.95, 0.95 < 0.9 is false, so
			// SureBuyActivity opens directly unless the half-discount flag is "1".
			case UPDATE_ORDER_SUCCESS:
				retryTimes = 0;
				String memberDiscountStr = SharedPreferencesUtil.getMemberDiscount(DeliverGoodsInfomationActivity.this);
				String discountPermanentStr = SharedPreferencesUtil.getPermanentrDiscount(DeliverGoodsInfomationActivity.this);
				double memberDiscount = Double.parseDouble(memberDiscountStr);
				double discountPermanent = Double.parseDouble(discountPermanentStr);
				if (discountPermanent < memberDiscount || "1".equals(SharedPreferencesUtil.getHalfDiscount(DeliverGoodsInfomationActivity.this))) {
					updateDiscountInfomation();
				} else {
					loadingDialog.dismiss();
					Intent intent = new Intent(DeliverGoodsInfomationActivity.this, SureBuyActivity.class);
					intent.putExtra("flag", "1");
					startActivity(intent);
				}
				break;
			// The pre-increment allows three attempts in total: the first failure makes 1 and
			// retries, the second makes 2 and retries, and the third makes 3 and stops.
			case UPDATE_ORDER_FALSE:
				if (++retryTimes < 3) {
					updateOrderFalse();
				} else {
					ToastUtil.Show(DeliverGoodsInfomationActivity.this, getString(R.string.servicer_exception));
					loadingDialog.dismiss();
				}
				break;
			// This screen is finished before SureBuyActivity starts, so it is not left behind in
			// the back stack.
			case UPDATE_DISCOUNT_SUCCESS:
				loadingDialog.dismiss();
				finish();
				Intent intent = new Intent(DeliverGoodsInfomationActivity.this, SureBuyActivity.class);
				intent.putExtra("flag", "1");
				startActivity(intent);
				break;
			case UPDATE_DISCOUNT_FALSE:
				// Shares retryTimes with the order-status loop and also stops after three
				// attempts.
				if (++retryTimes < 3) {
					updateDiscountInfomation();
				} else {
					ToastUtil.Show(DeliverGoodsInfomationActivity.this, getString(R.string.servicer_exception));
					loadingDialog.dismiss();
				}
				break;
			// receiverInfo is already set by the worker thread when this message arrives.
			case GETRECEIVER_SUCCESS:
				initViewData();
				loadingDialog.dismiss();
				break;
			case GETRECEIVER_FALSE:
				loadingDialog.dismiss();
				break;
			default:
				break;
			}

			return false;
		}
	});

	/**
	 * Receives the PayPal outcome. paypalDialog exists only after paypalInitSuccess, and
	 * paypayClick dismisses it.
	 */
	private FDPayPalActivity.FDPaypalListener fdPaypalListener = new FDPayPalActivity.FDPaypalListener() {

		@Override
		public void paypaySucess() {
			paySucess();
		}

		@Override
		public void paypayFailure() {
			ToastUtil.Show(DeliverGoodsInfomationActivity.this, getString(R.string.pay_false));
		}

		@Override
		public void paypayCanceled() {
			ToastUtil.Show(DeliverGoodsInfomationActivity.this, getString(R.string.pay_cancel));
		}

		// Shows the payment layout that initPayPal produced inside a new dialog and hides the
		// loading dialog.
		@Override
		public void paypalInitSuccess() {
			loadingDialog.dismiss();
			View view = LayoutInflater.from(DeliverGoodsInfomationActivity.this).inflate(R.layout.dialog_paypal, null);
			LinearLayout messageLayout = (LinearLayout) view.findViewById(R.id.message_layout);
			messageLayout.addView(paypallayout);
			paypalDialog = DialogUtil.create(DeliverGoodsInfomationActivity.this, view);
		}

		@Override
		public void paypalInitStart() {

		}

		@Override
		public void paypalInitFailure() {
			loadingDialog.dismiss();
			ToastUtil.Show(DeliverGoodsInfomationActivity.this, getString(R.string.paypal_init_false));
		}
		
		@Override
		public void paypayClick() {
			paypalDialog.dismiss();
		}
	};
	
	/**
	 * Declared here but initialised during construction, so it is ready before init adds to it in
	 * onCreate.
	 */
	ArrayList<ImageView> contactMethodIVs = new ArrayList<ImageView>();
	
	/**
	 * Opens a dialog with four underlined texts. This activity handles their clicks in onClick,
	 * which opens the pages in a browser.
	 */
	public void car(View v){
		View view = 	LayoutInflater.from(this).inflate(R.layout.dialog_activity_deliver_goods_infomation, null);
		TextView serviceCostTV = (TextView) view.findViewById(R.id.service_cost_tv);
		serviceCostTV.setClickable(true);
		serviceCostTV.setOnClickListener(this);
		serviceCostTV.setText(Html.fromHtml("<u>"+getString(R.string.service_cost)+"</u>"));
		TextView remoteAreaTV = (TextView) view.findViewById(R.id.remote_area_tv);
		remoteAreaTV.setClickable(true);
		remoteAreaTV.setOnClickListener(this);
		remoteAreaTV.setText(Html.fromHtml("<u>"+getString(R.string.remote_area)+"</u>"));
		TextView otherServiceTV = (TextView) view.findViewById(R.id.other_service_tv);
		otherServiceTV.setClickable(true);
		otherServiceTV.setOnClickListener(this);
		otherServiceTV.setText(Html.fromHtml("<u>"+getString(R.string.other_service)+"</u>"));
		TextView enquiryLinkTV = (TextView) view.findViewById(R.id.tv_enquiry_link);
		enquiryLinkTV.setClickable(true);
		enquiryLinkTV.setOnClickListener(this);
		enquiryLinkTV.setText(Html.fromHtml("<u>"+getString(R.string.sf_express_charge_connect)+"</u>"));
		DialogUtil.create(this, view);
	}

	/**
	 * Contact rows pass a 1-based index to setContactMethodImage and a 0-based one to
	 * setContactMethodET. The no-need row updates only the markers, so the contact fields keep
	 * their enabled state.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sf_express_ll:
			sfExpressIV.setBackgroundResource(R.drawable.circle_black);
			selfPickupIV.setBackgroundResource(R.drawable.circle_gray);
			receiptWayFlag = "1";
			break;
		case R.id.self_pick_up_ll:
			sfExpressIV.setBackgroundResource(R.drawable.circle_gray);
			selfPickupIV.setBackgroundResource(R.drawable.circle_black);
			receiptWayFlag = "2";
			break;
		case R.id.phone_num_ll:
			setContactMethodImage(1);
			setContactMethodET(0);
			break;
		case R.id.email_ll:
			setContactMethodImage(2);
			setContactMethodET(1);
			break;
		case R.id.weixin_id_ll:
			setContactMethodImage(3);
			setContactMethodET(2);
			break;
		case R.id.whatsapp_ll:
			setContactMethodImage(4);
			setContactMethodET(3);
			break;
		case R.id.temporatily_no_need_ll:
			setContactMethodImage(5);
			break;
		case R.id.tv_enquiry_link:
			openURLByBrowser("http://www.sf-express.com/hk/tc/delivery_step/enquiry/rate_enquiry.html");
			break;
		case R.id.service_cost_tv:
			openURLByBrowser("http://www.sf-express.com/hk/tc/product_service/product_intro/standard_express.html");
			break;
		case R.id.remote_area_tv:
			openURLByBrowser("http://www.sf-express.com/hk/tc/product_service/product_intro/standard_express.html");
			break;
		case R.id.other_service_tv:
			openURLByBrowser("http://www.sf-express.com/hk/tc/product_service/product_intro/standard_express.html");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Index 5 sets serviceFlag to "2" without touching contactWayFlag. Any other index selects
	 * that method, and exactly one marker is drawn black.
	 */
	private void setContactMethodImage(int index){
		ArrayList<ImageView> contactMethodIVs = this.contactMethodIVs;
		int size = contactMethodIVs.size();
		ImageView imageView;
		if(index==5){
			serviceFlag = "2";
		}else{
			serviceFlag = "1";
			contactWayFlag = index+"";
			// “暂不需要”确认时清空了联系时间，单选组不会再次回调，按选中的一项取回
			contactTimeFlag = contactTimeRadioGroup.indexOfChild(findViewById(contactTimeRadioGroup.getCheckedRadioButtonId())) + 1 + "";
		}
		for(int i=1;i<=size;i++){
			imageView = contactMethodIVs.get(i-1);
			if(i==index){
				imageView.setBackgroundResource(R.drawable.circle_black);
			}else{
				imageView.setBackgroundResource(R.drawable.circle_gray);
			}
		}
	}
	
	/**
	 * Enables and focuses only the field at index and disables the rest. Disabled fields keep
	 * their text, but only the one chosen by contactWayFlag is sent.
	 */
	private void setContactMethodET(int index){
		ArrayList<EditText> contactMethodETs = mEditTexts;
		int size = contactMethodETs.size();
		EditText editText;
		for(int i=0;i<size;i++){
			editText = contactMethodETs.get(i);
			if(i==index){
				editText.setEnabled(true);
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
			}else{
				editText.setEnabled(false);
			}
		}
	}
	
	/**
	 * Hands the link to whichever app handles ACTION_VIEW for the URI.
	 */
	private void openURLByBrowser(String url){
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}
	
	/**
	 * Parses the receiver_info element of the XML reply into receiverInfo. A null or empty map
	 * only dismisses the loading dialog, leaving the form blank.
	 */
	class GetreceiverRunnable implements Runnable, FDNetworkExceptionListener {

		@Override
		public void run() {
			String[] keys = { "member_id"};
			String[] values = {SharedPreferencesUtil.getMemberID(DeliverGoodsInfomationActivity.this)};
			ArrayList<Object> tagNameList = new ArrayList<Object>();
			tagNameList.add("receiver_info");
			receiverInfo = (HashMap<String, Object>) FDXMLUtil.parseXMLForWay1("http://shop.example/app2013/interface/get_receiver.php", keys, values, tagNameList, true, Constants.CONNECTION_TIMEOUT, this);
			System.out.println("===========fsd===="+receiverInfo);
			if (null != receiverInfo && receiverInfo.size() > 0) {
				handler.sendEmptyMessage(GETRECEIVER_SUCCESS);
			} else {
				handler.sendEmptyMessage(GETRECEIVER_FALSE);
			}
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
			handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
		}
	}
	
	/**
	 * Only keys present in the map overwrite fields. The phone contact field is filled from the
	 * same consignee_phone value as the phone field.
	 */
	private void initViewData(){
		Object nameObj = receiverInfo.get("consignee_name");
		if(nameObj != null){
			nameET.setText(nameObj.toString());
		}
		
		Object emailObj = receiverInfo.get("consignee_email");
		if(emailObj != null){
			emailET.setText(emailObj.toString());
		}
		
		Object addressObj = receiverInfo.get("consignee_address");
		if(addressObj != null){
			deliverGoodsAddressET.setText(addressObj.toString());
		}
		
		Object phoneObj = receiverInfo.get("consignee_phone");
		if(phoneObj != null){
			phoneET.setText(phoneObj.toString());
		}
		
		Object phoneContactObj = receiverInfo.get("consignee_phone");
		if(phoneContactObj != null){
			phoneContactMethodET.setText(phoneContactObj.toString());
		}
	}

	/**
	 * Used by the four contact fields. Their editor action moves focus to the note and makes it
	 * focusable again, since the address listener may have cleared that. Returning false keeps the
	 * default action handling.
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		noteET.setFocusable(true);
		noteET.setFocusableInTouchMode(true);
		noteET.requestFocus();
		return false;
	}
}
