/*
 * Checks the contact screen's icons and its header menu. Each click is read back as the next
 * intent the activity started, and its action and data URI are compared. The menu test opens the
 * popup, clicks a list row, and builds the about screen from the intent that row starts. One test
 * has Robolectric check that an activity resolves for each intent, so icons with no handler must
 * neither start anything nor crash.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactWeActivityTest extends AppTest {

	private ContactWeActivity launch() {
		return Robolectric.buildActivity(ContactWeActivity.class).setup().get();
	}

	private static Intent click(ContactWeActivity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity() consumes the intent, so each click is read once; it is null
		// when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachIconOpensItsLinkMailDialerOrMap() {
		ContactWeActivity activity = launch();
		// Each row pairs a view id with the URI its ACTION_VIEW intent must carry; the phone icon
		// uses a tel: URI through ACTION_VIEW.
		Object[][] views = { { R.id.e_iv, "http://www.brand.example" },
				{ R.id.facebook_iv, "http://www.facebook.com/examplebrand" },
				{ R.id.youtobe_iv, "https://www.youtube.com/user/ExampleBrand" },
				{ R.id.weibo_iv, "http://weibo.com/examplebrand" }, { R.id.youku_iv, "http://i.youku.com/examplebrand" },
				{ R.id.phone_iv, "tel:00000000000" } };
		for (Object[] view : views) {
			Intent intent = click(activity, (Integer) view[0]);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(Uri.parse((String) view[1]), intent.getData());
		}
		// Mail goes out as ACTION_SENDTO with a mailto: URI, not as a view intent.
		Intent mail = click(activity, R.id.email_iv);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Uri.parse("mailto:sales@brand.example"), mail.getData());
		// The map icon opens an in-app activity, so it is checked by component class name.
		assertEquals(MapMainActivity.class.getName(), click(activity, R.id.map_iv).getComponent().getClassName());
	}

	@Test
	public void iconsDoNothingWhenNoAppOpensThem() {
		// With checkActivities(true), starting an intent that no activity resolves throws
		// ActivityNotFoundException.
		shadowOf((android.app.Application) context).checkActivities(true); // a tablet with no dialer, browser or mail app
		ContactWeActivity activity = launch();
		for (int id : new int[] { R.id.phone_iv, R.id.e_iv, R.id.email_iv }) {
			// Nothing is asserted here: the clicks must simply not throw.
			activity.findViewById(id).performClick();
		}
		// An explicit component still resolves, so the map keeps working with no other apps
		// installed.
		assertEquals(MapMainActivity.class.getName(), click(activity, R.id.map_iv).getComponent().getClassName());
	}

	/** Taps the header, then row of the popup menu; returns the activity it starts. */
	private static Intent menu(ContactWeActivity activity, int row) {
		activity.findViewById(R.id.rl_top_contact).performClick();
		// The popup is looked up through the application's shadow because it is not a view of the
		// activity.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_popwin);
		// The menu always has three rows: about, terms and privacy.
		assertEquals(3, list.getCount());
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Choosing a row must also dismiss the popup.
		assertFalse(popup.isShowing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void headerMenuShowsAboutAndOpensTermsAndPrivacy() {
		ContactWeActivity activity = launch();
		assertEquals(Uri.parse("http://brand.example/termsofuse.php"), menu(activity, 1).getData());
		assertEquals(Uri.parse("http://brand.example/privacy.php"), menu(activity, 2).getData());

		Intent about = menu(activity, 0);
		// The about screen is built from the intent row 0 started, so its title and text come from
		// what the menu passed.
		ContactWeOtherActivity other = Robolectric.buildActivity(ContactWeOtherActivity.class, about).setup().get();
		assertEquals("About us", ((TextView) other.findViewById(R.id.tv_top)).getText().toString());
		String text = ((TextView) other.findViewById(R.id.tv_contact_we_other)).getText().toString();
		assertTrue(text, text.startsWith("Sunnyface keeps your diary"));
		other.findViewById(R.id.ibn_back).performClick();
		// The back button finishes the screen rather than starting another.
		assertTrue(other.isFinishing());
	}
}
