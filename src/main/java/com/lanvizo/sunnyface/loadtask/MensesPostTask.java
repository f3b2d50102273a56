package com.lanvizo.sunnyface.loadtask;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDNetUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.ToastUtil;

/**
 * POST方式上传数据
 */
public class MensesPostTask extends AsyncTask<Integer, Integer, String> implements
		FDNetworkExceptionListener {
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 接口
	 */
	private String interfaceStr;
	/**
	 * 上传的key值数组
	 */
	private String[] keyStr;
	/**
	 * 上传的value值数组
	 */
	private String[] value;

	/**
	 * 构造函数
	 * 
	 * @param Context
	 *            context 上下文
	 * @param String
	 *            interfaceStr 调用的接口
	 * @param String
	 *            []keyStr 上传的key值数组
	 * @param String
	 *            []value 上传的value值数组
	 */
	public MensesPostTask(Context context, String interfaceStr, String[] keyStr,
			String[] value) {
		// keyStr and value are parallel arrays, so keyStr[i] is sent with value[i].
		this.context = context;
		this.interfaceStr = interfaceStr;
		this.keyStr = keyStr;
		this.value = value;

	}

	// 异步前调用此方法，在这里可显示进度对话框
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	// 异步调用，执行后台耗时操作
	@Override
	protected String doInBackground(Integer... arg0) {
		// 这里请求接口，返回结果集
		// Returns the raw response text with a 30000 ms timeout. Failures go to the listener
		// methods below.
		return FDNetUtil.postDataForString(keyStr, value,
				interfaceStr, 30000, this);
	}

	// 当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上。
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			// Only the exact response "-2" is reported as failure. Any other non-null text counts
			// as success, and a null response shows no toast.
			if (result.equals("-2")) {
				ToastUtil.Show(context,
						context.getResources().getString(R.string.toast_fail));
			} else {
				ToastUtil.Show(context,
						context.getResources().getString(R.string.toast_success));
			}

		}

	}

	/**
	 * 连接超时，无法连接到服务器
	 */
	@Override
	public void connectionTimeOut() {
		ToastUtil.Show(context,
				context.getResources().getString(R.string.toast_posttimeout));
	}

	/**
	 * 网路出现异常
	 */
	@Override
	public void networkException() {
		// 无网或者网络出现异常
		ToastUtil.Show(context,
				context.getResources().getString(R.string.toast_error));
	}

	/**
	 * 返回内容为空
	 */
	@Override
	public void resultIsNull() {

	}
}
