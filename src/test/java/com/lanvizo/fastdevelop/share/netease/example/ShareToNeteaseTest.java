/*
 * Follows a share from start to post: the share object fetches the picture and opens a sign-in
 * WebView screen. The redirect after sign-in opens the edit screen, and sending records the text
 * and the picture path in TBlog.posts. The file also covers a picture that cannot be fetched, and
 * the 140-unit limit, where a Chinese character counts one unit and a Latin letter half a unit.
 */
package com.lanvizo.fastdevelop.share.netease.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvizo.fastdevelop.R;
import com.lanvizo.fastdevelop.share.netease.TBlog;
import com.lanvizo.sunnyface.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ShareToNeteaseTest extends AppTest {

	/**
	 * System.in as it was before the test, put back afterwards so that later tests read the host's
	 * stream.
	 */
	private InputStream hostIn;

	@Before
	public void emptyStdin() {
		// the example screens read System.in, which is empty on a phone
		hostIn = System.in;
		System.setIn(new ByteArrayInputStream(new byte[0]));
		// TBlog.posts is static and outlives a test, so it is emptied to keep the post assertion
		// exact.
		TBlog.posts.clear();
	}

	@After
	public void restoreStdin() {
		System.setIn(hostIn);
	}

	@Test
	public void sharesTheTextAndPictureFromSignInToThePost() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout loading = new LinearLayout(caller);
		new ShareToNetease(caller, "http://img.share.example/img/3366CC/tea.png", "Rose tea today", loading,
				"Sunnyface/share", "app-key", "app-secret");
		// The sign-in screen starts only once the picture has been fetched, and by then the
		// loading view has been hidden.
		waitUntil(() -> shadowOf(caller).peekNextStartedActivity() != null);
		assertEquals(View.GONE, loading.getVisibility());

		NeteaseWebView signIn = Robolectric.buildActivity(NeteaseWebView.class, shadowOf(caller).getNextStartedActivity())
				.setup().get();
		WebView web = (WebView) signIn.findViewById(R.id.authorizationView);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The authorisation page URL must carry a request token built from the app key.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("oauth_token=request-app-key-"));
		// signed in, the host's browser goes to the redirect address
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.redirecthost.example/?oauth_verifier=1");
		// Handling the redirect finishes the sign-in screen and starts the edit screen.
		assertTrue(signIn.isFinishing());

		Intent editIntent = shadowOf(signIn).getNextStartedActivity();
		WYEditContent edit = Robolectric.buildActivity(WYEditContent.class, editIntent).setup().get();
		EditText text = (EditText) edit.findViewById(R.id.qqcontent1);
		assertEquals("Rose tea today", text.getText().toString());
		assertEquals(0x3366CC, shownColor((ImageView) edit.findViewById(R.id.ivImage1)));
		text.setText("Rose tea today, with honey");
		// The 26 Latin characters count as 13 units, leaving 140 − 13 = 127.
		assertEquals("127/140 ", ((TextView) edit.findViewById(R.id.tv_text_limit1)).getText().toString());

		edit.findViewById(R.id.sendweibo1).performClick();
		waitUntil(() -> edit.isFinishing());
		// Each recorded post is the text and the picture path, where the path is the one the edit
		// screen was started with.
		assertEquals("[Rose tea today, with honey | " + editIntent.getStringExtra("path") + "]", TBlog.posts.toString());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void aPictureThatCannotBeFetchedEndsTheLoadingWithAFailure() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout loading = new LinearLayout(caller);
		new ShareToNetease(caller, "http://img.share.example/missing.png", "Rose tea today", loading,
				"Sunnyface/share", "app-key", "app-secret");
		// The fetch fails in the background, and the loading view is hidden on this path too.
		waitUntil(() -> loading.getVisibility() == View.GONE);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// No sign-in screen is started after the failure.
		assertNull(shadowOf(caller).peekNextStartedActivity());
	}

	@Test
	public void anEmptyOrTooLongTextCannotBeSent() {
		Intent intent = new Intent(context, WYEditContent.class).putExtra("content", "");
		WYEditContent edit = Robolectric.buildActivity(WYEditContent.class, intent).setup().get();
		EditText text = (EditText) edit.findViewById(R.id.qqcontent1);
		TextView counter = (TextView) edit.findViewById(R.id.tv_text_limit1);
		View send = edit.findViewById(R.id.sendweibo1);
		// Empty text disables sending and shows the counter in red at 0.
		assertFalse(send.isEnabled());
		assertEquals("0/140 ", counter.getText().toString());
		assertEquals(Color.RED, counter.getCurrentTextColor());

		// a Chinese character counts one, a Latin letter half
		text.setText(new String(new char[140]).replace('\0', '茶'));
		// 140 Chinese characters fill the limit exactly and can still be sent.
		assertTrue(send.isEnabled());
		text.setText(text.getText() + "a");
		assertFalse(send.isEnabled());
		// One more Latin letter puts the text half a unit over the limit, which the counter shows
		// as 1, and sending is disabled.
		assertEquals("1/140 ", counter.getText().toString());
	}
}
