/*
 * Collects a fan ID and an email and checks them locally, then posts them to the server on a
 * background thread and acts on the text reply. The worker maps the reply to a message code and
 * stores the member ID, email, fan ID and a registered flag in preferences. handler runs on the
 * main thread: it closes the loading dialog, shows a toast and, on success or an already-known
 * account, returns to WellcomeActivity. Network failures reach the same handler through the
 * FDNetworkExceptionListener callbacks.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDDialogUtil;
import com.lanvizo.fastdevelop.utils.FDNetUtil;
import com.lanvizo.fastdevelop.utils.FDOtherUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.TopUtil;
import com.lanvizo.sunnyface.utils.ValidateUtil;

public class RegisterActivity extends Activity implements View.OnClickListener {
	EditText fansIdET;
	EditText emailET;
	/**
	 * Snapshots of the two fields taken by collectionData; the worker thread reads these, not the
	 * views.
	 */
	String email;
	String fansId;
	
	/**
	 * Created in register before the worker starts, so every handler message finds it set.
	 */
	Dialog loadingDialog;
	
	/**
	 * Built during construction on the main thread, so handleMessage runs there and can show
	 * toasts even though messages come from FansRegisterRunnable.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Every outcome ends the wait, so the dialog is dismissed before the switch.
			loadingDialog.dismiss();
			switch (msg.what) {
			case Constants.HANDLE_SERVICER_EXCEPTION:
				ToastUtil.Show(RegisterActivity.this, getString(R.string.servicer_exception));
				break;
			case Constants.HANDLE_CONNECTION_TIMEOUT:
				ToastUtil.Show(RegisterActivity.this, getString(R.string.connection_timeout));
				break;
			case Constants.HANDLE_NETWORK_EXCEPTION:
				ToastUtil.Show(RegisterActivity.this, getString(R.string.network_exception));
				break;
			case INSERT_TABLE_SUCCESS:
				ToastUtil.Show(RegisterActivity.this, getString(R.string.register_success_dj));
				try {
					Thread.currentThread().sleep(333);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ToastUtil.Show(RegisterActivity.this, getString(R.string.after_register_tip));
				Intent intent = new Intent();
				// A static handler on WellcomeActivity is signalled with code 3 before that screen
				// is brought back.
				WellcomeActivity.removeHandler.sendEmptyMessage(3);
				// CLEAR_TOP removes the activities above an existing WellcomeActivity, so back
				// does not return here.
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(RegisterActivity.this, WellcomeActivity.class);
				startActivity(intent);
				finish();
				break;
			case EMAIL_EXIST:
				ToastUtil.Show(RegisterActivity.this, getString(R.string.email_address_exit));
				break;
			case EMAIL_AND_FANSID_EXIST:
				ToastUtil.Show(RegisterActivity.this, getString(R.string.login_success));
				Intent i = new Intent();
				WellcomeActivity.removeHandler.sendEmptyMessage(3);
				i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setClass(RegisterActivity.this, WellcomeActivity.class);
				startActivity(i);
				finish();
				break;
			case INSERT_TABLE_SUCCESS_SEND_FAIL:
				ToastUtil.Show(RegisterActivity.this, getString(R.string.register_succees_send_fail));
				Intent intentes = new Intent();
				WellcomeActivity.removeHandler.sendEmptyMessage(3);
				intentes.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentes.setClass(RegisterActivity.this, WellcomeActivity.class);
				startActivity(intentes);
				finish();
				break;
			}
			// Returning false lets the Handler's own handleMessage run too; it is not overridden
			// here.
			return false;
		}
	});

	/**
	 * Reply codes for handler. They share its switch with the Constants.HANDLE_ codes and must
	 * differ from them.
	 */
	static final int INSERT_TABLE_SUCCESS = 6666;
	static final int EMAIL_EXIST = 6667;
	static final int FANSID_EXIST = 6668;
	static final int EMAIL_AND_FANSID_EXIST = 6669;
	static final int INSERT_TABLE_SUCCESS_SEND_FAIL = 7000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		TopUtil.setTitle(this, R.string.fanboy);
		init();
	}

	private void init(){
		Button btn_r_register = (Button) findViewById(R.id.btn_r_register);
		btn_r_register.setOnClickListener(this);
		TextView tvProvision = (TextView) findViewById(R.id.tv_provision);
		tvProvision.setText(Html.fromHtml("<u>" + getString(R.string.register_argree) + "</u>"));
		fansIdET = (EditText) findViewById(R.id.fans_id_et);
		emailET = (EditText) findViewById(R.id.email_et);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_r_register:
			register();
			break;
		}
	}
	
	/**
	 * Public with a single View parameter, the form an android:onClick layout handler takes; it
	 * opens the terms page in the browser.
	 */
	public void provision(View v) {
		FDOtherUtil.openURLByBrowser("http://site.example/termsofuse.php", this);
	}
	
	private void register() {
		collectionData();
		// The thread starts only when every check passes; the dialog is created first so it is
		// ready for the reply.
		if(vallidate()) {
			loadingDialog = FDDialogUtil.create(RegisterActivity.this, "", null, R.drawable.loading);
			new Thread(new FansRegisterRunnable()).start();
		}
	}
	
	private void collectionData() {
		fansId = fansIdET.getText().toString();
		email = emailET.getText().toString();
	}
	
	private boolean vallidate() {
		boolean flag = false;
		// Checks run in order and only the first failure is toasted. The fan ID is trimmed only
		// for this empty test; the untrimmed value is validated and sent.
		if (FDValidateUtil.isEmptyString(fansId.trim())) {
			ToastUtil.Show(RegisterActivity.this, getString(R.string.fans_id_must));
		} else if (FDValidateUtil.isEmptyString(email)) {
			ToastUtil.Show(RegisterActivity.this, getString(R.string.email_must));
		}
		else if (!ValidateUtil.isChineseAndLetterOrNumber(fansId,0)) {
			ToastUtil.Show(RegisterActivity.this, getString(R.string.fans_id_must_6));
		} else if (!FDValidateUtil.isEmail(email)) {
			ToastUtil.Show(RegisterActivity.this, getString(R.string.email_false));
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Runs off the main thread, so it only signals handler and writes preferences.
	 */
	class FansRegisterRunnable implements Runnable, FDNetworkExceptionListener {
		@Override
		public void run() {
			String[] keys = new String[]{"fans_id","email"};
			String[] values = new String[]{fansId, email};
			String result = FDNetUtil.postDataForString(keys, values, "http://app.example/app2013/interface/fans.php", Constants.CONNECTION_TIMEOUT, this);
			System.out.println("result:::" + result);
			// A reply under four characters that contains both '-' and '2', such as "-2", is read
			// as an existing email.
			if (null != result && result.contains("-") && result.contains("2") && result.length() < 4) {//邮箱已存在
				handler.sendEmptyMessage(EMAIL_EXIST);
			} else if (null != result && result.contains(",")) {
				if (result.substring(result.indexOf(",") + 1, result.length()).equals("fail")) {
					handler.sendEmptyMessage(INSERT_TABLE_SUCCESS_SEND_FAIL);
				} else {
					handler.sendEmptyMessage(EMAIL_AND_FANSID_EXIST);
				}
				
				SharedPreferencesUtil.saveMemberID(RegisterActivity.this, getNumberStr(result.substring(0, result.indexOf(","))));
				SharedPreferencesUtil.saveMemberEmail(RegisterActivity.this, email);
				SharedPreferencesUtil.registered(RegisterActivity.this);
				SharedPreferencesUtil.saveFansID(RegisterActivity.this, fansId);
			} else if (null != result && FDValidateUtil.isDigit(getNumberStr(result), 0)){//注册成功
				handler.sendEmptyMessage(INSERT_TABLE_SUCCESS);
				SharedPreferencesUtil.saveMemberID(RegisterActivity.this, getNumberStr(result));
				SharedPreferencesUtil.saveMemberEmail(RegisterActivity.this, email);
				SharedPreferencesUtil.saveFansID(RegisterActivity.this, fansId);
				SharedPreferencesUtil.registered(RegisterActivity.this);
			} else if (null != result) {
				handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
			}
		}
		/**
		 * Each callback becomes a handler message, so the main thread reports the failure and
		 * dismisses the dialog.
		 */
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
	 * Keeps, in order, each single character that FDValidateUtil.isDigit accepts. Null gives "",
	 * and a reply like "42\r\n" gives "42" if only digits pass.
	 */
	private String getNumberStr(String str) {
		String newStr = "";
		if (str != null) {
			int len = str.length();
			for (int i=0;i<len;i++) {
			String tempStr = str.substring(i, i + 1);
			if (FDValidateUtil.isDigit(tempStr,0)){
				newStr += tempStr;
				}
			}
		}
		return newStr.toLowerCase();	
	}
		
	
}
