/*
 * Queries the member's menstrual periods from an XML interface, posting the member_id read from
 * SharedPreferences, and hands the results to the calendar. Each record is copied into resultList
 * with only the requested node names, missing ones as empty strings, then turned into a
 * ScheduleMensesTag from the second and third node names as begin and end. The tag list goes to
 * CalendarView.setMensesList and the GridView is invalidated to redraw. An empty reply shows a
 * no-data toast; timeouts and network errors toast through the listener callbacks.
 */
package com.lanvizo.sunnyface.loadtask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.GridView;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDXMLUtil;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.custom.CalendarView;
import com.lanvizo.sunnyface.utils.ScheduleMensesTag;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.lanvizo.sunnyface.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询生理期
 */
public class MensesLoadTask extends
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
	 * 解析后放入这个地方
	 */
	private HashMap<String, Object> resultMap;
	/**
	 * 对应节点解析后的结果集
	 */
	private ArrayList<HashMap<String, Object>> resultList;
	/**
	 * 需要加载的节点名字
	 */
	private String[] loadNodeArray;
	/**
	 * 标签list
	 */
	private List<ScheduleMensesTag> mensesTagsList;
	/**
	 * 标签
	 */
	private ScheduleMensesTag mensesTag;
	/**
	 * 上传的key值数组
	 */
	private String[] keyStr;
	/**
	 * 上传的value值数组
	 */
	private String[] value;
	/**
	 * 日期界面
	 */
	private CalendarView calendarView;
	/**
	 * 展示生理期的GridView
	 */
	private GridView gridView;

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
	 */
	public MensesLoadTask(Context context, String interfaceStr,
			String[] loadNodeArray, ArrayList<Object> tagNameList,
			CalendarView calendarView,GridView gridView) {
		// The member_id sent with the request is read once, when the task is built, not when it
		// runs.
		this.context = context;
		this.interfaceStr = interfaceStr;
		this.loadNodeArray = loadNodeArray;
		this.tagNameList = tagNameList;
		this.calendarView=calendarView;

		// 初始化key 数组
		keyStr = new String[] { "member_id" };
		// 初始化value数组
		value = new String[] { SharedPreferencesUtil.getMemberID(context) };
		
		this.gridView=gridView;

	}

	// 异步前调用此方法，在这里可显示进度对话框
	@Override
	protected void onPreExecute() {			
		// Nothing is shown before the request; this task has no progress bar.
		super.onPreExecute();
		
	}

	// 异步调用，执行后台耗时操作
	@Override
	protected ArrayList<HashMap<String, Object>> doInBackground(
			Integer... arg0) {
		// 这里请求接口，返回结果集
		// Sends member_id with the request and uses a 30000 ms timeout.
		return (ArrayList<HashMap<String, Object>>) FDXMLUtil
				.parseXMLForWay1(interfaceStr, keyStr, value, tagNameList,
						true, 30000, this);
	}

	// 当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上。
	@Override
	protected void onPostExecute(ArrayList<HashMap<String, Object>> result) {
		super.onPostExecute(result);
		
		// result是解析后的集合
		if (result != null) {
			System.out.println("MensesLoadTask========="+result);
			// 清空
			resultList = new ArrayList<HashMap<String, Object>>();
			// 得到和保存所有需要显示的数据
			for (int i = 0; i < result.size(); i++) {
				// Every requested name gets a value, an empty string when missing, so the toString
				// calls below never see null.
				resultMap = new HashMap<String, Object>();
				for (int j = 0; j < loadNodeArray.length; j++) {
					if (result.get(i).get(String.valueOf(loadNodeArray[j])) == null) {
						resultMap.put(String.valueOf(loadNodeArray[j]), "");
					} else {
						resultMap.put(String.valueOf(loadNodeArray[j]), result
								.get(i).get(String.valueOf(loadNodeArray[j]))
								.toString());
					}
				}
				resultList.add(resultMap);
			}
			// Prints every kept value to standard output; it changes no state.
			for (int i = 0; i < resultList.size(); i++) {
				for (int j = 0; j < loadNodeArray.length; j++) {
					System.out.println(resultList.get(i)
							.get(loadNodeArray[j]).toString());
				}
			}

			//赋值
			mensesTagsList = new ArrayList<ScheduleMensesTag>();
			// loadNodeArray[1] and [2] are read as the start and end of a period, so the array
			// needs at least three names; index 0 is copied into resultList but not used for tags.
			// With names {id, begin, end}, a record {begin: a, end: b} becomes a tag running from
			// a to b.
			for (int i=0; i < resultList.size(); i++) {
				mensesTag = new ScheduleMensesTag();
				mensesTag.setMenses_begin(resultList.get(i)
						.get(loadNodeArray[1]).toString());
				mensesTag.setMenses_end(resultList.get(i)
						.get(loadNodeArray[2]).toString());
				mensesTagsList.add(mensesTag);
			}
             //传给CalendarView
			calendarView.setMensesList(mensesTagsList);
			//刷新
			gridView.invalidate();
		}

		// 查询的东西没有结果
		if (result != null && result.size() < 1) {
			// This check runs after the calendar update, so an empty reply still passes an empty
			// tag list to the calendar before the toast.
			ToastUtil.Show(context,
					context.getResources().getString(R.string.no_data));
		}
	}

	/**
	 * 连接超时，无法连接到服务器
	 */
	@Override
	public void connectionTimeOut() {
		// Called on the background thread: ToastUtil shows the toast from the main thread.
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
	}

	/**
	 * Null until onPostExecute has handled a non-null result.
	 */
	public ArrayList<HashMap<String, Object>> getMensesList() {
		return resultList;
	}

}
