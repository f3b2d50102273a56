/*
 * Resets a forgotten password by email. The button handler reads and checks the address on the UI
 * thread, shows a loading dialog and starts ForgetPasswordRunnable, which posts the address to the
 * server on a worker thread. The worker and the network listener callbacks it registers report
 * back only through handler message codes. Handler then dismisses the dialog and shows the
 * matching toast on the main thread.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDNetUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.utils.DialogUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.TopUtil;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener{
	/**
	 * Written by collectionData on the UI thread before the worker starts, and read by the worker
	 * in run; Thread.start makes that earlier write visible to the new thread.
	 */
	String email;
	Dialog loadingDialog;
	EditText nameET;
	EditText emailET;
	
	/**
	 * Private message codes for the two server answers; they must stay distinct from the
	 * Constants.HANDLE_* codes handled in the same switch.
	 */
	static final int UPDATE_SUCCESS=6666;
	static final int UPDATE_FALSE=6667;
	/**
	 * Created in a field initializer while the activity is built on the main thread, so its
	 * callback runs there and may touch views. It dismisses loadingDialog before any toast, which
	 * relies on resetPassword assigning the dialog before starting the worker. Returning false
	 * lets Handler's own handleMessage run afterwards.
	 */
	Handler handler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			loadingDialog.dismiss();
			switch(msg.what){
			case UPDATE_SUCCESS:
				ToastUtil.Show(ForgetPasswordActivity.this, getString(R.string.reset_password_success));
				break;
			case UPDATE_FALSE:
				ToastUtil.Show(ForgetPasswordActivity.this, getString(R.string.reset_password_false));
				break;
			case Constants.HANDLE_CONNECTION_TIMEOUT:
				ToastUtil.Show(ForgetPasswordActivity.this, getString(R.string.connection_timeout));
				break;
			case Constants.HANDLE_NETWORK_EXCEPTION:
				ToastUtil.Show(ForgetPasswordActivity.this, getString(R.string.network_exception));
				break;
				
			case Constants.HANDLE_SERVICER_EXCEPTION:
				ToastUtil.Show(ForgetPasswordActivity.this, getString(R.string.servicer_exception));
				break;
			}
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_password);
		TopUtil.setTitle(this, R.string.reset_password);
		init();
	}
	private void init(){
		Button resetPasswordBtn=(Button) findViewById(R.id.reset_password_btn);
		resetPasswordBtn.setOnClickListener(this);
		emailET=(EditText) findViewById(R.id.email_et);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.reset_password_btn:
			resetPassword();
			break;
		}
	}
	/**
	 * Order matters: the email field must be filled before vallidate reads it, and the dialog must
	 * exist before any message can reach handler.
	 */
	private void resetPassword(){
		collectionData();
		if(vallidate()){
			loadingDialog=DialogUtil.getLoadingDialog(this);
			new Thread(new ForgetPasswordRunnable()).start();
		}
	}
	private void collectionData(){
		email=emailET.getText().toString();
	}
	/**
	 * The empty check runs first, so a blank field shows email_must rather than email_false; the
	 * result is true only when both checks pass.
	 */
	private boolean vallidate(){
		boolean flag=false;
		if(FDValidateUtil.isEmptyString(email)){
			ToastUtil.Show(this, getString(R.string.email_must));
		}else if(!FDValidateUtil.isEmail(email)){
			ToastUtil.Show(this, getString(R.string.email_false));
		}else{
			flag=true;
		}return flag;
	}
	
	class ForgetPasswordRunnable implements Runnable,FDNetworkExceptionListener{
		@Override
		public void run() {
			String[] keys={"email"};
			String[] values={email};
			// Blocks the worker thread for up to Constants.CONNECTION_TIMEOUT; timeouts and
			// network failures arrive through this object's listener methods instead of the return
			// value.
			String result = FDNetUtil.postDataForString(keys, values, "http://app.shop.example/app2013/interface/forget_pwd.php", Constants.CONNECTION_TIMEOUT, this);
			System.out.println("ForgetPasswordRunnable result:::"+result);
			// Server replies map as follows: "1" to UPDATE_SUCCESS, "-1" to UPDATE_FALSE, and any
			// other non-null text to HANDLE_SERVICER_EXCEPTION; a null result posts nothing from
			// here.
			if("1".equals(result)){
				handler.sendEmptyMessage(UPDATE_SUCCESS);
			}else if("-1".equals(result)){
				handler.sendEmptyMessage(UPDATE_FALSE);
			}else if(result!=null){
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

		/**
		 * An empty reply is shown to the user the same way as an unexpected one.
		 */
		@Override
		public void resultIsNull() {
			handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
		}
		
	}
	
}
