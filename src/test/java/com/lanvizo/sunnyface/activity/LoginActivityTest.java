/*
 * Tests of the member screens against the server. Each opens LoginActivity or a screen started
 * from one of its links, fills fields with type, and checks the toast, the member preferences or
 * the rows in server.data. Sign-up and password reset write members and mails there, and login
 * reads them back. On login the member's id, email and discount go into the SP_MEMBER preferences.
 * The static logIn overloads are package-visible so other tests can start with a logged-in member.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanvizo.fastdevelop.utils.FDMD5Util;
import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Member login, sign-up and forgotten password, all reached from the login screen. */
public class LoginActivityTest extends AppTest {

	private void waitForToast(final int message) throws Exception {
		// Waits on the latest toast's text, because the server answer that triggers it comes after
		// the click.
		waitUntil(() -> context.getString(message).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the screen that a tap on the login screen's link starts. */
	private Activity openFromLogin(int link) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(link).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		// Only the forgotten-password link opens ForgetPasswordActivity; any other link is
		// expected to open sign-up.
		Class<? extends Activity> screen = link == R.id.forget_pw ? ForgetPasswordActivity.class : NewRegisterActivity.class;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void fillSignUp(Activity signUp, String name, String email, String password) {
		type(signUp, R.id.user_name_et, name);
		type(signUp, R.id.email_et, email);
		type(signUp, R.id.password_et, password);
		// Both password fields get the same value, so the form passes its match check unless a
		// test changes one of them.
		type(signUp, R.id.password_second_et, password);
		type(signUp, R.id.phone_et, "98765432");
		type(signUp, R.id.deliver_goods_address_et, "8 Queen's Road, Central");
		// The female option is what makes the stored sex "Female".
		signUp.findViewById(R.id.female_ll).performClick();
	}

	/** Logs in with that password and waits until the member is stored. */
	static void logIn(final LoginActivity login, String password) throws Exception {
		type(login, R.id.password_et, password);
		login.findViewById(R.id.login_btn).performClick();
		// the screen closes before the member is stored: wait for the last value it stores
		waitUntil(() -> login.isFinishing() && SharedPreferencesUtil.getSharedPreferences(login,
				SharedPreferencesUtil.SP_MEMBER).contains(SharedPreferencesUtil.MEMBER_DISCOUNT));
	}

	/** Logs in on a new login screen, as the shop's account menu opens it. */
	static void logIn(String email, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.email_et, email);
		// The email is typed here; the other overload types the password, submits and waits.
		logIn(login, password);
	}

	@Test
	public void signUpThenLogInWithTheSamePassword() throws Exception {
		Activity signUp = openFromLogin(R.id.new_user_login);
		fillSignUp(signUp, "Mia", "mia@mail.example", "mia12345");
		// Month and day are stored together, as "5/20".
		type(signUp, R.id.birthday_month_et, "5");
		type(signUp, R.id.birthday_day_et, "20");
		signUp.findViewById(R.id.bt_new_submit).performClick();
		// Success is judged by the screen closing, and the toast is read only after that.
		waitUntil(signUp::isFinishing);
		assertEquals(context.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
		Map<String, String> mia = server.data.find("members", "email", "mia@mail.example");
		assertEquals("Female", mia.get("sex"));
		assertEquals("5/20", mia.get("birthday"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.email_et, "mia@mail.example");
		// A wrong eight-character password passes the form check, so the server is asked and
		// refuses it.
		type(login, R.id.password_et, "mia00000");
		login.findViewById(R.id.login_btn).performClick();
		waitForToast(R.string.login_false);
		// The failed attempt stores no login.
		assertFalse(SharedPreferencesUtil.isLogined(context));

		logIn(login, "mia12345");
		assertTrue(SharedPreferencesUtil.isLogined(context));
		assertEquals(mia.get("id"), SharedPreferencesUtil.getMemberID(context));
		assertEquals("mia@mail.example", SharedPreferencesUtil.getMemberEmail(context));
		// A new member's discount is stored as "1".
		assertEquals("1", SharedPreferencesUtil.getMemberDiscount(context));
	}

	@Test
	public void loginChecksTheFormBeforeAsking() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.email_et, "amy@mail.example");
		type(login, R.id.password_et, "amy123456");
		// No waiting: the nine-character password is refused by the form, before any request.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(context.getString(R.string.password_eight), ShadowToast.getTextOfLatestToast());
		type(login, R.id.email_et, "amy.mail.example");
		// With both fields wrong, the email message is the one left as the latest toast.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(context.getString(R.string.email_false), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFanSignsUpWithTheFanEmailAndKeepsTheFanId() throws Exception {
		// A stored id and email with no discount is the starting state; the sign-up screen fills
		// the email from it and disables the field.
		SharedPreferencesUtil.getEditor(context, SharedPreferencesUtil.SP_MEMBER)
				.putString(SharedPreferencesUtil.MEMBER_ID, "2")
				.putString(SharedPreferencesUtil.MEMBER_EMAIL, "lily@mail.example").commit();
		Activity signUp = openFromLogin(R.id.new_user_login);
		final EditText email = (EditText) signUp.findViewById(R.id.email_et);
		// The field is disabled only once the screen has read the stored member, so wait for that.
		waitUntil(() -> !email.isEnabled());
		assertEquals("lily@mail.example", email.getText().toString());
		fillSignUp(signUp, "Lily", "lily@mail.example", "lily1234");
		signUp.findViewById(R.id.bt_new_submit).performClick();
		waitUntil(signUp::isFinishing);
		// Finding the typed details under the stored id 2 shows that sign-up reused that id.
		Map<String, String> lily = server.data.find("members", "id", "2");
		assertEquals("Lily", lily.get("name"));
		assertEquals(FDMD5Util.getMD5("lily1234"), lily.get("password"));
		assertEquals(2, server.data.rows("members").size());
		// the new member has the default price factor, which the cart reads as a number
		logIn("lily@mail.example", "lily1234");
		assertEquals("1", SharedPreferencesUtil.getMemberDiscount(context));
		ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
		assertFalse(cart.isFinishing());
	}

	@Test
	public void signUpRefusesATakenEmailAnUnknownIntroducerAndDifferentPasswords() throws Exception {
		Activity signUp = openFromLogin(R.id.new_user_login);
		fillSignUp(signUp, "Amy", "amy@mail.example", "amy12345");
		// This email already belongs to a member, so the first submit fails on it.
		signUp.findViewById(R.id.bt_new_submit).performClick();
		waitForToast(R.string.email_exit);

		type(signUp, R.id.email_et, "zoe@mail.example");
		// A free email with an introducer who is not a member fails next.
		type(signUp, R.id.introducer_email_et, "lily@mail.example");
		signUp.findViewById(R.id.bt_new_submit).performClick();
		waitForToast(R.string.introducer_email_must_member);

		// With the introducer cleared and the second password changed, the mismatch is caught by
		// the form: the toast is checked without waiting and no member row is written.
		type(signUp, R.id.introducer_email_et, "");
		type(signUp, R.id.password_second_et, "zoe12345");
		signUp.findViewById(R.id.bt_new_submit).performClick();
		assertEquals(context.getString(R.string.password_different), ShadowToast.getTextOfLatestToast());
		assertFalse(signUp.isFinishing());
		assertNull(server.data.find("members", "email", "zoe@mail.example"));
	}

	@Test
	public void forgottenPasswordMailsANewOneToAKnownEmailOnly() throws Exception {
		Activity reset = openFromLogin(R.id.forget_pw);
		type(reset, R.id.email_et, "amy@mail.example");
		reset.findViewById(R.id.reset_password_btn).performClick();
		waitForToast(R.string.reset_password_success);
		Map<String, String> mail = server.data.find("mails", "to", "amy@mail.example");
		// The mail holds the new password in plain text and the member row holds its MD5, so the
		// two must agree.
		assertEquals(FDMD5Util.getMD5(mail.get("password")),
				server.data.find("members", "email", "amy@mail.example").get("password"));

		type(reset, R.id.email_et, "nobody@mail.example");
		reset.findViewById(R.id.reset_password_btn).performClick();
		waitForToast(R.string.reset_password_false);
		// An unknown email adds no mail, so only the first one remains.
		assertEquals(1, server.data.rows("mails").size());
	}
}
