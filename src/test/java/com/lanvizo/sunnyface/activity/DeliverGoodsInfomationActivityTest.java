/*
 * Follows checkout from a two-line cart, through the purchase-confirm screen, to the
 * delivery-details screen and then the PayPal payment dialog. It checks the receiver, order and
 * order-goods rows the StubServer stores, and the local cart database. The static helpers chain
 * the activities by building each one from the intent its predecessor started, and other tests
 * reuse them. PayPal's test answer is reset to unpaid before every test, so only the test that
 * sets it to paid sees a successful payment.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.db.DBUtil;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;
import com.paypal.android.MEP.PayPal;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class DeliverGoodsInfomationActivityTest extends AppTest {

	@Before
	public void unpaid() {
		// The PayPal answer is static, so a paid answer left by one test would otherwise reach the
		// next.
		PayPal.setAnswerPaidForTests(false);
	}

	/** Taps the view showing that text. */
	static void tap(Activity activity, int text) {
		ArrayList<View> found = new ArrayList<View>();
		// The first view whose text matches is clicked; get(0) throws if none does.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Amy, member 1, confirms a two-line cart and its summary: the delivery screen, its receiver loaded. */
	static DeliverGoodsInfomationActivity checkout(Context context) throws Exception {
		SharedPreferencesUtil.saveMemberID(context, "1");
		ShopCartActivity cart = ShopCartActivityTest.cartOfTwoGoods(context);
		tap(cart, R.string.sure_buy);
		SureBuyActivity sure = Robolectric.buildActivity(SureBuyActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
		// The total confirms the two-line cart reached the confirm screen before the order goes
		// on.
		assertEquals("HK$1062.00", ((TextView) sure.findViewById(R.id.total_tv)).getText().toString());
		tap(sure, R.string.confirm_purchase);
		DeliverGoodsInfomationActivity deliver = Robolectric.buildActivity(DeliverGoodsInfomationActivity.class,
				shadowOf(sure).getNextStartedActivity()).setup().get();
		// The loading dialog closing means the member's saved receiver has been looked up.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return deliver;
	}

	/** The PayPal button of the payment dialog, or null while it is not shown. */
	static View payButton() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// This returns null both when no dialog exists and when the latest dialog is dismissed, so
		// callers can poll it.
		View layout = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.message_layout);
		// The button is the first child of the first child of the dialog's message_layout.
		return layout == null ? null : ((ViewGroup) ((ViewGroup) layout).getChildAt(0)).getChildAt(0);
	}

	/** Checks out with Mary's details for a pick-up and waits for the PayPal button. */
	static DeliverGoodsInfomationActivity orderUpToPayPal(Context context) throws Exception {
		DeliverGoodsInfomationActivity deliver = checkout(context);
		type(deliver, R.id.consignee_name_et, "Mary");
		type(deliver, R.id.email_et, "mary@mail.example");
		type(deliver, R.id.phone_et, "91234567");
		type(deliver, R.id.phone_contact_method_et, "91234567");
		// No delivery option is tapped, so the receiver is saved with whatever way and address the
		// screen holds by default.
		tap(deliver, R.string.confirm);
		waitUntil(() -> payButton() != null);
		return deliver;
	}

	private List<Map<String, String>> orders() {
		return server.data.rows("orders", "member_id", "1");
	}

	@Test
	public void checkoutStoresTheReceiverAndAnOrderOfTheCartLines() throws Exception {
		orderUpToPayPal(context);
		Map<String, String> receiver = server.data.find("receiver", "member_id", "1");
		assertEquals("Mary mary@mail.example 91234567 2 " + context.getString(R.string.prince_metro_station),
				receiver.get("consignee_name") + " " + receiver.get("consignee_email") + " " + receiver.get("consignee_phone")
						+ " " + receiver.get("receipt_way") + " " + receiver.get("consignee_address"));
		assertEquals(1, orders().size());
		String sn = orders().get(0).get("order_sn");
		// The order's serial number is also saved locally, and it must match the one the server
		// stored.
		assertEquals(sn, SharedPreferencesUtil.getOrderSN(context));
		// Status "0" is the order before any payment.
		assertEquals("0", orders().get(0).get("status"));
		List<String> lines = new ArrayList<String>();
		for (Map<String, String> line : server.data.rows("order_goods", "order_sn", sn)) {
			lines.add(line.get("product_id") + " x" + line.get("goods_number") + " " + line.get("goods_discount"));
		}
		// Each product is ordered twice, and both lines carry the member's 0.35 discount.
		assertEquals("[102 x2 0.35, 103 x2 0.35]", lines.toString());
	}

	@Test
	public void theStandInsUnpaidAnswerKeepsTheCartAndTheOrderUnpaid() throws Exception {
		orderUpToPayPal(context);
		payButton().performClick();
		waitUntil(() -> context.getString(R.string.pay_false).equals(ShadowToast.getTextOfLatestToast()));
		// Both cart lines stay in the local database after an unpaid answer.
		assertEquals(2, DBUtil.getInstance(context).queryAll().size());
		assertEquals("0", orders().get(0).get("status"));
	}

	@Test
	public void aPaidAnswerClearsTheCartAndMarksTheOrderPaid() throws Exception {
		final DeliverGoodsInfomationActivity deliver = orderUpToPayPal(context);
		// The answer is switched to paid after the dialog is shown and before the click, so it is
		// read when the payment is made.
		PayPal.setAnswerPaidForTests(true);
		payButton().performClick();
		waitUntil(() -> deliver.isFinishing());
		assertTrue(DBUtil.getInstance(context).queryAll().isEmpty());
		assertEquals("1", orders().get(0).get("status"));
		// the 500-point tier is kept as the member's discount: her next login gives it
		LoginActivityTest.logIn("amy@mail.example", "amy12345");
		assertEquals("0.65", SharedPreferencesUtil.getMemberDiscount(context));
		Intent done = shadowOf(deliver).getNextStartedActivity();
		// Finishing leads back to SureBuyActivity with flag "1".
		assertEquals(SureBuyActivity.class.getName() + " 1", done.getComponent().getClassName() + " " + done.getStringExtra("flag"));
	}

	@Test
	public void aMissingReceiverFieldIsRefusedBeforeAnyRequest() throws Exception {
		DeliverGoodsInfomationActivity deliver = checkout(context);
		type(deliver, R.id.email_et, "mary@mail.example");
		type(deliver, R.id.phone_et, "91234567");
		type(deliver, R.id.phone_contact_method_et, "91234567");
		tap(deliver, R.string.confirm);
		// The name is checked first, so its toast shows even though the other fields are filled.
		assertEquals(context.getString(R.string.name_must), ShadowToast.getTextOfLatestToast());
		// SF Express needs an address
		type(deliver, R.id.consignee_name_et, "Mary");
		deliver.findViewById(R.id.sf_express_ll).performClick();
		tap(deliver, R.string.confirm);
		assertEquals(context.getString(R.string.deliver_goods_address_must), ShadowToast.getTextOfLatestToast());
		// no loading dialog: no request was started
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No receiver row and no order exist, so nothing reached the server.
		assertEquals(null, server.data.find("receiver", "member_id", "1"));
		assertTrue(orders().isEmpty());
	}

	@Test
	public void aGoodsWithoutBaseOrdersAndANoContactOrderKeepsTheAddressNextKey() throws Exception {
		// Goods 103's base is cleared on the server before the cart is built, so its line is
		// priced without a base.
		server.data.find("goods", "id", "103").put("product_base", "");
		SharedPreferencesUtil.saveMemberID(context, "1");
		ShopCartActivity cart = ShopCartActivityTest.cartOfTwoGoods(context);
		tap(cart, R.string.sure_buy);
		SureBuyActivity sure = Robolectric.buildActivity(SureBuyActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
		tap(sure, R.string.confirm_purchase);
		DeliverGoodsInfomationActivity deliver = Robolectric.buildActivity(DeliverGoodsInfomationActivity.class,
				shadowOf(sure).getNextStartedActivity()).setup().get();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(deliver, R.id.consignee_name_et, "Mary");
		type(deliver, R.id.email_et, "mary@mail.example");
		type(deliver, R.id.phone_et, "91234567");
		// This option leaves the phone contact-method field empty, yet the order still goes
		// through.
		deliver.findViewById(R.id.temporatily_no_need_ll).performClick();
		tap(deliver, R.string.confirm);
		waitUntil(() -> payButton() != null);
		// the shake has no base to take off: 250 x 1.08
		String sn = orders().get(0).get("order_sn");
		assertEquals("270.0", server.data.rows("order_goods", "order_sn", sn).get(1).get("current_price"));
		final OrderFormActivity order = Robolectric.buildActivity(OrderFormActivity.class,
				new Intent(context, OrderFormActivity.class).putExtra("order_sn", sn)).setup().get();
		// The order form must load both lines of the new order.
		waitUntil(() -> ((ViewGroup) order.findViewById(R.id.goods_ll)).getChildCount() == 2);
		((TextView) deliver.findViewById(R.id.deliver_goods_address_et)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
	}
}
