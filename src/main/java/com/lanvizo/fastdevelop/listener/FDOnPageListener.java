package com.lanvizo.fastdevelop.listener;

/**
 * 分页加载监听：滑到最后时在新的后台线程中回调,用于加载下一页数据。
 *
 * @category 类名：分页加载监听
 */
public interface FDOnPageListener {

	/**
	 * 在后台线程中加载第page页,更新界面需切回主线程
	 *
	 * @param page 要加载的页码
	 */
	void onPageInBackground(int page);
}
