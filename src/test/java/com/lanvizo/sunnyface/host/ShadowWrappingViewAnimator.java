/*
 * Shadows ViewAnimator so that setDisplayedChild turns an out-of-range index into a valid one
 * before Robolectric's own handling runs.
 */
package com.lanvizo.sunnyface.host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Host support: on a device ViewAnimator.setDisplayedChild wraps, past the last child to 0 and
 * below 0 to the last; addView calls it with the next index, so a flipper's only child stays
 * shown. Robolectric's shadow doesn't wrap and hides that child; this wraps as Android does.
 */
@Implements(ViewAnimator.class)
public class ShadowWrappingViewAnimator extends ShadowViewAnimator {

	@RealObject
	private ViewAnimator real;

	@Implementation
	@Override
	protected void setDisplayedChild(int whichChild) {
		int count = real.getChildCount();
		// With three children, 3 becomes 0, -1 becomes 2 and 1 stays 1. With no children, count is
		// 0, so any index is passed on as 0 or -1.
		super.setDisplayedChild(whichChild >= count ? 0 : whichChild < 0 ? count - 1 : whichChild);
	}
}
