package com.lanvizo.fastdevelop.listener;

/**
 * FDViewPager的翻页监听,方法与ViewPager.OnPageChangeListener相同。
 *
 * @category 类名：翻页监听
 */
public interface FDOnPageChangeListener {

	/**
	 * 选中了新的一页
	 */
	void onPageSelected(int position);

	/**
	 * 页面滑动中
	 */
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	/**
	 * 滑动状态改变
	 */
	void onPageScrollStateChanged(int state);
}
