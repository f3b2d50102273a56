/*
 * Tests of the news screens. NewsActivity is opened with a title, a post node and an interface
 * URL, and it loads the items from the server into flip pages. From there it opens
 * NewsDetailActivity, a video link, another category, a like or a share. The helpers open the
 * activity as each main screen would, wait for the first page, flip to the next page, and tap list
 * rows while reading their text. Some tests use reflection to reset a static flag, swap a server
 * endpoint or join a background thread.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.Session;
import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.ads.ADSService;
import com.lanvizo.sunnyface.model.NewsPostNode;
import com.lanvizo.sunnyface.share.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.StubServer;

public class NewsActivityTest extends AppTest {

	@Before
	public void noPlayIconPending() {
		// isShow is static, so a value left by an earlier test would carry over; each test starts
		// with it false.
		ReflectionHelpers.setStaticField(NewsActivity.class, "isShow", false);
	}

	/** NewsActivity with "latest news", as MainFirst (flag true) or MainSecond (flag false) starts it. */
	private NewsActivity open(boolean flag) {
		Intent intent = new Intent(context, NewsActivity.class).putExtra("flag", flag)
				.putExtra("title", context.getString(R.string.new_information))
				.putExtra("node", NewsPostNode.latestNewsPostNode())
				.putExtra("interface", "http://server.example/sunnyface2013/interface/latest_news.php");
		// Built straight away; loaded() waits for the items.
		return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
	}

	/** The activity once its list is shown as flip pages. */
	private static <T extends Activity> T loaded(final T news) throws Exception {
		// tv_content_title_news is found only once the pages are built, so it marks the end of
		// loading.
		waitUntil(() -> news.findViewById(R.id.tv_content_title_news) != null);
		return news;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Drags the page up, to the next one. */
	private static void flip(Activity news) {
		// The flip view is the first child of the activity's content frame.
		View flipView = ((ViewGroup) news.findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		flipView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		flipView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 250, 0));
		// The finger moves upward from y 400 to 100 in one gesture, which turns to the next page.
		flipView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** Taps a row of the list; returns the row's text. */
	private static String tapRow(ListView list, int position, int textId) {
		// A fresh row is built and passed to the click, so the text returned is that of the row
		// that was tapped.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	@Test
	public void categoryShowsTheServersItemsAsFlipPages() throws Exception {
		// The ad service is created first and waited on until its static ad list is set, so the
		// page has ads to show.
		Robolectric.buildService(ADSService.class).create();
		waitUntil(() -> ReflectionHelpers.getStaticField(ADSService.class, "adsList") != null);
		NewsActivity news = loaded(open(true));
		assertEquals("Latest news", text(news, R.id.tv_top_news));
		assertEquals("Five breakfasts that keep you full", text(news, R.id.tv_content_title_news));
		assertTrue(text(news, R.id.tv_content_news).startsWith("Oats, eggs and fruit"));
		assertEquals("12", text(news, R.id.tv_good_num));
		assertEquals(View.GONE, news.findViewById(R.id.iv_play_news).getVisibility());
		final ImageView picture = (ImageView) news.findViewById(R.id.iv_content_news);
		final ImageView ad = (ImageView) news.findViewById(R.id.iv_poster_news);
		// The ad may be either of two, so either colour passes, while the picture's colour is
		// fixed.
		waitUntil(() -> shownColor(picture) == 0xE57373
				&& (shownColor(ad) == 0xF9A825 || shownColor(ad) == 0x00838F));

		// Page two is a video item, so the play icon appears.
		flip(news);
		assertEquals("Ten minutes of morning yoga", text(news, R.id.tv_content_title_news));
		assertEquals(View.VISIBLE, news.findViewById(R.id.iv_play_news).getVisibility());
	}

	@Test
	public void headerPopupSwitchesToAnotherCategory() throws Exception {
		NewsActivity news = loaded(open(false));
		news.findViewById(R.id.rl_top_news).performClick();
		PopupWindow popup = shadowOf(news.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Row 1 of the header popup picks another category; the activity finishes and starts
		// itself again with that category's interface.
		assertEquals("True stories", tapRow((ListView) popup.getContentView().findViewById(R.id.lv_popwin), 1, R.id.news_item));

		assertTrue(news.isFinishing());
		Intent next = shadowOf(news).getNextStartedActivity();
		assertEquals("http://news.brightface.example/app2013/interface/truestory.php", next.getStringExtra("interface"));
		NewsActivity stories = loaded(Robolectric.buildActivity(NewsActivity.class, next).setup().get());
		assertEquals("True stories", text(stories, R.id.tv_top_news));
		assertEquals("Ten kilos lighter in half a year", text(stories, R.id.tv_content_title_news));
		// only "latest news" offers the popup
		assertFalse(stories.findViewById(R.id.rl_top_news).isEnabled());
		assertEquals(View.GONE, stories.findViewById(R.id.other_iv).getVisibility());
	}

	@Test
	public void likeCountsOnTheServerAndKeepsThePlayIcon() throws Exception {
		final NewsActivity news = loaded(open(false));
		flip(news);
		news.findViewById(R.id.iv_good_num).performClick();
		// The count on screen changes only after the server answers, so wait for it before reading
		// the stored row.
		waitUntil(() -> "4".equals(text(news, R.id.tv_good_num)));
		assertEquals("4", server.data.find("latest_news", "id", "2").get("number"));
		// the page is built again after a like
		assertEquals(View.VISIBLE, news.findViewById(R.id.iv_play_news).getVisibility());
	}

	@Test
	public void likeAnsweredWithAnErrorPageLeavesTheCount() throws Exception {
		// The normal like endpoint is kept so the finally block can put it back.
		Map<String, StubServer.Endpoint> endpoints = ReflectionHelpers.getField(server, "endpoints");
		StubServer.Endpoint like = endpoints.get("addgoods.php");
		final Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// A crash on the like thread would not fail the test by itself, so the default handler
		// records it instead.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			// The like now gets a plain error page instead of its usual answer.
			server.register("addgoods.php", params -> "Service temporarily unavailable");
			final NewsActivity news = loaded(open(false));
			news.findViewById(R.id.iv_good_num).performClick();
			((Thread) ReflectionHelpers.getField(ReflectionHelpers.getField(news, "adapter"), "goodThread")).join(10000);
			waitUntil(() -> true);
			// No exception may escape the like thread, and the count must stay at its loaded
			// value.
			assertNull(crash[0]);
			assertEquals("12", text(news, R.id.tv_good_num));
		} finally {
			// The default handler belongs to the whole JVM, so it and the endpoint are restored
			// even when an assert fails.
			Thread.setDefaultUncaughtExceptionHandler(handler);
			server.register("addgoods.php", like);
		}
	}

	/** Taps the first page's text to open its article. */
	private NewsDetailActivity detail() throws Exception {
		NewsActivity news = loaded(open(false));
		// Tapping the first page's text starts the detail screen for that item.
		news.findViewById(R.id.tv_content_news).performClick();
		Intent intent = shadowOf(news).getNextStartedActivity();
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	@Test
	public void detailShowsTheArticle() throws Exception {
		NewsDetailActivity detail = detail();
		assertEquals("Five breakfasts that keep you full", text(detail, R.id.tv_title_news_detail));
		WebView article = (WebView) detail.findViewById(R.id.wv_content_news_detail);
		// The article body is loaded into the WebView as data, not from a URL.
		assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("<p>Oats with milk, two boiled eggs"));
		// The first item has no video, so it shows no play icon.
		assertEquals(View.GONE, detail.findViewById(R.id.iv_play_detail).getVisibility());
		final ImageView picture = (ImageView) detail.findViewById(R.id.iv_content_news_detail);
		waitUntil(() -> shownColor(picture) == 0xE57373);
	}

	@Test
	public void playOffersBothVideoLinksAndOpensTheChosenOne() throws Exception {
		NewsActivity news = loaded(open(false));
		flip(news);
		// The play icon opens a dialog that offers both video services.
		news.findViewById(R.id.iv_play_news).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_youku).getVisibility());
		dialog.findViewById(R.id.bt_youtube).performClick();
		// Choosing one starts a plain ACTION_VIEW with that video's address.
		Intent browser = shadowOf(news).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.youtube.com/watch?v=sunnyface2"), browser.getData());
	}

	@Test
	public void shareToSinaWeiboAuthorisesThenPostsFromTheEditor() throws Exception {
		NewsActivity news = loaded(open(false));
		news.findViewById(R.id.ibn_bigfont_share).performClick();
		ListView services = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_popwin_share);
		// The first share to this service signs in and reports success without opening the editor.
		assertEquals("Sina Weibo", tapRow(services, 1, R.id.tv_news_share_item));
		assertEquals("Shared successfully", ShadowToast.getTextOfLatestToast());

		// signed in now: the share opens the editor
		news.findViewById(R.id.ibn_bigfont_share).performClick();
		// Same row again, now with a session.
		tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_popwin_share), 1, R.id.tv_news_share_item);
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		final ShareActivity editor = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		String post = ((EditText) editor.findViewById(R.id.etEdit)).getText().toString();
		// The editor is prefilled with the title, the start of the text, and a link at the end.
		assertTrue(post.startsWith("Five breakfasts that keep you full \nOats, eggs"));
		assertTrue(post.endsWith(" http://social.brightface.example/page"));
		editor.findViewById(R.id.btnSend).performClick();
		// Sending finishes the editor, and the toast is read only after that.
		waitUntil(editor::isFinishing);
		assertEquals("Sent to Sina Weibo", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailSharesToFacebookAndWechat() throws Exception {
		NewsDetailActivity detail = detail();
		detail.findViewById(R.id.ibn_share_detail).performClick();
		ListView services = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_popwin_share);
		assertEquals("Facebook", tapRow(services, 0, R.id.tv_news_share_item));
		// Signing in to Facebook completes later, so wait for its toast before checking the
		// session.
		waitUntil(() -> "Shared successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Session.getActiveSession().isOpened());

		// Both services use the same success text, so the old toast is cleared; otherwise the
		// WeChat check could pass on the Facebook one.
		ShadowToast.reset();
		detail.findViewById(R.id.ibn_share_detail).performClick();
		services = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_popwin_share);
		assertEquals("WeChat", tapRow(services, 2, R.id.tv_news_share_item));
		assertEquals("Shared successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadTellsTheUserAndCloses() throws Exception {
		String proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // nothing listens there: the network is down
		try {
			final NewsActivity news = open(false);
			// The failed load must close the screen by itself.
			waitUntil(news::isFinishing);
		} finally {
			// Restored in finally, so later tests get the network back even if the wait fails.
			System.setProperty("http.proxyPort", proxyPort);
		}
		// Checked after restoring: the toast must be the timeout-or-error message.
		assertEquals(context.getString(R.string.toast_timeoutorerror), ShadowToast.getTextOfLatestToast());
	}
}
