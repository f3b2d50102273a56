package com.amo.demo.wheelview;

/**
 * Stand-in for OnWheelChangedListener of the com.amo.demo.wheelview wheel library (a fork of
 * android-wheel), which no registry serves. Written from its callers in
 * com.lanvizo.sunnyface.custom.RemitDialog.
 */
public interface OnWheelChangedListener {

	/**
	 * Called when the current item of the wheel changes.
	 * 
	 * @param oldValue the index of the previous current item
	 * @param newValue the index of the new current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
