/*
 * Robolectric tests of the today's-cookbook screens against the fake server. The list screen loads
 * one cover image per meal; tapping a meal opens a detail that loads its recipe title, text, image
 * and an ad poster. Images load in the background, so tests poll shownColor until each view shows
 * the colour served for it. A server error on one meal must hide the progress bar, toast an error
 * and leave the text empty.
 */
package com.lanvizo.sunnyface.activity;

import static com.lanvizo.sunnyface.activity.IndexComputerActivityTest.next;
import static com.lanvizo.sunnyface.activity.IndexComputerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.ads.ADSService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TodayCookbookActivityTest extends AppTest {

	private TodayCookbookActivity launch() {
		return Robolectric.buildActivity(TodayCookbookActivity.class).setup().get();
	}

	private static ImageView image(android.app.Activity activity, int id) {
		return (ImageView) activity.findViewById(id);
	}

	@Test
	public void coversLoadFromTheServer() throws Exception {
		final TodayCookbookActivity activity = launch();
		// Each cover is matched by the solid colour the fake server serves for that meal, polled
		// until all four have arrived.
		waitUntil(() -> shownColor(image(activity, R.id.iv_toady_breakfast)) == 0xFFA000
				&& shownColor(image(activity, R.id.iv_toady_lunch)) == 0x689F38
				&& shownColor(image(activity, R.id.iv_toady_dinner)) == 0x512DA8
				&& shownColor(image(activity, R.id.iv_toady_snacks)) == 0xD81B60);
		// The progress bar is hidden only after the covers have loaded.
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar_cook).getVisibility());
	}

	@Test
	public void eachMealOpensItsOwnRecipeWithAnAd() throws Exception {
		// Creating ADSService starts loading the ads; waiting for its static adsList lets each
		// detail show a poster.
		Robolectric.buildService(ADSService.class).create();
		waitUntil(() -> ReflectionHelpers.getStaticField(ADSService.class, "adsList") != null);
		TodayCookbookActivity list = launch();
		// Each row: the meal to tap, the expected title, the first line of the recipe text and the
		// colour of its image.
		Object[][] meals = { { R.id.rl_toady_breakfast, "Breakfast recipe", "Oat porridge with berries", 0xFFCA28 },
				{ R.id.rl_toady_lunch, "Lunch recipe", "Grilled chicken salad", 0x9CCC65 },
				{ R.id.rl_toady_dinner, "Dinner recipe", "Steamed fish with ginger", 0x7E57C2 },
				{ R.id.rl_toady_snacks, "Snacks recipe", "Yogurt and nut cup", 0xF06292 } };
		for (final Object[] meal : meals) {
			list.findViewById((Integer) meal[0]).performClick();
			final TodayCookbookDetailActivity detail = next(list, TodayCookbookDetailActivity.class);
			assertEquals(meal[1], text(detail, R.id.tv_top_today_detail));
			waitUntil(() -> shownColor(image(detail, R.id.iv_content_today_detail)) == (Integer) meal[3]);
			// The recipe text starts with the dish name followed by a newline.
			assertTrue(text(detail, R.id.tv_content_today_detail).startsWith(meal[2] + "\n"));
			// Any non-zero colour counts: the test only needs some ad poster to show.
			waitUntil(() -> shownColor(image(detail, R.id.iv_poster_today_detail)) != 0);
		}
	}

	@Test
	public void aServerErrorShowsTheErrorMessage() throws Exception {
		// Every dinner.php request now throws on the server side, so only the dinner detail fails.
		server.register("dinner.php", params -> {
			throw new IllegalStateException("database down");
		});
		try {
			TodayCookbookActivity list = launch();
			list.findViewById(R.id.rl_toady_dinner).performClick();
			final TodayCookbookDetailActivity detail = next(list, TodayCookbookDetailActivity.class);
			waitUntil(() -> detail.findViewById(R.id.progressBar_cook_detail).getVisibility() == View.GONE);
			assertTrue(ShadowToast.showedToast(context.getString(R.string.toast_error)));
			// After the failure the recipe text stays empty.
			assertEquals("", text(detail, R.id.tv_content_today_detail));
		} finally {
			// Puts back the normal dinner.php list handler even when an assertion above fails.
			server.list("dinner.php", "dinner_all", "dinner", "dinner");
		}
	}
}
