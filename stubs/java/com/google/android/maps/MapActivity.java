// Stand-in for com.google.android.maps.MapActivity (Google Maps Android API v1 add-on, withdrawn).
package com.google.android.maps;

import android.app.Activity;

/**
 * The Activity that hosts a MapView.
 */
public abstract class MapActivity extends Activity {

	/**
	 * Whether the activity shows route information (the map server asks for it).
	 */
	protected abstract boolean isRouteDisplayed();
}
