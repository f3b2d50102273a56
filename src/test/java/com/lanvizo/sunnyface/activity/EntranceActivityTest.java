/*
 * Follows the visitor path from the welcome screen. It taps the visitor button on page 1, confirms
 * in the entrance dialog, and expects the welcome activity to finish and start itself again. The
 * restarted instance, built from that intent, must show two pages: the main page and the news page
 * with its shop entry. WellcomeActivityTest.pages reads the pager adapter.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EntranceActivityTest extends AppTest {

	@Test
	public void visitorContinueShowsTheMainPages() {
		WellcomeActivity host = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
		WellcomeActivityTest.pages(host).getView(1, null, null).findViewById(R.id.btn_visitor).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_entrance_continue).performClick();
		assertTrue(host.isFinishing());

		// Idling the main looper runs the posted work that starts the restart intent before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent restart = shadowOf(host).getNextStartedActivity();
		assertEquals(WellcomeActivity.class.getName(), restart.getComponent().getClassName());
		// The restart intent is passed in, so the new instance sees the extras the visitor choice
		// set.
		BaseAdapter pages = WellcomeActivityTest.pages(Robolectric.buildActivity(WellcomeActivity.class, restart).setup().get());
		assertEquals(2, pages.getCount());
		assertNotNull(pages.getView(0, null, null).findViewById(R.id.main_iv_item1));
		assertNotNull(pages.getView(1, null, null).findViewById(R.id.news_main_iv_shop));
	}
}
