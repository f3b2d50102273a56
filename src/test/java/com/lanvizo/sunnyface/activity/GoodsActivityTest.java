/*
 * Robolectric tests of the goods list. Each test opens GoodsActivity from an intent and waits
 * until its category adapter is set. It then reads the categories back by building each row and
 * the items in that row's gallery through the adapters. The first test reaches the list from the
 * main screen through the shopping choice screen, so it also checks that the two series tiles lead
 * to different goods. The other tests open the list directly and drive its header menu.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.custom.MemberDiscountDialog;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsActivityTest extends AppTest {

	/** Opens the goods list the way the intent asks and waits for its categories. */
	static GoodsActivity goods(Intent intent) throws Exception {
		// setup() runs create, start and resume, but the list adapter is still null until the
		// categories arrive, so callers must go through this helper before reading rows.
		final GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
		waitUntil(() -> goods.getListAdapter() != null);
		return goods;
	}

	/** The gallery of a category row. */
	static Gallery gallery(GoodsActivity goods, int row) {
		// Builds a fresh row with no view to reuse, so each call returns a new Gallery with its
		// own adapter and does not depend on the list being laid out.
		return (Gallery) goods.getListAdapter().getView(row, null, goods.getListView()).findViewById(R.id.gallery);
	}

	/** Each category as "type: name, name". */
	private static List<String> shown(GoodsActivity goods) {
		List<String> shown = new ArrayList<String>();
		ListAdapter types = goods.getListAdapter();
		for (int i = 0; i < types.getCount(); i++) {
			TextView title = (TextView) types.getView(i, null, goods.getListView()).findViewById(R.id.tv_title);
			Gallery gallery = gallery(goods, i);
			StringBuilder line = new StringBuilder(title.getText()).append(":");
			for (int j = 0; j < gallery.getAdapter().getCount(); j++) {
				// The first item follows the colon after a space and later ones follow a comma,
				// giving for example "Drinks: Collagen drink, Green tea drink".
				line.append(j == 0 ? " " : ", ").append(((TextView) gallery.getAdapter().getView(j, null, gallery).findViewById(R.id.tv)).getText());
			}
			shown.add(line.toString());
		}
		return shown;
	}

	private static List<String> series(Activity choice, int tile) throws Exception {
		choice.findViewById(tile).performClick();
		// The tile only starts the goods screen; this builds that screen from the started intent,
		// so the intent's extras alone decide which series is listed.
		return shown(goods(shadowOf(choice).getNextStartedActivity()));
	}

	@Test
	public void shopTileOpensTheChoiceAndEachSeriesListsItsOwnGoods() throws Exception {
		// Sets the registered state first, so it is in place when the main screen is created.
		SharedPreferencesUtil.registered(context);
		Activity main = Robolectric.buildActivity(MainSecondActivity.class).setup().get();
		// The tile gets a bare ACTION_UP touch rather than a click, so this exercises its touch
		// handling.
		main.findViewById(R.id.rl_new_main_handpick).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(ShoppingChoiceActivity.class.getName(), opened.getComponent().getClassName());
		final Activity choice = Robolectric.buildActivity(ShoppingChoiceActivity.class, opened).setup().get();
		// Both shop images must show their expected colours before the tiles are used, which shows
		// the choice screen has finished loading.
		waitUntil(() -> shownColor((ImageView) choice.findViewById(R.id.iv_shop1)) == 0x00897B
				&& shownColor((ImageView) choice.findViewById(R.id.iv_shop2)) == 0x8E24AA);

		assertEquals(Arrays.asList("Drinks: Collagen drink, Green tea drink", "Nutrition: Protein shake, Fibre powder"),
				series(choice, R.id.single_goods));
		assertEquals(Arrays.asList("Breakfast sets: Morning set", "Slimming sets: Slim set"),
				series(choice, R.id.combination_series));
	}

	@Test
	public void withoutTopTitleTheSingleGoodsAreListed() throws Exception {
		// as the cart's "continue shopping" opens it
		assertEquals(Arrays.asList("Drinks: Collagen drink, Green tea drink", "Nutrition: Protein shake, Fibre powder"),
				shown(goods(new Intent(context, GoodsActivity.class))));
	}

	@Test
	public void menuExplainsTheDiscountAndSendsALoggedOutUserToLogin() throws Exception {
		GoodsActivity goods = goods(new Intent(context, GoodsActivity.class));
		goods.findViewById(R.id.rl_top_goods).performClick();
		// The header click shows a popup window, so its list is taken from the application's
		// latest popup rather than from the activity's views.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popwin);
		// Position and id 3 open the member discount explanation.
		menu.performItemClick(null, 3, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MemberDiscountDialog && dialog.isShowing());
		assertEquals(context.getString(R.string.member_discount_tip1),
				((TextView) dialog.findViewById(R.id.dialog_member_discount_tv)).getText().toString());
		// the tiers are rows of dark text on the dialog's white
		ListView tiers = (ListView) ((ViewGroup) dialog.findViewById(R.id.dialog_member_discount_tv).getParent()).getChildAt(1);
		// The tier list is the second child of the tip text's parent, and its first row must show
		// the first favorable_top_text string.
		TextView tier = (TextView) tiers.getAdapter().getView(0, null, tiers);
		assertEquals(context.getResources().getStringArray(R.array.favorable_top_text)[0], tier.getText().toString());
		// A red channel below 0x80 is the check for dark text, since a white or light colour has
		// it at or near 0xFF.
		assertTrue(Color.red(tier.getCurrentTextColor()) < 0x80);
		// With no member stored, entry 0 sends the user to the login screen.
		menu.performItemClick(null, 0, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
	}
}
