/*
 * Tests of the purchase history and order screens on an order made by
 * DeliverGoodsInfomationActivityTest.orderUpToPayPal for member 1. The history lists the orders
 * from the server. A tap opens OrderFormActivity with the order's sn, and that screen loads the
 * order's lines into goods_ll and shows its summary. The second test edits the server's order
 * lines to check how the total keeps its cents, then makes the load fail to check the error path.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class PurchaseHistoryActivityTest extends AppTest {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theHistoryListsTheOrderAndItsDetailShowsItsGoods() throws Exception {
		DeliverGoodsInfomationActivityTest.orderUpToPayPal(context);
		// Only one order exists, so member 1's first row is that order.
		String sn = server.data.rows("orders", "member_id", "1").get(0).get("order_sn");

		final PurchaseHistoryActivity history = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
		waitUntil(() -> history.getListAdapter() != null);
		assertEquals(1, history.getListAdapter().getCount());
		assertEquals(sn, text(history.getListAdapter().getView(0, null, history.getListView()), R.id.order_sn_tv));
		// Row 0 is the only order, and its tap starts the order screen.
		history.getListView().performItemClick(null, 0, 0);

		Intent opened = shadowOf(history).getNextStartedActivity();
		final OrderFormActivity order = Robolectric.buildActivity(OrderFormActivity.class, opened).setup().get();
		final ViewGroup goods = (ViewGroup) order.findViewById(R.id.goods_ll);
		// The goods rows are added after the order loads, so wait for both.
		waitUntil(() -> goods.getChildCount() == 2);
		assertEquals("Green tea drink Protein shake", text(goods.getChildAt(0), R.id.name_tv) + " " + text(goods.getChildAt(1), R.id.name_tv));
		assertEquals(sn + " Mary " + context.getString(R.string.self_pick_up1) + " HK$1062.00",
				text(order.getWindow().getDecorView(), R.id.order_sn_tv) + " " + text(order.getWindow().getDecorView(), R.id.receiver_name_tv)
						+ " " + text(order.getWindow().getDecorView(), R.id.deliver_goods_method_tv) + " " + text(order.getWindow().getDecorView(), R.id.total_tv));
	}

	@Test
	public void anOrderWithAnUndiscountedLastLineKeepsItsCentsAndAServerErrorShowsOnlyTheError() throws Exception {
		DeliverGoodsInfomationActivityTest.orderUpToPayPal(context);
		String sn = server.data.rows("orders", "member_id", "1").get(0).get("order_sn");
		List<Map<String, String>> lines = server.data.rows("order_goods", "order_sn", sn);
		// A fractional discount on the first line and none on the second; the total must still
		// show two decimals.
		lines.get(0).put("goods_discount", "0.333");
		lines.get(1).put("goods_discount", "0");
		Intent opened = new Intent(context, OrderFormActivity.class).putExtra("order_sn", sn);
		final OrderFormActivity order = Robolectric.buildActivity(OrderFormActivity.class, opened).setup().get();
		waitUntil(() -> ((ViewGroup) order.findViewById(R.id.goods_ll)).getChildCount() == 2);
		// 648 - 66.60 + 540
		assertEquals("HK$1121.40", text(order.getWindow().getDecorView(), R.id.total_tv));

		// A null goods name is the failing case for the second screen.
		lines.get(0).put("goods_name", null);
		final OrderFormActivity failed = Robolectric.buildActivity(OrderFormActivity.class, opened).setup().get();
		waitUntil(failed::isFinishing);
		// The screen finishes before its toast is shown, so sleeping and then idling the main
		// looper lets the pending toast through before it is read.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(context.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());
	}
}
