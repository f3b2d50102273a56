/*
 * Replaces finish() for every Activity under Robolectric: an activity that has a parent first
 * passes the call up through finishFromChild, and both cases then fall through to the
 * ShadowActivityGroup behaviour.
 */
package com.lanvizo.sunnyface.host;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host support: Robolectric's finish() only marks the activity itself finished. On a device an
 * embedded page (its mParent set, see ShadowLocalActivityManager) hands finish() to its parent,
 * which finishes the WellcomeActivity host; this does the same. Robolectric runs this shadow's
 * methods on every activity's shadow, the host's included, and shadowOf(host) is typed as a
 * ShadowActivityGroup: so this extends that, and Group shadows ActivityGroup with it.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivityGroup {

	/**
	 * Robolectric injects the activity this shadow stands for.
	 */
	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected void finish() {
		// mParent is private in Activity, so it is read by reflection; a top-level activity has
		// none.
		Activity parent = ReflectionHelpers.getField(real, "mParent");
		if (parent != null) {
			parent.finishFromChild(real);
		}
		// Still called after the parent, so the child itself is also marked finished.
		super.finish();
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowEmbeddedActivity {
	}
}
