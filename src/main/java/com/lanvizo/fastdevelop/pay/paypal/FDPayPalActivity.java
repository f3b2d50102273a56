/*
 * Activity base class that connects the PayPal MEP library to a screen. initPayPal initialises the
 * library, builds one PayPalPayment from the item maps, and puts the library's checkout button in
 * a new LinearLayout; a click starts checkout with that payment. Progress is reported only through
 * FDPaypalListener. The start, success and failure of initialisation are posted to the main
 * looper, and the checkout result comes through the library's ResultListener.
 */
package com.lanvizo.fastdevelop.pay.paypal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base Activity for paying with PayPal. initPayPal builds the payment and returns the layout
 * holding the PayPal button; everything else is reported through FDPaypalListener.
 */
public class FDPayPalActivity extends Activity {

	/**
	 * PayPal callbacks, all called on the main thread.
	 */
	public interface FDPaypalListener {
		/** The payment was made. */
		public void paypaySucess();

		/** The payment failed. */
		public void paypayFailure();

		/** The user cancelled the payment. */
		public void paypayCanceled();

		/** PayPal is ready; the layout initPayPal returned holds the button. */
		public void paypalInitSuccess();

		/** PayPal initialisation has started. */
		public void paypalInitStart();

		/** PayPal could not be initialised. */
		public void paypalInitFailure();

		/** The PayPal button was tapped, before the payment starts. */
		public void paypayClick();
	}

	/**
	 * Initialises PayPal and builds the payment. Each item needs the keys "title", "price" (unit
	 * price) and "quantity"; the subtotal is their sum, rounded to 2 decimals. The init callbacks
	 * are posted to the main looper, so the caller has the returned layout before they run.
	 *
	 * @param environment PayPal server: 0 live, 1 sandbox, 2 none
	 * @param memo shown on the payment, e.g. the order number
	 * @return a layout (without parent) holding the PayPal button
	 */
	protected LinearLayout initPayPal(final FDPaypalListener listener, String appId, int environment,
			String language, String recipient, String merchantName, String currency, String memo,
			ArrayList<HashMap<String, String>> items) {
		// Posts run in order, so paypalInitStart always comes before paypalInitFailure or
		// paypalInitSuccess.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.paypalInitStart();
			}
		});
		final PayPal payPal = PayPal.initWithAppID(this, appId, environment);
		if (!payPal.isLibraryInitialized()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.paypalInitFailure();
				}
			});
			// An empty layout is still returned so the caller can always add the result to its
			// views; it just has no button.
			return new LinearLayout(this);
		}
		payPal.setLanguage(language);

		final PayPalPayment payment = new PayPalPayment();
		payment.setRecipient(recipient);
		payment.setMerchantName(merchantName);
		payment.setCurrencyType(currency);
		payment.setMemo(memo);
		BigDecimal subtotal = BigDecimal.ZERO;
		// Example: price "9.99" with quantity "3" adds 29.97. A missing or non-numeric price or
		// quantity throws out of initPayPal after paypalInitStart was posted, and no success or
		// failure callback follows.
		for (HashMap<String, String> item : items) {
			BigDecimal price = new BigDecimal(item.get("price"));
			int quantity = Integer.parseInt(item.get("quantity"));
			payment.addItem(item.get("title"), price, quantity);
			subtotal = subtotal.add(price.multiply(new BigDecimal(quantity)));
		}
		// Prices stay exact until this point; for example, a single item at "0.125" becomes a
		// subtotal of 0.13 under HALF_UP.
		payment.setSubtotal(subtotal.setScale(2, BigDecimal.ROUND_HALF_UP));

		LinearLayout layout = new LinearLayout(this);
		Button payButton = payPal.getCheckoutButton(this);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.paypayClick();
				// Every tap checks out the same payment object built above.
				payPal.checkout(payment, new PayPal.ResultListener() {
					@Override
					public void onPaid() {
						listener.paypaySucess();
					}

					@Override
					public void onFailed() {
						listener.paypayFailure();
					}

					@Override
					public void onCanceled() {
						listener.paypayCanceled();
					}
				});
			}
		});
		layout.addView(payButton);
		// Posted last, after the button is in the layout, so the layout already holds the button
		// when this runs.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.paypalInitSuccess();
			}
		});
		return layout;
	}
}
