/*
 * Simulates a slow finger drag on a view: one down event, ten evenly spaced moves and one up
 * event, all dispatched straight to the view.
 */
package com.lanvizo.fastdevelop.custom;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A user's finger on a view: a slow drag (no fling) from one point to another. */
class Finger {

	static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int step = 1; step <= 10; step++) {
			// The moves are one second apart, so the velocity at release is far too low to fling;
			// going from x 310 to 10, each step covers 30 px.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 1000, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, toX, toY, 0));
	}
}
