// Stand-in for com.paypal.android.MEP.PayPal (PayPal Mobile Payments Library, MPL). There is no
// PayPal service here: this class takes no money and, by itself, never answers "paid".
package com.paypal.android.MEP;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * The payment library. A checkout answers failed, posted to the main looper, unless a test has
 * called setAnswerPaidForTests(true).
 */
public class PayPal {
	public static final int ENV_LIVE = 0;
	public static final int ENV_SANDBOX = 1;
	public static final int ENV_NONE = 2;

	private static boolean answerPaidForTests = false;

	/**
	 * The answer a checkout gets.
	 */
	public interface ResultListener {
		void onPaid();
		void onFailed();
		void onCanceled();
	}

	/**
	 * For tests only: makes every later checkout answer paid (true) or failed (false, the default).
	 */
	public static void setAnswerPaidForTests(boolean paid) {
		answerPaidForTests = paid;
	}

	private PayPal() {
	}

	/**
	 * Initialises the library for an application id and a server (ENV_LIVE, ENV_SANDBOX, ENV_NONE).
	 */
	public static PayPal initWithAppID(Context context, String appId, int server) {
		// context, appId and server are ignored, unlike the real library, which sets up for the
		// given environment.
		return new PayPal();
	}

	public boolean isLibraryInitialized() {
		return true;
	}

	/**
	 * The language of the PayPal screens, e.g. "en_US". The stand-in shows none.
	 */
	public void setLanguage(String language) {
	}

	/**
	 * The button that starts a checkout. The caller sets its click listener.
	 */
	public Button getCheckoutButton(Context context) {
		Button button = new Button(context);
		button.setText("Pay with PayPal");
		return button;
	}

	/**
	 * Answers the payment on the main looper: failed, or paid when a test has asked for it.
	 */
	public void checkout(PayPalPayment payment, final ResultListener listener) {
		final boolean paid = answerPaidForTests;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					listener.onPaid();
				} else {
					listener.onFailed();
				}
			}
		});
	}
}
