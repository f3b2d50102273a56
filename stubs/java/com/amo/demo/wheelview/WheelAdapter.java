package com.amo.demo.wheelview;

/**
 * Stand-in for the WheelAdapter interface of the com.amo.demo.wheelview wheel library (a fork of
 * android-wheel), which no registry serves. Written from its callers in
 * com.lanvizo.sunnyface.custom.RemitDialog; only the members used there and by WheelView.
 */
public interface WheelAdapter {

	/**
	 * @return the text of the item at index, or null when there is no such item
	 */
	String getItem(int index);

	int getItemsCount();

	/**
	 * @return the length in characters of the longest item, used to size the wheel
	 */
	int getMaximumLength();
}
