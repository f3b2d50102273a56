/*
 * Builds NotificationShowActivity from an intent carrying the three NOTIFICATION_ extras and
 * asserts that the title and message views show the pushed text. It then clicks the url view and
 * asserts that the next started activity is an ACTION_VIEW intent whose data is the pushed URI.
 */
package com.lanvizo.sunnyface.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationShowActivityTest extends AppTest {

	@Test
	public void showsThePushedMessageAndOpensItsLink() {
		Intent intent = new Intent(context, NotificationShowActivity.class)
				.putExtra("NOTIFICATION_TITLE", "Summer sale")
				.putExtra("NOTIFICATION_MESSAGE", "Collagen drinks at 20% off this week")
				.putExtra("NOTIFICATION_URI", "https://store.brightface.example/summer");
		// setup() runs create, start, postCreate and resume and makes the activity visible, so the
		// views are filled before the assertions read them.
		NotificationShowActivity activity = Robolectric.buildActivity(NotificationShowActivity.class, intent).setup().get();
		assertEquals("Summer sale", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("Collagen drinks at 20% off this week",
				((TextView) activity.findViewById(R.id.message)).getText().toString());

		activity.findViewById(R.id.url).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("https://store.brightface.example/summer"), browser.getData());
	}
}
