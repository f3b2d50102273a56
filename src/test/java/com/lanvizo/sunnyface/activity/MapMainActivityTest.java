/*
 * Opens the map from the contact screen's map image. It checks where the map starts and that it
 * carries one marker overlay. It also checks that a tap on the marker, and only on the marker,
 * shows the address bubble.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.lanvizo.fastdevelop.custom.FDMapView;
import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapMainActivityTest extends AppTest {

	/**
	 * A down and an up at one point, 50 ms apart, go through dispatchTouchEvent so the map's own
	 * touch handling sees a tap.
	 */
	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void opensOnTheShopAndItsMarkerShowsTheAddress() throws Exception {
		ContactWeActivity contact = Robolectric.buildActivity(ContactWeActivity.class).setup().get();
		contact.findViewById(R.id.map_iv).performClick();
		Intent intent = shadowOf(contact).getNextStartedActivity();
		MapMainActivity activity = Robolectric.buildActivity(MapMainActivity.class, intent).setup().get();
		assertEquals("Our shop", ((TextView) activity.findViewById(R.id.tv_top)).getText().toString());

		final FDMapView map = (FDMapView) activity.findViewById(R.id.mapview);
		// Centre and zoom come from the intent the contact screen built.
		assertEquals(new GeoPoint(22286555, 114213374), map.getMapCenter());
		assertEquals(20, map.getZoomLevel());
		assertEquals(1, map.getOverlays().size());
		final View bubble = activity.findViewById(R.id.map_bubbleTitle);
		// Tap points are computed from the map's size, so wait for layout; before it, width and
		// height are 0.
		waitUntil(() -> map.getWidth() > 0);
		assertFalse(bubble.isShown());

		// away from the marker: nothing; on the marker (its bottom centre is the map's centre): the bubble
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f + 40);
		assertFalse(bubble.isShown());
		// 10 px above the centre lies inside the marker, which rises from the centre point.
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f - 10);
		assertTrue(bubble.isShown());
		assertEquals("Level 1, 1 Example Road, Example District", ((TextView) bubble).getText().toString());
	}
}
