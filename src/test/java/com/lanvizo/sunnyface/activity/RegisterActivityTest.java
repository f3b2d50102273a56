package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTest {

	/** Fills in the fan id and e-mail and taps register. */
	private RegisterActivity register(Intent intent, String fansId, String email) {
		// setup() runs the screen up to resumed, so its fields and button exist before they are
		// filled and clicked.
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.fans_id_et)).setText(fansId);
		((EditText) activity.findViewById(R.id.email_et)).setText(email);
		activity.findViewById(R.id.btn_r_register).performClick();
		return activity;
	}

	private RegisterActivity register(String fansId, String email) {
		return register(new Intent(context, RegisterActivity.class), fansId, email);
	}

	private String toast(int id) {
		return context.getString(id);
	}

	@Test
	public void fanRegistersFromTheEntrancePageAndSeesTheMainPages() throws Exception {
		WellcomeActivity host = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
		// Page 1 of the entrance pages holds the fan button; the intent it starts is then used to
		// build the register screen.
		WellcomeActivityTest.pages(host).getView(1, null, null).findViewById(R.id.btn_fanboy).performClick();
		Intent fanboy = shadowOf(host).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), fanboy.getComponent().getClassName());
		final RegisterActivity activity = register(fanboy, "rose01", "rose@mail.example");
		// the worker thread saves the member after it hands the result to the screen
		waitUntil(() -> activity.isFinishing() && SharedPreferencesUtil.isRegistered(context));

		// The two existing members hold the lower ids, so the new member gets id 3, and the same
		// id is saved on the device.
		assertEquals("3", server.data.find("members", "email", "rose@mail.example").get("id"));
		assertEquals("rose01", server.data.find("members", "id", "3").get("fans_id"));
		assertEquals("3", SharedPreferencesUtil.getMemberID(context));
		assertEquals(toast(R.string.after_register_tip), ShadowToast.getTextOfLatestToast());
		Intent home = shadowOf(activity).getNextStartedActivity();
		// The home intent the register screen started is replayed into a new WellcomeActivity; its
		// second page shows the new fan id.
		BaseAdapter pages = WellcomeActivityTest.pages(Robolectric.buildActivity(WellcomeActivity.class, home).setup().get());
		assertEquals(2, pages.getCount());
		assertEquals("rose01", ((TextView) pages.getView(1, null, null).findViewById(R.id.tv_news_user)).getText().toString());
	}

	@Test
	public void anEmailAlreadyRegisteredIsRefused() throws Exception {
		final RegisterActivity activity = register("rose01", "lily@mail.example");
		waitUntil(() -> toast(R.string.email_address_exit).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(SharedPreferencesUtil.isRegistered(context));
		assertFalse(activity.isFinishing());
		// Still only the two members the server started with.
		assertEquals(2, server.data.rows("members").size());
	}

	@Test
	public void mailFailureAndKnownFanStillRegisterWithTheServersId() throws Exception {
		// This address makes sending the mail fail, yet the member is still created with id 3 and
		// stored, with a toast saying so.
		final RegisterActivity failed = register("rose01", "rose@nomail.example");
		waitUntil(() -> failed.isFinishing() && "rose01".equals(SharedPreferencesUtil.getFansID(context)));
		assertEquals(toast(R.string.register_succees_send_fail), ShadowToast.getTextOfLatestToast());
		assertEquals("3", SharedPreferencesUtil.getMemberID(context));

		// lily2013 is already a fan on the server, so this logs in with its existing id 2 instead
		// of creating a member, then goes home.
		final RegisterActivity known = register("lily2013", "lily@mail.example");
		waitUntil(() -> known.isFinishing() && "lily2013".equals(SharedPreferencesUtil.getFansID(context)));
		assertEquals(toast(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals("2", SharedPreferencesUtil.getMemberID(context));
		assertEquals(WellcomeActivity.class.getName(), shadowOf(known).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyOrMalformedInputIsRefusedBeforeAnyRequest() {
		// No waiting is needed: each check runs on the tap itself, and no dialog or new member
		// shows that no request was made.
		register("rose01", "");
		assertEquals(toast(R.string.email_must), ShadowToast.getTextOfLatestToast());
		register("rose01", "rose@mail");
		assertEquals(toast(R.string.email_false), ShadowToast.getTextOfLatestToast());
		// A fan id with a space is refused with the fan id toast, even though the e-mail is valid.
		register("rose 01", "rose@mail.example");
		assertEquals(toast(R.string.fans_id_must_6), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(2, server.data.rows("members").size());
	}
}
