/*
 * Shows the signed-in member's profile and submits edits to it. onCreate wires the views and
 * starts a background thread that fetches the profile as parsed XML. That thread, and the later
 * update thread, report only by posting what-codes to the shared handler, which fills the form,
 * shows toasts, dismisses the loading dialog and may close the screen. The fields are shared
 * across threads: sure copies the form into them and validates them before starting the update
 * thread, which sends them. The stored password value and its first six characters decide whether
 * an unedited password is sent unchanged.
 */
package com.lanvizo.sunnyface.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDMD5Util;
import com.lanvizo.fastdevelop.utils.FDNetUtil;
import com.lanvizo.fastdevelop.utils.FDOtherUtil;
import com.lanvizo.fastdevelop.utils.FDToastUtil;
import com.lanvizo.fastdevelop.utils.FDValidateUtil;
import com.lanvizo.fastdevelop.utils.FDXMLUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.model.Constants;
import com.lanvizo.sunnyface.utils.DialogUtil;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.lanvizo.sunnyface.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人资料修改设置
 */
public class AccountSetActivity extends Activity implements
		android.view.View.OnClickListener {

	private TextView tv_top;
	private TextView tv_agree_bottom;
	private ImageButton ibn_back;
	EditText nameET;
	EditText emailET;
	EditText passwordET;
	EditText passwordSecondET;
	EditText phoneET;
	EditText addressET;
	EditText birthdayMonthET;
	EditText birthdayDayET;
	EditText introducerEmailET;
	EditText memberNumberEt;
	ImageView maleIV;
	String memberNumber;// 会员号
	ImageView femaleIV;
	/**
	 * Sex value sent on update; stays "1" unless setMemeberInformation finds a value equal to one
	 * of the two sex strings.
	 */
	String sex = "1";
	String name;
	String email;
	String password;
	String passwordSecond;
	String phone;
	String address;
	String birthdayMonth;
	String birthdayDay;
	String birthday;
	/**
	 * Full password value from the server, sent back as is when the user leaves the six-character
	 * placeholder unchanged.
	 */
	String passwordFromNet;
	/**
	 * First six characters of passwordFromNet, shown in both password boxes and compared with the
	 * input to detect an unchanged password.
	 */
	String passwordFromNetSub;
	String introducerEmail;
	Dialog loadingDialog;
	/**
	 * Written by the fetch thread and read on the handler's thread after the success message; only
	 * row 0 is used.
	 */
	ArrayList<HashMap<String, Object>> memberInfList;
	private static final int GET_MEMBER_INFORMATION_SUCCESS = 6666;// 获得用户信息成功
	private static final int GET_MEMBER_INFORMATION_FALSE = 6667;// 获得用户信息失败
	private static final int UPDATE_SUCCESS = 6668;// 更新信息成功
	private static final int UPDATE_FALSE = 6669;// 更新信息失败
	private static final int INTRODUCER_EMAIL_NO_MEMBER = 6670;// 介绍人不是会员

	/**
	 * Every background result ends here, and each branch dismisses loadingDialog. A failed profile
	 * load, a timeout, a network error or a server error also finishes the activity. Update
	 * failures leave the form open for another try. Returning false passes the message on to the
	 * Handler's own handleMessage, which does nothing here.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GET_MEMBER_INFORMATION_SUCCESS:
				setMemeberInformation();
				loadingDialog.dismiss();
				break;
			case GET_MEMBER_INFORMATION_FALSE:
				// 获取用户资料失败
				ToastUtil.Show(AccountSetActivity.this,
						getString(R.string.get_member_information_false));
				loadingDialog.dismiss();
				AccountSetActivity.this.finish();
				break;
			case UPDATE_SUCCESS:
				ToastUtil.Show(AccountSetActivity.this,
						getString(R.string.update_success));
				loadingDialog.dismiss();
				AccountSetActivity.this.finish();
				break;
			case UPDATE_FALSE:
				ToastUtil.Show(AccountSetActivity.this,
						getString(R.string.update_false));
				loadingDialog.dismiss();
				break;
			case INTRODUCER_EMAIL_NO_MEMBER:
				ToastUtil.Show(AccountSetActivity.this,
						getString(R.string.introducer_email_must_member));
				loadingDialog.dismiss();
				break;
			case Constants.HANDLE_CONNECTION_TIMEOUT:
				ToastUtil.Show(AccountSetActivity.this,
						getString(R.string.connection_timeout));// 链接超时
				loadingDialog.dismiss();
				AccountSetActivity.this.finish();
				break;
			case Constants.HANDLE_NETWORK_EXCEPTION:
				ToastUtil.Show(AccountSetActivity.this,
						getString(R.string.network_exception));// 网络错误
				loadingDialog.dismiss();
				AccountSetActivity.this.finish();
				break;
			case Constants.HANDLE_SERVICER_EXCEPTION:
				ToastUtil.Show(AccountSetActivity.this,
						getString(R.string.servicer_exception));// 服务器异常
				loadingDialog.dismiss();
				AccountSetActivity.this.finish();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_set);
		init();
		// Assigned before the fetch thread starts because every handler branch dismisses it.
		loadingDialog = DialogUtil.getLoadingDialog(this);
		// The network call runs off the UI thread, and its outcome arrives as a handler message.
		new Thread(new GetMemberInfomationRunnable()).start();// 从网络上获取会员的资料

	}

	/**
	 * 从网络上获得用户的资料
	 */
	class GetMemberInfomationRunnable implements Runnable,
			FDNetworkExceptionListener {
		@Override
		public void run() {
			// The request carries only the member id kept in shared preferences.
			String keys[] = { "id" };
			String values[] = { SharedPreferencesUtil
					.getMemberID(AccountSetActivity.this) };
			ArrayList<Object> tagNameList = new ArrayList<Object>();
			tagNameList.add("members_details");
			tagNameList.add("members_detail");
			memberInfList = (ArrayList<HashMap<String, Object>>) FDXMLUtil
					.parseXMLForWay1(
							"http://service.example/app2013/interface/members_details.php",
							keys, values, tagNameList, true,
							Constants.CONNECTION_TIMEOUT, this);
			// 只输出条数，避免把密码写入日志
			System.out.println("memberInfList==="
					+ (memberInfList == null ? null : memberInfList.size()));
			// A null or empty list counts as a load failure, which closes the screen.
			if (memberInfList != null && memberInfList.size() > 0) {
				handler.sendEmptyMessage(GET_MEMBER_INFORMATION_SUCCESS);
			} else {
				handler.sendEmptyMessage(GET_MEMBER_INFORMATION_FALSE);
			}
		}

		@Override
		public void connectionTimeOut() {
			// A timeout reported by the network helper leads the handler to show a toast and close
			// the screen.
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
	 * 设置会员信息
	 */
	private void setMemeberInformation() {
		// Only the first row is read; the handler calls this only after run has seen at least one
		// row.
		HashMap<String, Object> map = memberInfList.get(0);
		Object objName = null;
		Object objEmail = null;
		Object objPassword = null;
		Object objPhone = null;
		Object objAddress = null;
		Object objBirthday = null;
		Object objIntroducerEmail = null;
		String birthday = "";

		objName = map.get("name");
		if (objName != null) {
			name = objName.toString();
			nameET.setText(name);
		}
		objEmail = map.get("email");
		if (objEmail != null) {
			email = objEmail.toString();
			emailET.setText(email);
		}
		objPassword = map.get("password");
		if (objPassword != null) {
			passwordFromNet = objPassword.toString();
			// The prefix stands in for the real value in both boxes, and validateDate compares the
			// input with it to tell whether the password was edited.
			passwordFromNetSub = objPassword.toString().substring(0, 6);// 前6位
			passwordET.setText(passwordFromNetSub);
			passwordSecondET.setText(passwordFromNetSub);
		}
		objPhone = map.get("phone");
		if (objPhone != null) {
			phone = objPhone.toString();
			phoneET.setText(phone);
		}
		objAddress = map.get("address");
		if (objAddress != null) {
			address = objAddress.toString();
			addressET.setText(address);
		}

		// 设置性别
		String tempSex = "";
		Object objSex = map.get("sex");
		if (objSex != null) {
			tempSex = objSex.toString();
		}
		System.out.println(tempSex);
		// The value is compared with the localised sex strings. On a match the chosen circle turns
		// black and the value is kept for the update; otherwise both circles and the default sex
		// stay as they are.
		if (getString(R.string.sex_man).equals(tempSex)) {
			maleIV.setBackgroundResource(R.drawable.circle_black);
			femaleIV.setBackgroundResource(R.drawable.circle_gray);
			sex = tempSex;
		} else if (getString(R.string.sex_woman).equals(tempSex)) {
			maleIV.setBackgroundResource(R.drawable.circle_gray);
			femaleIV.setBackgroundResource(R.drawable.circle_black);
			sex = tempSex;
		}

		objBirthday = map.get("birthday");
		if (objBirthday != null) {
			birthday = objBirthday.toString();
			// Birthday is split at the slash, e.g. "3/15" gives month "3" and day "15". Once
			// filled, both boxes are locked.
			int index = birthday.indexOf("/");
			birthdayMonth = birthday.substring(0, index);
			birthdayDay = birthday.substring(index + 1);
			birthdayMonthET.setText(birthdayMonth);
			birthdayDayET.setText(birthdayDay);
			birthdayDayET.setEnabled(false);
			birthdayMonthET.setEnabled(false);
		}
		objIntroducerEmail = map.get("intro_email");
		if (objIntroducerEmail != null) {
			// An existing introducer email is shown but locked against editing.
			introducerEmailET.setEnabled(false);
			introducerEmailET.setText(map.get("intro_email").toString());
		}

		// 设置会员的sn号
		memberNumberEt.setText(map.get("user_sn").toString());
	}

	/**
	 * 获得会员的SN
	 * 
	 * @param memberID
	 * @return 补零到5位的会员号
	 */
	private String getMemberSN(String memberID) {
		// Left-pads the id with zeros to five characters; for example, "42" becomes "00042". An id
		// of five or more characters, or an empty one, is returned unchanged.
		String tempMemberID;
		tempMemberID = memberID;
		int tempMemberIDlength = tempMemberID.length();
		switch (tempMemberIDlength) {
		case 1:
			tempMemberID = "0000" + tempMemberID;
			break;
		case 2:
			tempMemberID = "000" + tempMemberID;
			break;
		case 3:
			tempMemberID = "00" + tempMemberID;
			break;
		case 4:
			tempMemberID = "0" + tempMemberID;
			break;
		default:
			break;
		}
		return tempMemberID;
	}

	/**
	 * Looks up the views and sets which ones can be edited. Email, member number and name are
	 * disabled, and so are the sex rows. The update therefore sends the loaded values for these
	 * fields.
	 */
	private void init() {
		tv_top = (TextView) findViewById(R.id.tv_top);
		ibn_back = (ImageButton) findViewById(R.id.ibn_back);
		tv_agree_bottom = (TextView) findViewById(R.id.privacy_policy_tv);// 条款
		tv_agree_bottom.setClickable(true);
		tv_agree_bottom.setOnClickListener(this);
		// The launching intent is expected to carry extras with a "title" string.
		tv_top.setText(getIntent().getExtras().getString("title"));
		tv_agree_bottom.setText(Html.fromHtml("<u>"
				+ getResources().getString(R.string.account_set_clause)
				+ "</u>"));// 加下划线
		ibn_back.setOnClickListener(this);
		nameET = (EditText) findViewById(R.id.name_et);
		emailET = (EditText) findViewById(R.id.email_et);
		emailET.setEnabled(false);
		passwordET = (EditText) findViewById(R.id.password_et);
		// Focusing a password box clears it, so the user types a fresh password instead of editing
		// the placeholder; a box left empty fails validation.
		passwordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					passwordET.setText("");
				}
			}
		});

		passwordSecondET = (EditText) findViewById(R.id.password_second_et);
		passwordSecondET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					passwordSecondET.setText("");
				}
			}
		});
		phoneET = (EditText) findViewById(R.id.phone_et);
		addressET = (EditText) findViewById(R.id.address_et);
		birthdayMonthET = (EditText) findViewById(R.id.birthday_month_et);
		birthdayDayET = (EditText) findViewById(R.id.birthday_day_et);
		introducerEmailET = (EditText) findViewById(R.id.introducer_email_et);
		memberNumberEt = (EditText) findViewById(R.id.member_num_et);// 会员号
		memberNumberEt.setEnabled(false);
		LinearLayout maleLL = (LinearLayout) findViewById(R.id.male_ll);
		maleLL.setClickable(true);
		LinearLayout femaleLL = (LinearLayout) findViewById(R.id.female_ll);
		femaleLL.setClickable(true);
		maleIV = (ImageView) findViewById(R.id.male_iv);
		femaleIV = (ImageView) findViewById(R.id.female_iv);

		// 设置不可用
		maleLL.setEnabled(false);
		femaleLL.setEnabled(false);
		nameET.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		// The back button finishes the screen, and the terms link opens the privacy page in the
		// browser.
		switch (v.getId()) {
		case R.id.male_ll:// 男
			maleIV.setBackgroundResource(R.drawable.circle_black);
			femaleIV.setBackgroundResource(R.drawable.circle_gray);
			break;
		case R.id.female_ll:// 女
			maleIV.setBackgroundResource(R.drawable.circle_gray);
			femaleIV.setBackgroundResource(R.drawable.circle_black);
			break;

		case R.id.privacy_policy_tv:
			FDOtherUtil.openURLByBrowser("http://www.site.example/privacy.php",
					this);
			break;
		case R.id.ibn_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 确定提交
	 */
	public void sure(View v) {
		// The public (View) signature fits a layout onClick binding. The form is copied first
		// because validateDate and the update thread read the fields, not the views.
		collectionData();
		if (validateDate()) {
			// The dialog is shown only when validation passes, and the handler dismisses it when
			// the update thread reports back.
			loadingDialog.show();
			new Thread(new AccountSetRunnable()).start();
		}
	}

	/**
	 * 采集数据
	 */
	private void collectionData() {
		name = nameET.getText().toString();
		email = emailET.getText().toString();
		password = passwordET.getText().toString();
		passwordSecond = passwordSecondET.getText().toString();
		phone = phoneET.getText().toString();
		address = addressET.getText().toString();
		birthdayDay = birthdayDayET.getText().toString();
		birthdayMonth = birthdayMonthET.getText().toString();
		// Month and day are joined with a slash; when both are empty the result is "/", which the
		// length check turns into an empty birthday.
		birthday = birthdayMonth + "/" + birthdayDay;
		if (birthday.length() < 2) {
			birthday = "";
		}
		introducerEmail = introducerEmailET.getText().toString();

	}

	/**
	 * 校验数据
	 * 
	 * @return false 数据不符合格式，该方法将提醒用户进行修改
	 */
	private boolean validateDate() {
		// Checks run in order and stop at the first failure, each with its own toast. The result
		// becomes true only when every check passes. Partway through, password is replaced with
		// the value to send, which is why the later match check reads the box's text instead.
		boolean result = false;
		if (FDValidateUtil.isEmptyString(name)) {
			FDToastUtil.show(this, getString(R.string.name_must));
		} else if (FDValidateUtil.isEmptyString(password)) {
			FDToastUtil.show(this, getString(R.string.password_must));
		} else if (FDValidateUtil.isEmptyString(passwordSecond)) {
			FDToastUtil.show(this, getString(R.string.password_must));
		} else if (FDValidateUtil.isEmptyString(phone)) {
			FDToastUtil.show(this, getString(R.string.phone_must));
		} else if (!ValidateUtil.isChineseAndLetter(name,0)) {
			FDToastUtil.show(this, getString(R.string.name_chinese_english));
		} else if (!FDValidateUtil.isLetterAndDigit(password, 8)) {
			FDToastUtil.show(this, getString(R.string.password_eight));
		} else {
			// Input equal to the six shown characters means the stored value is sent as is; any
			// other input is sent as its MD5.
			if (password.equals(passwordFromNetSub)) {// 如果密码没有改变
				password = passwordFromNet;
			} else {
				password = FDMD5Util.getMD5(password);// 如果密码已经改变，则进行MD5处理
			}
			if (!FDValidateUtil.isLetterAndDigit(passwordSecond, 8)) {
				FDToastUtil.show(this, getString(R.string.password_eight));
			} else if (!passwordET.getText().toString().equals(passwordSecond)) {
				FDToastUtil.show(this, getString(R.string.password_different));
			} else if (!FDValidateUtil.isDigit(phone, 8)) {
				FDToastUtil.show(this, getString(R.string.phone_eight));
			} else if (!FDValidateUtil.isMonth(birthdayMonth)) {
				FDToastUtil.show(this, getString(R.string.birthday_false));
			} else if (!FDValidateUtil.isDay(birthdayDay)) {
				FDToastUtil.show(this, getString(R.string.birthday_false));
			} else if ((FDValidateUtil.isEmptyString(birthdayDay) && !FDValidateUtil
					.isEmptyString(birthdayMonth))
					|| (FDValidateUtil.isEmptyString(birthdayMonth) && !FDValidateUtil
							.isEmptyString(birthdayDay))) {
				FDToastUtil.show(this, getString(R.string.birthday_no_all));
			} else if (!FDValidateUtil.isEmptyString(introducerEmail)
					&& !FDValidateUtil.isEmail(introducerEmail)) {
				FDToastUtil.show(this, getString(R.string.introducer_email_false));
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 更新用户信息，因为当更改密码时，发送到服务器的是处理过的密码，故要修改传到服务器的值
	 */
	class AccountSetRunnable implements Runnable, FDNetworkExceptionListener {
		@Override
		public void run() {
			// Keys and values are paired by position, so both arrays must keep the same order.
			// Password is already the stored value or the new MD5, as set by validateDate.
			String keys[] = { "id", "name", "email", "password", "phone",
					"address", "sex", "birthday", "intro_email" };
			String values[] = { SharedPreferencesUtil.getMemberID(AccountSetActivity.this),
					name, email, password, phone, address, sex,
					birthday, introducerEmail };
			System.out.println("id:::" + SharedPreferencesUtil.getMemberID(AccountSetActivity.this));
			String result = FDNetUtil
					.postDataForString(
							keys,
							values,
							"http://service.example/app2013/interface/update_members.php",
							Constants.CONNECTION_TIMEOUT, this);
			System.out.println("AccountSetRunnable result:::" + result);
			// The server replies "1" for success and "-1" when the introducer is not a member.
			// "-2" or any other non-null text counts as failure, while a null result posts nothing
			// from run.
			if ("1".equals(result)) {
				handler.sendEmptyMessage(UPDATE_SUCCESS);
			} else if ("-1".equals(result)) {
				handler.sendEmptyMessage(INTRODUCER_EMAIL_NO_MEMBER);
			} else if ("-2".equals(result)) {
				handler.sendEmptyMessage(UPDATE_FALSE);
			} else if (result != null) {
				System.out.println(":::::");
				handler.sendEmptyMessage(UPDATE_FALSE);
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
