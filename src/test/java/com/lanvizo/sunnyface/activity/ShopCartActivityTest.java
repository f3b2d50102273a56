/*
 * Robolectric tests of the path from a goods list to a goods detail and into the shopping cart,
 * with cart lines kept in the local DBUtil database. detail opens a detail from a gallery item,
 * buy raises the quantity and taps the add button, and cartOfTwoGoods chains both for a logged-in
 * member to reach the cart. Cart lines are read back by rendering each adapter row and joining its
 * name, count, price and discount texts. Logged-out buyers, chosen tastes and odd server data are
 * covered too.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.db.DBUtil;
import com.lanvizo.sunnyface.model.Goods;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ShopCartActivityTest extends AppTest {

	/** Taps a goods item of a goods list and opens its detail. */
	static GoodsDetailActivity detail(Intent list, int row, int item) throws Exception {
		GoodsActivity goods = GoodsActivityTest.goods(list);
		// Gallery rows come from GoodsActivityTest; the click passes no view, only the item
		// position as position and id.
		GoodsActivityTest.gallery(goods, row).performItemClick(null, item, item);
		return Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
	}

	/** Sets the quantity with the plus button and taps "add to cart"; the intent that starts. */
	static Intent buy(GoodsDetailActivity detail, int count) {
		// The quantity controls share a parent with the count label, and child 3 of that parent is
		// clicked as the plus button.
		ViewGroup quantity = (ViewGroup) detail.findViewById(R.id.count_tv).getParent();
		// The quantity starts at 1, so count - 1 clicks are made: for 2 that is one click.
		for (int i = 1; i < count; i++) {
			quantity.getChildAt(3).performClick();
		}
		// The add-to-cart button is taken as the last child of the screen's root layout, so this
		// depends on the detail layout's child order.
		ViewGroup screen = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
		screen.getChildAt(screen.getChildCount() - 1).performClick();
		return shadowOf(detail).getNextStartedActivity();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Each cart line as "name count price discount". */
	private static ArrayList<String> lines(ShopCartActivity cart) {
		ArrayList<String> lines = new ArrayList<String>();
		ListAdapter adapter = cart.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, cart.getListView());
			// Rendering each row with no convertView gives fresh views, so lines always reflects
			// the adapter's current data.
			lines.add(text(row, R.id.name_tv) + " " + text(row, R.id.count_tv) + " " + text(row, R.id.price_tv) + " " + text(row, R.id.discount_tv));
		}
		return lines;
	}

	/** A logged-in member's cart of two Green tea drinks and two Protein shakes, opened from the detail. */
	static ShopCartActivity cartOfTwoGoods(Context context) throws Exception {
		// Without this login the detail sends buyers to LoginActivity, as
		// aLoggedOutBuyerIsSentToLoginAndNothingIsStored shows.
		SharedPreferencesUtil.logined(context);
		Intent singles = new Intent(context, GoodsActivity.class);
		GoodsDetailActivity tea = detail(singles, 0, 1);
		assertEquals("Price: HK$324", text(tea.getWindow().getDecorView(), R.id.price_tv));
		assertEquals("$299.00", text(tea.getWindow().getDecorView(), R.id.discount_price1_tv));
		assertEquals("25% off", text(tea.getWindow().getDecorView(), R.id.discount1_tv));
		// The intent started by this first add is not used; only the second add's intent is
		// followed into the cart.
		buy(tea, 2);
		Intent cart = buy(detail(singles, 1, 0), 2);
		assertEquals(ShopCartActivity.class.getName(), cart.getComponent().getClassName());
		return Robolectric.buildActivity(ShopCartActivity.class, cart).setup().get();
	}

	@Test
	public void twoGoodsWithQuantitiesGiveTheirLinesAndTheTierDiscount() throws Exception {
		// HK$1100 and 540 points: the 500-point tier, 35% of each base off
		ShopCartActivity cart = cartOfTwoGoods(context);
		assertEquals("[Green tea drink 2 HK$578.00 35%, Protein shake 2 HK$484.00 35%]", lines(cart).toString());
		// The tier's 35% off is stored as the factor still paid: 1 - 0.35 = 0.65.
		assertEquals("0.65", SharedPreferencesUtil.getCurrDiscount(context));
	}

	@Test
	public void removingALineRecomputesTheRest() throws Exception {
		ShopCartActivity cart = cartOfTwoGoods(context);
		// Row 1 is the Protein shake; its delete button removes it from the list and from the
		// database.
		cart.getListAdapter().getView(1, null, cart.getListView()).findViewById(R.id.delete_iv).performClick();
		// HK$600 alone is under every tier: the full price, rounded
		assertEquals("[Green tea drink 2 HK$648.00 0%]", lines(cart).toString());
		assertEquals(1, DBUtil.getInstance(context).queryAll().size());
	}

	@Test
	public void aLoggedOutBuyerIsSentToLoginAndNothingIsStored() throws Exception {
		GoodsDetailActivity detail = detail(new Intent(context, GoodsActivity.class), 0, 0);
		// No member is logged in, so the detail hides its discount panel.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_good_detail_discount).getVisibility());
		assertEquals(LoginActivity.class.getName(), buy(detail, 1).getComponent().getClassName());
		assertTrue(DBUtil.getInstance(context).queryAll().isEmpty());
	}

	@Test
	public void aChosenTasteIsStoredAndTheSameChoiceAddsUp() throws Exception {
		SharedPreferencesUtil.logined(context);
		// The handpick title makes the goods screen list sets, whose details offer combinations
		// and tastes.
		Intent sets = new Intent(context, GoodsActivity.class).putExtra("TOP_TITLE", context.getString(R.string.handpick));
		GoodsDetailActivity morning = detail(sets, 0, 0);
		// the first combination's name, then its tastes
		RadioGroup tastes = (RadioGroup) ((ViewGroup) morning.findViewById(R.id.mix_name_taste_ll)).getChildAt(1);
		((RadioButton) tastes.getChildAt(1)).performClick();
		buy(morning, 1);
		// Same detail, same taste: the 1 and the 2 merge into one row of count 3.
		buy(morning, 2);
		// A newly opened detail starts on the first taste again, so this add is stored as a
		// separate Vanilla row.
		morning = detail(sets, 0, 0);
		buy(morning, 1);
		ArrayList<HashMap<String, String>> rows = DBUtil.getInstance(context).queryAll();
		assertEquals("11:Chocolate;12;", rows.get(0).get("post_combination_string"));
		assertEquals("3", rows.get(0).get("count"));
		assertEquals("11:Vanilla;12;", rows.get(1).get("post_combination_string"));
		assertEquals(2, rows.size());
	}

	@Test
	public void aDetailOpensForAnEmptyPriceAndForASetWithoutCombinations() throws Exception {
		// Blanks the price of goods 102 on the server; the detail then shows a price of HK$0
		// instead of failing.
		server.data.find("goods", "id", "102").put("price", "");
		GoodsDetailActivity tea = detail(new Intent(context, GoodsActivity.class), 0, 1);
		assertEquals("Price: HK$0", text(tea.getWindow().getDecorView(), R.id.price_tv));
		// a set as an ad opens it, its answer without combinations
		Goods set = new Goods();
		set.name = "Morning set";
		set.price = "520";
		set.points = "260";
		set.weight = "1200";
		set.product_base = "160";
		set.belong_type = "2";
		set.discountList = new ArrayList<String>(Arrays.asList("0.25", "0.35", "0.42", "0.42"));
		// The goods reach the detail only through the GOODS extra, without coming from any list.
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(context, GoodsDetailActivity.class).putExtra("GOODS", set)).setup().get();
		// second_ll must be visible even though this goods has no combinations.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.second_ll).getVisibility());
	}
}
