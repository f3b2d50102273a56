/*
 * Loads a set of image URLs from an XML interface and shows them in a list of ImageViews, pairing
 * node name i with view i. Each constructor first shows the URLs saved in SharedPreferences under
 * those node names, so views fill from earlier data before the request returns; onPostExecute then
 * saves the new URLs under the same keys and displays the first record. The two constructors
 * differ in the FDImageLoader they obtain and in whether the progress bar is used, recorded in
 * isShow.
 */
package com.lanvizo.sunnyface.loadtask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.fastdevelop.listener.FDImageLoaderListener;
import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDXMLUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片异步调用接口
 */
public class ImageLoadTask extends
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
	public FDImageLoader imageLoader;
	/**
	 * 显示图片的 ImageView
	 */
	private List<ImageView> ivList;
	/**
	 * 是否显示进度条
	 */
	private boolean isShow=false;

	/**
	 * 构造函数,需要显示进度条和已缓存的图片
	 * 
	 * @param Context
	 *            context 上下文
	 * @param String
	 *            interfaceStr 调用的接口
	 * @param String
	 *            []loadNodeArray 需要加载的节点名字
	 * @param ArrayList
	 *            <Object> tagNameList 加载标签
	 * @param ProgressBar
	 *            progressBar 进度条
	 * @param List
	 *            <ImageView> 用于显示图片
	 */
	public ImageLoadTask(Context context, String interfaceStr,
			String[] loadNodeArray, ArrayList<Object> tagNameList,
			ProgressBar progressBar,List<ImageView> ivList 
			) {

		this.interfaceStr = interfaceStr;
		this.loadNodeArray = loadNodeArray;
		this.tagNameList = tagNameList;
		this.progressBar = progressBar;
		this.ivList=ivList;
		// The application context is kept instead of the caller's, so neither the task nor the
		// image loader is handed an Activity.
		this.context=context.getApplicationContext();

		// Images in this variant use the "Sunnyface/image" cache name; the second constructor uses
		// "Sunnyface/page" with its own size and the caller's loader listener.
		imageLoader=FDImageLoader.getInstance(this.context, "Sunnyface/image", 200, null, null, false, null);
		int size=ivList.size();
		// Runs over ivList, so loadNodeArray needs at least as many names as there are views; view
		// i shows the URL last saved under loadNodeArray[i].
		for(int i=0;i<size;i++)
		{
			//显示图片
			imageLoader.DisplayImage(SharedPreferencesUtil.getImage(this.context, loadNodeArray[i]), ivList.get(i));
		}
                   
		isShow=true;
	
	}

	/**
	 * 构造函数,不需要进度条
	 * 
	 * @param Context
	 *            context 上下文
	 * @param String
	 *            interfaceStr 调用的接口
	 * @param String
	 *            []loadNodeArray 需要加载的节点名字
	 * @param ArrayList
	 *            <Object> tagNameList 加载标签
	 * @param List
	 *            <ImageView> ivList 用于显示图片
	 * @param FDImageLoaderListener
	 *            loaderListener 图片加载监听器
	 */
	public ImageLoadTask(Context context, String interfaceStr,
			String[] loadNodeArray, ArrayList<Object> tagNameList,
			List<ImageView> ivList, FDImageLoaderListener loaderListener) {

		this.interfaceStr = interfaceStr;
		this.loadNodeArray = loadNodeArray;
		this.tagNameList = tagNameList;
		this.context = context.getApplicationContext();
		this.ivList = ivList;

		imageLoader=FDImageLoader.getInstance(this.context, "Sunnyface/page", 480, null, loaderListener, false, null);
		int size=ivList.size();
		for(int i=0;i<size;i++)
		{
			//显示图片
			imageLoader.DisplayImage(SharedPreferencesUtil.getImage(this.context, loadNodeArray[i]), ivList.get(i));
		}
		// With isShow false, progressBar is never assigned, and onPreExecute and onPostExecute
		// skip it.
		isShow=false;
	}

	// 异步前调用此方法，在这里可显示进度对话框
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		// 显示进度条
		if (isShow) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	// 异步调用，执行后台耗时操作
	@Override
	protected ArrayList<HashMap<String, Object>> doInBackground(
			Integer... arg0) {
		// 这里请求接口，返回结果集
		return (ArrayList<HashMap<String, Object>>) FDXMLUtil
				.parseXMLForWay1(interfaceStr, null, null, tagNameList, true,
						30000, this);
	}

	// 当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上。
	@Override
	protected void onPostExecute(ArrayList<HashMap<String, Object>> result) {
		super.onPostExecute(result);
		// 隐藏进度条
		if (isShow) {
			progressBar.setVisibility(View.GONE);
		}

		// A null or empty reply leaves resultList and the saved URLs untouched, so the views keep
		// what the constructor showed.
		if (result != null && result.size() >= 1) {
			// 清空
			resultList = new ArrayList<HashMap<String, Object>>();
			// 得到和保存所有需要显示的数据
			for (int i = 0; i < result.size(); i++) {
				resultMap = new HashMap<String, Object>();
				for (int j = 0; j < loadNodeArray.length; j++) {
					if (result.get(i).get(String.valueOf(loadNodeArray[j])) == null) {
						resultMap.put(String.valueOf(loadNodeArray[j]), "");
					} else {
						resultMap.put(String.valueOf(loadNodeArray[j]),
								result.get(i)
										.get(String.valueOf(loadNodeArray[j]))
										.toString());
						//ssp保存图片地址
						SharedPreferencesUtil.saveImage(context, String.valueOf(loadNodeArray[j]),
								result.get(i)
								.get(String.valueOf(loadNodeArray[j])).toString());
					}
				}
				resultList.add(resultMap);
			}

			// 显示图片
			if (resultList.size() > 0) {
				// This loop runs over loadNodeArray, the reverse of the constructors, so here
				// ivList must be at least as long as loadNodeArray; together the two lengths must
				// be equal.
				for (int i = 0; i < loadNodeArray.length; i++) {
					imageLoader.DisplayImage(resultList.get(0)
							.get(loadNodeArray[i]).toString(), ivList.get(i));


                 				}
			}
		}
		
		
	}

	/**
	 * Returns null until a non-empty reply has been handled in onPostExecute.
	 */
	public ArrayList<HashMap<String, Object>> ImageUrlList() {
		return resultList;
	}

	/**
	 * 连接超时，无法连接到服务器
	 */
	@Override
	public void connectionTimeOut() {

	}

	/**
	 * 网路出现异常
	 */
	@Override
	public void networkException() {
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
