/*
 * Fetches one XML interface in the background and shows its first record: the URL under the first
 * node name goes to an ImageView and the values of the remaining node names are appended as lines
 * to a TextView. The progress bar is shown before the request and hidden when it finishes. Parsed
 * records are copied into resultList with only the requested node names, missing ones replaced by
 * empty strings. Timeouts, network errors and empty replies are reported through the
 * FDNetworkExceptionListener callbacks as toasts.
 */
package com.lanvizo.sunnyface.loadtask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDXMLUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.ImageLoaderUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CookBookLoadTask extends
		AsyncTask<Integer, Integer, ArrayList<HashMap<String, Object>>>
		implements FDNetworkExceptionListener {
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 接口
	 */
	private String interfaceStr;
	/**
	 * 对应节点的解析集合
	 */
	private ArrayList<Object> tagNameList;
	/**
	 * 加载进度条
	 */
	private ProgressBar progressBar;

	/**
	 * 解析后放入这个地方
	 */
	private HashMap<String, Object> resultMap;
	/**
	 * 对应节点解析后的结果集
	 */
	public ArrayList<HashMap<String, Object>> resultList;
	/**
	 * 需要加载的节点名字
	 */
	private String[] loadNodeArray;
	/**
	 * FDImageLoader
	 */
	private FDImageLoader imageLoader;
	/**
	 * 显示图片的 ImageView
	 */
	private ImageView imageView;
	/**
	 * 显示文字的 TextView
	 */
	private TextView textView;

	/**
	 * 构造函数
	 * 
	 * @param Context
	 *            context 上下文
	 * @param String
	 *            interfaceStr 调用的接口
	 * @param String
	 *            []loadNodeArray 需要加载的节点名字
	 * @param ArrayList
	 *            <Object> tagNameList 加载标签
	 * @param ImageView
	 *            imageView 显示图片的 ImageView
	 *	@param TextView
	 *            textView 显示文字的 TextView
	 * @param ProgressBar
	 *            progressBar 进度条
	 */
	public CookBookLoadTask(Context context, String interfaceStr,
			String[] loadNodeArray, ArrayList<Object> tagNameList,
			ImageView imageView,TextView textView,
			ProgressBar progressBar) {

		this.context = context;
		this.imageView=imageView;
		this.textView=textView;

		this.interfaceStr = interfaceStr;
		this.loadNodeArray = loadNodeArray;
		this.tagNameList = tagNameList;
		this.progressBar = progressBar;

		imageLoader = ImageLoaderUtil.getPageFDImageLoader(context);

	}

	// 异步前调用此方法，在这里可显示进度对话框
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		// 显示进度条
		progressBar.setVisibility(View.VISIBLE);
	}

	// 异步调用，执行后台耗时操作
	@Override
	protected ArrayList<HashMap<String, Object>> doInBackground(
			Integer... arg0) {
		// 这里请求接口，返回结果集
		// Parses the XML with a 30000 ms timeout. Timeouts, network errors and empty content are
		// reported through the listener methods below.
		return (ArrayList<HashMap<String, Object>>) FDXMLUtil
				.parseXMLForWay1(interfaceStr, null, null, tagNameList, true,
						30000, this);
	}

	// 当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上。
	@Override
	protected void onPostExecute(ArrayList<HashMap<String, Object>> result) {
		super.onPostExecute(result);
		// 隐藏进度条
		progressBar.setVisibility(View.GONE);
		System.out.println(result);
		// result是解析后的集合
		if (result != null) {
			// 清空
			resultList = new ArrayList<HashMap<String, Object>>();
			// 得到和保存所有需要显示的数据
			for (int i = 0; i < result.size(); i++) {
				// A fresh map per record keeps the entries of resultList independent; every
				// requested node name is present, as an empty string when the record lacks it, so
				// the toString calls below cannot meet null.
				resultMap = new HashMap<String, Object>();
				for (int j = 0; j < loadNodeArray.length; j++) {
					if (result.get(i).get(String.valueOf(loadNodeArray[j])) == null) {
						resultMap.put(String.valueOf(loadNodeArray[j]), "");
					} else {
						resultMap
								.put(String.valueOf(loadNodeArray[j]),
										result.get(i).get(
												String.valueOf(loadNodeArray[j]))
												.toString());
					}
				}
				resultList.add(resultMap);
			}

			if(resultList!=null&&resultList.size()>0)
			{
				// Index 0 of loadNodeArray is the image node, so text starts at 1; with names
				// {img, title, steps} the TextView gets title and then steps, each followed by a
				// newline. append adds to whatever text the view already holds.
				for(int i=1;i<loadNodeArray.length;i++)
				{
				textView.append(resultList.get(0).get(loadNodeArray[i]).toString());
				textView.append("\n");
				}
				// 显示图片
				imageLoader.setBackground(true);
				// Only the first record is displayed, even when the reply has several.
				imageLoader.DisplayImage(resultList.get(0).get(loadNodeArray[0])
						.toString(), imageView);
			}
			
	

		}

		// 没有数据时提示
		if (result != null && result.size() < 1) {
			// A non-null but empty list means the request returned no records; a null result gets
			// no toast here.
			ToastUtil.Show(context,
					context.getResources().getString(R.string.no_data));
		}
	}

	/**
	 * 连接超时，无法连接到服务器
	 */
	@Override
	public void connectionTimeOut() {

		// These callbacks are handed to parseXMLForWay1 as its listener; each only shows a toast
		// and leaves result handling to onPostExecute.
		ToastUtil.Show(context,
				context.getResources().getString(R.string.toast_timeout));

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
		// 返回内容为空
		ToastUtil.Show(context,
				context.getResources().getString(R.string.no_data));

	}

}
