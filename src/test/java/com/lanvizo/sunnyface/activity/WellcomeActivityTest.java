/*
 * Robolectric tests of the start pages that WellcomeActivity shows through its adapter. The page
 * count and content depend on the registered flag in the member preferences: new users get a
 * greeting and an entrance page with fan and visitor buttons, registered users get three pages
 * whose images come from the server. The banner test polls ADSService.setAds until an ad image
 * arrives.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.ads.ADSService;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WellcomeActivityTest extends AppTest {

	private WellcomeActivity launch() {
		return Robolectric.buildActivity(WellcomeActivity.class).setup().get();
	}

	/** The start pages the flip view shows. */
	static BaseAdapter pages(WellcomeActivity activity) {
		// Reads the activity's adapter field directly; RegisterActivityTest and EntranceDialogTest
		// reach the pages through it too.
		return (BaseAdapter) activity.adapter;
	}

	@Test
	public void newUserSeesGreetAndEntrance() {
		BaseAdapter pages = pages(launch());
		assertEquals(2, pages.getCount());
		// Page 0 has no fan button; only page 1 holds the entrance buttons.
		assertNull(pages.getView(0, null, null).findViewById(R.id.btn_fanboy));
		assertNotNull(pages.getView(1, null, null).findViewById(R.id.btn_fanboy));
		assertNotNull(pages.getView(1, null, null).findViewById(R.id.btn_visitor));
	}

	@Test
	public void registeredUserSeesThreePagesWithServerImages() throws Exception {
		// Marks the member registered before launch; commit writes synchronously, so the activity
		// reads it on creation.
		SharedPreferencesUtil.getEditor(context, SharedPreferencesUtil.SP_MEMBER)
				.putBoolean(SharedPreferencesUtil.REGISTERED, true).commit();
		BaseAdapter pages = pages(launch());
		assertEquals(3, pages.getCount());
		final ImageView news = (ImageView) pages.getView(1, null, null).findViewById(R.id.main_iv_item1);
		final ImageView shop = (ImageView) pages.getView(2, null, null).findViewById(R.id.news_main_iv_shop);
		// Both images load in the background, so their colours are polled.
		waitUntil(() -> shownColor(news) == 0xD84315 && shownColor(shop) == 0x1565C0);
	}

	@Test
	public void bannerShowsAnAdFromTheServer() throws Exception {
		launch();
		Robolectric.buildService(ADSService.class).create();
		final ImageView banner = new ImageView(context);
		waitUntil(() -> {
			// setAds is called on every poll because the ads may not have loaded on the first
			// calls; either of two ad colours is accepted.
			ADSService.setAds(banner, context);
			int color = shownColor(banner);
			return color == 0xF9A825 || color == 0x00838F;
		});
		// A shown ad makes the banner clickable.
		assertTrue(banner.isClickable());
	}
}
