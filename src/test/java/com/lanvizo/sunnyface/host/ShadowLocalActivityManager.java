/*
 * Swaps LocalActivityManager's launch for Robolectric's own. startActivity takes the host from the
 * manager's mParent field and loads the class named by the intent's component. It runs that
 * activity up to resumed, stores it under its id and returns its window, and getActivity(id) later
 * looks it up by that id.
 */
package com.lanvizo.sunnyface.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Host support: Robolectric can't launch activities through ActivityThread.startActivityNow, which
 * LocalActivityManager (WellcomeActivity's embedded pages) uses. This shadow starts the embedded
 * activity the way Robolectric starts any activity, makes the host its parent (so that its finish()
 * finishes the host, as on a device) and hands back its window.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager real;

	/**
	 * Starting a second activity under an id already used replaces the stored one.
	 */
	private final Map<String, Activity> activities = new HashMap<String, Activity>();

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Activity host = ReflectionHelpers.getField(real, "mParent");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity child = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
		// The parent is set only after resume, so the child's lifecycle callbacks up to then still
		// see no parent.
		ReflectionHelpers.setField(child, "mParent", host);
		activities.put(id, child);
		return child.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}
}
