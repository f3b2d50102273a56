/*
 * Lists the signed-in member's past orders and opens an order's details when one is tapped.
 * onCreate starts PurchaseHistoryRunnable on a worker thread. The runnable fetches the records for
 * the stored member id into the shared list field, then posts a code to handler. On success
 * handler attaches MAdapter, which reads list directly, and registers the activity as the
 * item-click listener. onItemClick passes the tapped row's order_sn to OrderFormActivity, which
 * reads the same extra key.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDXMLUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.utils.DialogUtil;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.TopUtil;

import java.util.ArrayList;
import java.util.HashMap;

/** 购物记录Activity */
/** 我的包裹~购物记录 */
public class PurchaseHistoryActivity extends ListActivity implements AdapterView.OnItemClickListener {

	/** 常量区 */
	static final int NO_DATA = 77777;
	
	/** 数据区 */
	ArrayList<HashMap<String, Object>> list;
	/**
	 * Built in onCreate; every handler branch dismisses it, and only the no-data branch also
	 * closes the screen.
	 */
	Dialog loadingDialog;
	
	/** 处理器 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Like the order screen's handler, this one is created on the main thread, so adapters
			// and toasts are touched only there.
			switch (msg.what) {
			case 1:
				// XML解析成功
				setListAdapter(new MAdapter(PurchaseHistoryActivity.this));
				getListView().setOnItemClickListener(PurchaseHistoryActivity.this);
				loadingDialog.dismiss();
				break;
			case Constants.HANDLE_CONNECTION_TIMEOUT:
				// 加载连接超时
				ToastUtil.Show(PurchaseHistoryActivity.this, getString(R.string.connection_timeout));
				loadingDialog.dismiss();
				break;
			case Constants.HANDLE_NETWORK_EXCEPTION:
				// 网络异常
				ToastUtil.Show(PurchaseHistoryActivity.this, getString(R.string.network_exception));
				loadingDialog.dismiss();
				break;
			case Constants.HANDLE_SERVICER_EXCEPTION:
				// XML解析结果为空
				ToastUtil.Show(PurchaseHistoryActivity.this, getString(R.string.servicer_exception));
				loadingDialog.dismiss();
				break;
			// An empty record list finishes the activity, because there is nothing to show; the
			// error codes leave the screen open.
			case NO_DATA:
				// 没有购物记录
				ToastUtil.Show(PurchaseHistoryActivity.this, getString(R.string.no_data));
				loadingDialog.dismiss();
				finish();
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_history);
		/** 设置头部 */
		TopUtil.setTitle(this, R.string.purchase_history);
		loadingDialog = DialogUtil.getLoadingDialog(this);
		// The click listener is set only on success, so rows cannot be tapped before list holds
		// data.
		new Thread(new PurchaseHistoryRunnable()).start();
	}

	/** ListView里的条目点击事件 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(this, OrderFormActivity.class);
		// "order_sn" is the extra key that OrderFormActivity.onCreate reads to pick the order to
		// load.
		intent.putExtra("order_sn", list.get(position).get("order_sn").toString());
		startActivity(intent);
	}
	
	
	/**
	 * An inner class, so it reads the enclosing activity's list; it is attached only after list is
	 * non-empty.
	 */
	class MAdapter extends BaseAdapter {

		Context context;
		public MAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the record; row data is read from list by
			// position in getView and onItemClick.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			// A recycled row is reused as is, and both text fields are overwritten below, so stale
			// values never show.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_purchase_history, null);
			}
			
			TextView order_sn_tv= (TextView) view.findViewById(R.id.order_sn_tv);
			TextView date_tv = (TextView) view.findViewById(R.id.date_tv);
		
			// Each record map must hold "order_sn" and "create_time"; a missing key would make
			// toString() fail on null.
			order_sn_tv.setText(list.get(position).get("order_sn").toString());
			date_tv.setText(list.get(position).get("create_time").toString());
			return view;
		}
		
		
	}
	
	/** 购物记录Runnable */
	class PurchaseHistoryRunnable implements Runnable, FDNetworkExceptionListener {
		
		@SuppressWarnings("unchecked")
		@Override
		public void run() { 
			String url = "http://shop.example/interface/get_shopping_records.php";
			String [] keys = {"member_id"};
			String [] values = {SharedPreferencesUtil.getMemberID(PurchaseHistoryActivity.this)};
			// Tag names for the parser: the outer element and then the repeated record element
			// whose children fill each map.
			ArrayList<Object> tagNameList = new ArrayList<Object>();
			tagNameList.add("shopping_records_all");
			tagNameList.add("shopping_records");
			// The parse result is assigned to the shared field on this worker thread; the adapter
			// reads it later on the main thread.
			list = (ArrayList<HashMap<String,Object>>) FDXMLUtil.parseXMLForWay1(url, keys, values, tagNameList, true, Constants.CONNECTION_TIMEOUT, this);
			
			// Three outcomes: records found, null result reported as a network exception, or an
			// empty list reported as no data.
			if (null != list && list.size() > 0) {
				handler.sendEmptyMessage(1);
			} else if (null == list) {
				handler.sendEmptyMessage(Constants.HANDLE_NETWORK_EXCEPTION);
			} else if (list.size() < 1) {
				handler.sendEmptyMessage(NO_DATA);
			}
		}

		@Override
		public void connectionTimeOut() {
			// The listener callbacks post their codes separately from the result check at the end
			// of run().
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
	
}
