/*
 * Collects a registration form, checks it field by field on the UI thread, and posts it to a
 * members endpoint on a background thread. If a stored member id exists and isFirstToNewRegister
 * returns false, onCreate first prefills the email and starts a second thread that fetches a
 * server flag, which decides whether the email field stays editable. Worker threads never touch
 * views: they post message codes to the shared handler, which dismisses the loading dialog and
 * then shows a toast, locks the email field or finishes. The string copies of the inputs,
 * memberId, sex and flag are shared between the UI thread, validation and the submit thread.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDDialogUtil;
import com.lanvizo.fastdevelop.utils.FDMD5Util;
import com.lanvizo.fastdevelop.utils.FDNetUtil;
import com.lanvizo.fastdevelop.utils.FDOtherUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.TopUtil;
import com.lanvizo.sunnyface.utils.ValidateUtil;

public class NewRegisterActivity extends Activity implements View.OnClickListener{

	EditText userNameET;
	EditText emailET;
	EditText passwordET;
	EditText passwordSecondET;
	EditText phoneET;
	EditText deliverAddressET;
	ImageView maleIV;
	ImageView femaleIV;
	EditText birthdayMonthET;
	EditText birthdayDayET;
	EditText introducerEmailET;
	
	LinearLayout maleLL;
	LinearLayout femaleLL;
	String userName;
	String email;
	String password;
	String passwordSecond;
	String phone;
	String deliverAddress;
	String birthdayMonth;
	String birthdayDay;
	String introducerEmail;
	/**
	 * Defaults to "" so that the submit thread's trim() and the posted "id" value work when no
	 * member is stored.
	 */
	String memberId="";
	/**
	 * Stays "" until a gender row is tapped, and validation rejects "".
	 */
	String sex="";
	Dialog loadingDialog;
	/**
	 * Server reply from the flag request, read by the handler and the name field's editor
	 * listener; null when the request gave nothing, and null is handled the same as "1".
	 */
	String flag;
	
	/**
	 * Message codes posted by worker threads; they share one switch with the Constants.HANDLE_*
	 * codes, so they must not collide with them.
	 */
	final static int REGISTER_SUCESS=6666;
	final static int EMAIL_EXIT=6667;
	final static int INTRODUCER_EMAIL_MUST_MEMBER=6668;
	final static int HANDLER_FLAG=6669;
	
	/**
	 * Created during field initialisation on the main thread, so its callback runs on the UI
	 * thread and is the only route from worker threads to the views.
	 */
	Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			// Every message ends the loading state; setSpData or submit creates loadingDialog
			// before starting any thread that posts here.
			loadingDialog.dismiss();
			
			switch(msg.what){
			
			case Constants.HANDLE_CONNECTION_TIMEOUT:
				ToastUtil.Show(NewRegisterActivity.this, getString(R.string.connection_timeout));
				break;
			case Constants.HANDLE_NETWORK_EXCEPTION:
				ToastUtil.Show(NewRegisterActivity.this, getString(R.string.network_exception));
				break;
			case Constants.HANDLE_SERVICER_EXCEPTION:
				ToastUtil.Show(NewRegisterActivity.this, getString(R.string.servicer_exception));
				break;
			case REGISTER_SUCESS:
				ToastUtil.Show(NewRegisterActivity.this, getString(R.string.register_success));
				finish();
				break;
			case EMAIL_EXIT:
				ToastUtil.Show(NewRegisterActivity.this, getString(R.string.email_exit));
				break;
			case INTRODUCER_EMAIL_MUST_MEMBER:
				ToastUtil.Show(NewRegisterActivity.this, getString(R.string.introducer_email_must_member));
				break;
			case HANDLER_FLAG:
					
				// Looked up again if null, since the flag thread is started from onCreate before
				// init assigns the field.
				if(emailET==null){
					emailET=(EditText) findViewById(R.id.email_et);
				}
				
				// A null reply and "1" both lock the prefilled email; any other reply leaves it
				// editable.
				if(flag==null||"1".equals(flag)){
					emailET.setEnabled(false);
				}
				
				break;
			}
			
			// Returning false also lets the Handler's own handleMessage run; this Handler does not
			// override it.
			return false;
		}
	}); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_register);
		TopUtil.setTitle(this, R.string.new_user_login);
		// Loads the stored member data before init, so init can copy the email into its field.
		if(!SharedPreferencesUtil.isFirstToNewRegister(this)){
			setSpData();
		}
		init();
	}
	
	private void setSpData() {
		// Both values are read from "sp_member"; a missing key yields "", which skips the flag
		// request.
		memberId=SharedPreferencesUtil.getSharedPreferences(this, "sp_member").getString("member_id", "");
		email=SharedPreferencesUtil.getSharedPreferences(NewRegisterActivity.this, "sp_member").getString("member_email", "");
		//Determining whether the user is a member
		if(!FDValidateUtil.isEmptyString(memberId)){
			
			// Created but not shown, because the handler dismisses it on every message.
			loadingDialog=FDDialogUtil.create(this, "", null, R.drawable.loading);
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					String keys[] = {"id"};
					String values[] ={memberId};
					
					// resultIsNull does nothing here, so an empty reply only leaves flag null;
					// network failures post their own message first.
					flag=FDNetUtil.postDataForString(keys, values, "http://shop.example/app2013/interface/flag.php", Constants.CONNECTION_TIMEOUT, new FDNetworkExceptionListener() {
						
						@Override
						public void resultIsNull() {
						}
						
						@Override
						public void networkException() {
							handler.sendEmptyMessage(Constants.HANDLE_NETWORK_EXCEPTION);
						} 
						
						@Override
						public void connectionTimeOut() {
							handler.sendEmptyMessage(Constants.HANDLE_CONNECTION_TIMEOUT);
						}
					});
					
					System.out.println("flag:::"+flag);
					// Posted even after a failure callback, so the email lock is always decided.
					handler.sendEmptyMessage(HANDLER_FLAG);
				}
			}).start();
		}
	}

	private void init() {
		TextView tv_agree_bottom = (TextView) findViewById(R.id.tv_new_agree);
		tv_agree_bottom.setClickable(true);
		tv_agree_bottom.setOnClickListener(this);
		// Wrapped in <u> so the agreement text reads as an underlined link.
		String agree = "<u>"+getResources().getString(R.string.agree)+"</u>";
		tv_agree_bottom.setText(Html.fromHtml(agree));
		
		Button submitBtn=(Button) findViewById(R.id.bt_new_submit);
		submitBtn.setOnClickListener(this);
		
		userNameET=(EditText) findViewById(R.id.user_name_et);
		emailET=(EditText) findViewById(R.id.email_et);
		
		// email is null when setSpData did not run, and "" when no address was stored.
		if(email!=null){
			emailET.setText(email);
		}
		
		passwordET=(EditText) findViewById(R.id.password_et);
		passwordSecondET=(EditText) findViewById(R.id.password_second_et);
		phoneET=(EditText) findViewById(R.id.phone_et);
		deliverAddressET=(EditText) findViewById(R.id.deliver_goods_address_et);
		
		maleIV=(ImageView) findViewById(R.id.male_iv);
		femaleIV=(ImageView) findViewById(R.id.female_iv);
		
		birthdayMonthET=(EditText) findViewById(R.id.birthday_month_et);
		birthdayDayET=(EditText) findViewById(R.id.birthday_day_et);
		introducerEmailET=(EditText) findViewById(R.id.introducer_email_et);
		
		maleLL=(LinearLayout) findViewById(R.id.male_ll);
		maleLL.setClickable(true);
		maleLL.setOnClickListener(this);
		
		femaleLL=(LinearLayout) findViewById(R.id.female_ll);
		femaleLL.setClickable(true);
		femaleLL.setOnClickListener(this);
		
		//Move focus on editor action
		birthdayMonthET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// The month's editor action jumps to the day field and makes the introducer field
				// non-focusable, so focus cannot skip past the day.
				birthdayDayET.requestFocus();
				introducerEmailET.setFocusable(false);
				return false;
			}
		});
		
		birthdayDayET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Restores the focusability removed by the month listener before moving focus
				// there.
				introducerEmailET.setFocusable(true);
				introducerEmailET.setFocusableInTouchMode(true);
				introducerEmailET.requestFocus();
				
				return false;
			}
		});
		
		userNameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				
				// When the email is locked, it is made non-focusable so the next focus step skips
				// to the password; returning false keeps the default action.
				if(flag==null||"1".equals(flag)){
					emailET.setFocusable(false);
					passwordET.setFocusable(true);
					passwordET.setFocusableInTouchMode(true);
				}
				
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_new_submit:
			submit();
			break;
		case R.id.male_ll:
			maleIV.setBackgroundResource(R.drawable.circle_black);
			femaleIV.setBackgroundResource(R.drawable.circle_gray);
			// The localized string itself is what gets sent as "sex".
			sex=getString(R.string.sex_man);
			break;
		case R.id.female_ll:
			maleIV.setBackgroundResource(R.drawable.circle_gray);
			femaleIV.setBackgroundResource(R.drawable.circle_black);
			sex=getString(R.string.sex_woman);
			break;
		case R.id.tv_new_agree:
			FDOtherUtil.openURLByBrowser("http://terms.example/termsofuse.php", NewRegisterActivity.this);
			break;
		}
	}
	
	//Submit registration information
	private void submit(){
		
		// Must run first, because vallidate reads these string copies and not the views.
		collectionData();
		
		if(vallidate()){
			// Reuses the dialog made by setSpData when there is one.
			if(loadingDialog==null){
				loadingDialog=FDDialogUtil.create(this, "", null, R.drawable.loading);
			}
			loadingDialog.show();
			// The reply comes back only through the handler.
			new Thread(new SubmitRunnable()).start();
		}
	}

	private void collectionData() {
		userName=userNameET.getText().toString();
		email=emailET.getText().toString();
		password=passwordET.getText().toString();
		passwordSecond=passwordSecondET.getText().toString();
		phone=phoneET.getText().toString();
		deliverAddress=deliverAddressET.getText().toString();
		birthdayMonth=birthdayMonthET.getText().toString();
		birthdayDay=birthdayDayET.getText().toString();
		introducerEmail=introducerEmailET.getText().toString();
	}
	
	//Form validation
	private boolean vallidate() {
		
		// This local shadows the flag field and holds only the validation result.
		boolean flag=false;
		
		// The first failing rule shows its toast and stops, so the order decides the message; for
		// example, an empty name together with a bad email reports only name_must.
		if("".equals(userName)){
			ToastUtil.Show(this, getString(R.string.name_must));
		}else if("".equals(email)){
			ToastUtil.Show(this, getString(R.string.email_must));
		}else if("".equals(password)){
			ToastUtil.Show(this, getString(R.string.password_must));
		}else if("".equals(passwordSecond)){
			ToastUtil.Show(this, getString(R.string.password_must));
		}else if(!FDValidateUtil.isLetterAndDigit(password, 8)){
			ToastUtil.Show(this, getString(R.string.password_eight));
		}else if(!password.equals(passwordSecond)){
			ToastUtil.Show(this, getString(R.string.password_different));
		}else if("".equals(phone)){
			ToastUtil.Show(this, getString(R.string.phone_must));
		}else if("".equals(sex)){
			ToastUtil.Show(this, getString(R.string.sex_must));
		}else if(!ValidateUtil.isChineseAndLetter(userName,0)){
			ToastUtil.Show(this, getString(R.string.name_chinese_english));
		}else if(!FDValidateUtil.isEmail(email)){
			ToastUtil.Show(this, getString(R.string.email_false));
		}else if(!FDValidateUtil.isDigit(phone,0)){
			ToastUtil.Show(this, getString(R.string.phone_false));
		}else if(!FDValidateUtil.isEmptyString(birthdayMonth)&&!FDValidateUtil.isMonth(birthdayMonth)){
			ToastUtil.Show(this, getString(R.string.birthday_false));
		}else if(!FDValidateUtil.isEmptyString(birthdayDay)&&!FDValidateUtil.isDay(birthdayDay)){
			ToastUtil.Show(this, getString(R.string.birthday_false));
		}else if((FDValidateUtil.isEmptyString(birthdayDay)&&!FDValidateUtil.isEmptyString(birthdayMonth))||
				(FDValidateUtil.isEmptyString(birthdayMonth)&&!FDValidateUtil.isEmptyString(birthdayDay))){
			ToastUtil.Show(this, getString(R.string.birthday_no_all));
		}else if(!FDValidateUtil.isEmptyString(introducerEmail)&&!FDValidateUtil.isEmail(introducerEmail)){
			ToastUtil.Show(this, getString(R.string.introducer_email_false));
		}else{
			flag=true;
		}
		
		return flag;
	}
	
	/**
	 * Serves both as the thread body and as the network listener passed to postDataForString, so
	 * failure callbacks reach the same handler.
	 */
	class SubmitRunnable implements Runnable,FDNetworkExceptionListener{

		@Override
		public void run() {
			//Submit registration information
			String keys[]={"id","name","email","password","phone","address","sex","birthday","intro_email"};
			// Validation leaves both parts filled or both empty, so the only short result is "/"
			// (length 1), which becomes ""; "5"+"/"+"12" stays "5/12".
			String birthday=birthdayMonth+"/"+birthdayDay;
			if(birthday.length()<2){
				birthday="";
			}
			String result;
			
			// The password is sent as its MD5 digest; the values follow the order of keys.
			String values[]={memberId.trim(),userName,email,FDMD5Util.getMD5(password),phone,deliverAddress,sex,birthday,introducerEmail};
			result=FDNetUtil.postDataForString(keys, values, "http://shop.example/app2013/interface/members.php", Constants.CONNECTION_TIMEOUT,this);
			
			System.out.println("result:::"+result);
			
			// "-1" is tested before the numeric check, so it always reports an existing email.
			if("-1".equals(result)){//Existing mailbox
				handler.sendEmptyMessage(EMAIL_EXIT);
			}else if(result!=null&&FDValidateUtil.isDigit(result, 0)){//A numeric result means the registration is successful
				handler.sendEmptyMessage(REGISTER_SUCESS);
			}else if("-2".equals(result)){//The referrer mailbox must be a member
				handler.sendEmptyMessage(INTRODUCER_EMAIL_MUST_MEMBER);
			}else if("-3".equals(result)){//Success can directly close the page
				handler.sendEmptyMessage(REGISTER_SUCESS);
				// Only this branch records firstToNewRegister, after posting the success.
				SharedPreferencesUtil.firstToNewRegister(NewRegisterActivity.this);
			}else if(result!=null){//Server failure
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
			// Unlike the flag request, an empty reply here is reported as a server exception.
			handler.sendEmptyMessage(Constants.HANDLE_SERVICER_EXCEPTION);
		}
		
	}
}
