package com.lanvizo.sunnyface.custom;

import android.content.Context;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDNetUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 日志提交线程
 * 
 */
public class LogPostThread extends Thread implements FDNetworkExceptionListener {

	/**
	 * keys and values pair up by index: member_id, then current_date, then the caller's keys.
	 */
	private String[] keys, values;
	private String isSucceed;
	private Context context;
	private ArrayList<Object> tagNameList = new ArrayList<Object>();

	/**
	 * Fills only tagNameList; keys, values and context stay null.
	 */
	public LogPostThread() {
		tagNameList.add("getdd_all");
		tagNameList.add("getdd");
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param postKeyLast
	 *            标记键
	 * @param postValuesID
	 *            会员标识
	 * @param postValuesDate
	 *            当前时间
	 * @param postValuesLast
	 *            标记值
	 */
	public LogPostThread(Context context, String postKeyLast,
			String postValuesID, String postValuesDate, String postValuesLast) {
		this.keys = new String[] { "member_id", "current_date", postKeyLast };
		this.values = new String[] { postValuesID, postValuesDate,
				postValuesLast };
		this.context = context;
	}

	/**
	 * Posts two values; the context shows the toasts in run and in the failure callbacks.
	 */
	public LogPostThread(Context context, String postKeyLast1, String postKeyLast2,
			String postValuesID, String postValuesDate, String postValuesLast1,
			String postValuesLast2) {
		this.keys = new String[] { "member_id", "current_date", postKeyLast1,
				postKeyLast2 };
		this.values = new String[] { postValuesID, postValuesDate,
				postValuesLast1, postValuesLast2 };
		this.context = context;
	}

	@Override
	public void run() {
		super.run();

		// Blocking network call, so it has to stay off the main thread, which is why this is a
		// Thread.
		isSucceed = FDNetUtil
				.postDataForString(
						keys,
						values,
						"http://diary-service.example/interface/diet_diary.php",
						3000, this);

		System.out.println("isSucceed======================" + isSucceed);

		if (isSucceed != null) {
			if (isSucceed.equals("1")) {
				// ToastUtil shows the toast from the main thread, so this thread ends after it.
				// Results other than "1" and "2" show nothing.
				ToastUtil
						.Show(context, context.getResources().getString(R.string.toast_success));
			}

			if (isSucceed.equals("2")) {
				ToastUtil
						.Show(context, context.getResources().getString(R.string.toast_success));
			}
		}
	}

	@Override
	public void connectionTimeOut() {// 超时处理
		ToastUtil.Show(context, context.getResources().getString(R.string.toast_posttimeout));
	}

	@Override
	public void resultIsNull() {
	}

	@Override
	public void networkException() {
		ToastUtil.Show(context, context.getResources().getString(R.string.toast_error));
	}
}
