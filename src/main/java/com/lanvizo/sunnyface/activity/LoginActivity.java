/*
 * Shows a member login form whose button reads the email and password fields, checks them locally,
 * then shows a loading dialog and posts the credentials from a background thread. The worker
 * thread never touches views. It reports each outcome (success, rejection, timeout, network or
 * server fault) as a message code to the handler, which runs on the UI thread, dismisses the
 * dialog and shows a toast. On success the member id, email and discount parsed from the reply are
 * saved to shared preferences and the activity finishes. The email and password fields are shared
 * between the UI thread and the worker, so they are filled before the thread starts.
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
import com.lanvizo.fastdevelop.utils.FDMD5Util;
import com.lanvizo.fastdevelop.utils.FDNetUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.TopUtil;

public class LoginActivity extends Activity implements View.OnClickListener {
	EditText emailET;
	EditText passwordET;
	Dialog loadingDialog;

	/**
	 * Private message codes for the handler. They sit in the same switch as the Constants.HANDLE_*
	 * codes, so their values must differ from those.
	 */
	static final int LOGIN_SUCCESS = 6666;
	static final int LOGIN_FALSE = 6667;

	/**
	 * Snapshot of the two fields taken by collectDate on the UI thread and read later by
	 * LoginRunnable on its own thread.
	 */
	String email;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		TopUtil.setTitle(this, R.string.member_login);
		init();
	}

	private void init() {
		TextView tv_forget_pw = (TextView) findViewById(R.id.forget_pw);
		// Wrapping the label in <u> through Html.fromHtml renders it underlined, like a link.
		tv_forget_pw.setText(Html.fromHtml("<u>" + getResources().getString(R.string.forget_pw) + "</u>"));
		tv_forget_pw.setOnClickListener(this);

		TextView tv_new_login = (TextView) findViewById(R.id.new_user_login);
		tv_new_login.setText(Html.fromHtml("<u>" + getResources().getString(R.string.new_user_login) + "</u>"));
		tv_new_login.setOnClickListener(this);

		Button loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);

		emailET = (EditText) findViewById(R.id.email_et);
		passwordET = (EditText) findViewById(R.id.password_et);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.forget_pw: {
			Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
			startActivityForResult(intent, RESULT_OK);
			break;
		}
		case R.id.new_user_login: {
			Intent intent = new Intent(LoginActivity.this, NewRegisterActivity.class);
			startActivityForResult(intent, RESULT_OK);
			break;
		}
		}
	}

	private void login() {
		// Order matters: the fields are read before validation, and the dialog exists before the
		// thread starts, so the handler always has a dialog to dismiss.
		collectDate();
		if (vallidate()) {
			loadingDialog = FDDialogUtil.create(this, "", null, R.drawable.loading);
			new Thread(new LoginRunnable()).start();
		}
	}

	private void collectDate() {
		email = emailET.getText().toString();
		password = passwordET.getText().toString();
	}

	private boolean vallidate() {
		boolean flag = false;
		if ("".equals(email)) {
			ToastUtil.Show(LoginActivity.this, getString(R.string.email_must));
		} else if ("".equals(password)) {
			ToastUtil.Show(LoginActivity.this, getString(R.string.password_must));
		} else {
			if (!FDValidateUtil.isEmail(email)) {
				ToastUtil.Show(LoginActivity.this, getString(R.string.email_false));
			} else {
				if (!FDValidateUtil.isLetterAndDigit(password, 8))
					ToastUtil.Show(LoginActivity.this, getString(R.string.password_eight));
				else
					flag = true;
			}
		}
		return flag;
	}

	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so this
	 * callback runs there. Every message first dismisses the loading dialog, whatever its code.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			loadingDialog.dismiss();
			switch (msg.what) {
			case LOGIN_SUCCESS:
				ToastUtil.Show(LoginActivity.this,
						getString(R.string.login_success));
				LoginActivity.this.finish();
				break;
			case LOGIN_FALSE:
				ToastUtil.Show(LoginActivity.this, getString(R.string.login_false));
				break;
			case Constants.HANDLE_CONNECTION_TIMEOUT:
				ToastUtil.Show(LoginActivity.this,
						getString(R.string.connection_timeout));
				break;
			case Constants.HANDLE_NETWORK_EXCEPTION:
				ToastUtil.Show(LoginActivity.this,
						getString(R.string.network_exception));
				break;
			case Constants.HANDLE_SERVICER_EXCEPTION:
				ToastUtil.Show(LoginActivity.this,
						getString(R.string.servicer_exception));
				break;
			}
			return false;
		}
	});

	/**
	 * Posts the login and also serves as FDNetUtil's failure listener. Every path it takes is
	 * turned into a handler message code.
	 */
	class LoginRunnable implements Runnable, FDNetworkExceptionListener {

		@Override
		public void run() {
			String[] keys = { "email", "password" };
			// The password is sent as its FDMD5Util.getMD5 digest, not as typed.
			String[] values = { email, FDMD5Util.getMD5(password) };
			System.out.println("email:::" + email);
			String result = FDNetUtil.postDataForString(keys, values,
					"http://server.example/sunnyface2013/interface/members_login.php", Constants.CONNECTION_TIMEOUT,
					this);
			System.out.println("result:::" + result);
			// Reply handling: "-1" means rejected. Text containing a comma is split at the first
			// comma into id and discount, so "42,0.8" gives id "42" and discount "0.8". Any other
			// non-null text counts as a server fault. A null result sends no message from run
			// itself.
			if ("-1".equals(result))
				handler.sendEmptyMessage(LOGIN_FALSE);
			else if (result != null && result.contains(",")) {
				int index = result.indexOf(",");
				String id = result.substring(0, index);
				System.out.println("id:::" + id);
				String memberDiscount = result.substring(index + 1);
				System.out.println("memberDiscount:::" + memberDiscount);
				/** 跳转 **/
				handler.sendEmptyMessage(LOGIN_SUCCESS);
				SharedPreferencesUtil.logined(LoginActivity.this);
				SharedPreferencesUtil.saveMemberID(LoginActivity.this, id);
				SharedPreferencesUtil.saveMemberEmail(LoginActivity.this, email);
				SharedPreferencesUtil.saveMemberDiscount(LoginActivity.this,
						memberDiscount);
			} else if (result != null) {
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
}
