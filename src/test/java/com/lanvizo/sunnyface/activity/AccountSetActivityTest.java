/*
 * Drives the member profile screen under Robolectric against the StubServer. Each test stores a
 * member id and a logged-in flag in shared preferences, starts the activity with a title extra,
 * and waits until it either fills in the member number or finishes. Saving types both password
 * fields and clicks the button found by its label. The tests then read the member row back from
 * the server's data to see what the activity sent.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvizo.fastdevelop.utils.FDMD5Util;
import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class AccountSetActivityTest extends AppTest {

	/** Opens the profile of a logged-in member as the shop menu does, once it has loaded. */
	private AccountSetActivity open(String memberId) throws Exception {
		// commit() writes synchronously, so the member id and flag are in place before setup()
		// lets the activity read them.
		SharedPreferencesUtil.getEditor(context, SharedPreferencesUtil.SP_MEMBER)
				.putString(SharedPreferencesUtil.MEMBER_ID, memberId)
				.putBoolean(SharedPreferencesUtil.LOGINED, true).commit();
		Intent intent = new Intent(context, AccountSetActivity.class).putExtra("title", "Account");
		final AccountSetActivity activity = Robolectric.buildActivity(AccountSetActivity.class, intent).setup().get();
		// The wait covers both outcomes. A filled member-number field means the profile loaded,
		// and finishing means the lookup was refused, as the unknown-member test expects.
		waitUntil(() -> activity.isFinishing() || text(activity, R.id.member_num_et).length() > 0);
		return activity;
	}

	private static String text(AccountSetActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void save(AccountSetActivity activity, String password, String passwordAgain) {
		type(activity, R.id.password_et, password);
		type(activity, R.id.password_second_et, passwordAgain);
		ArrayList<View> buttons = new ArrayList<View>();
		// The confirm button is found by its visible label, not by an id; get(0) takes the first
		// view with that text and throws if the label no longer matches.
		activity.getWindow().getDecorView().findViewsWithText(buttons,
				activity.getString(R.string.account_set_sure), View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
	}

	@Test
	public void aProfileChangeIsStoredAndShownOnTheNextOpen() throws Exception {
		final AccountSetActivity activity = open("1");
		assertEquals("Account", text(activity, R.id.tv_top));
		assertEquals("Amy", text(activity, R.id.name_et));
		assertEquals("00001", text(activity, R.id.member_num_et));
		assertFalse(activity.findViewById(R.id.email_et).isEnabled());
		type(activity, R.id.phone_et, "61234567");
		save(activity, "amy54321", "amy54321");
		waitUntil(activity::isFinishing);
		assertEquals(context.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
		// The server keeps the MD5 of the password, so the test hashes the same plaintext to
		// compare.
		assertEquals(FDMD5Util.getMD5("amy54321"), server.data.find("members", "id", "1").get("password"));

		AccountSetActivity again = open("1");
		assertEquals("61234567", text(again, R.id.phone_et));
		// The birthday month comes from the server's row for member 1, not from anything typed
		// here, so this shows the second open reloads the whole profile.
		assertEquals("3", text(again, R.id.birthday_month_et));
		assertEquals("Female", server.data.find("members", "id", "1").get("sex"));

		// only the phone changes: the prefilled password keeps the stored one
		type(again, R.id.phone_et, "61230000");
		save(again, text(again, R.id.password_et), text(again, R.id.password_second_et));
		waitUntil(again::isFinishing);
		// Phone and password are joined so one assertion checks both. The password still equals
		// the hash of the original plaintext, which shows the resubmitted prefilled value was not
		// hashed a second time.
		assertEquals("61230000 " + FDMD5Util.getMD5("amy54321"), server.data.find("members", "id", "1").get("phone")
				+ " " + server.data.find("members", "id", "1").get("password"));
	}

	@Test
	public void mismatchedPasswordsAreRefused() throws Exception {
		AccountSetActivity activity = open("1");
		save(activity, "amy54321", "amy99999");
		assertEquals(context.getString(R.string.password_different), ShadowToast.getTextOfLatestToast());
		// The mismatch is caught before any request: the toast is checked without waiting, and the
		// screen stays open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anUnknownMemberIsTurnedAway() throws Exception {
		AccountSetActivity activity = open("99");
		assertEquals(context.getString(R.string.get_member_information_false), ShadowToast.getTextOfLatestToast());
		// An unknown id makes the activity finish itself, which is also what ends the wait in
		// open().
		assertTrue(activity.isFinishing());
	}
}
