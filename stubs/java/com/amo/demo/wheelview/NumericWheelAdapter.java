package com.amo.demo.wheelview;

/**
 * Stand-in for NumericWheelAdapter of the com.amo.demo.wheelview wheel library (a fork of
 * android-wheel), which no registry serves: the whole numbers min..max, index 0 being min.
 * Written from its callers in com.lanvizo.sunnyface.custom.RemitDialog.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
	}
}
