/*
 * Tests of the body index calculators. The start screen's tiles open BmiBmrActivity in BMI or BMR
 * mode, and the tests set the input with reduce clicks and finger drags. The go button then opens
 * the matching result screen. The package-visible next and text helpers turn a started intent into
 * a set-up activity and a view id into its text.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IndexComputerActivityTest extends AppTest {

	private IndexComputerActivity launch() {
		return Robolectric.buildActivity(IndexComputerActivity.class).setup().get();
	}

	/** Opens the next screen the activity started, with the intent it started it with. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a second call after another go
		// click sees the newer screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A finger dragged dx, dy across the screen. */
	private static void drag(Activity activity, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// All three events start from 2000, 2000 and share one time, so only the dx, dy offset
		// between down and up carries meaning.
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2000, 2000, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2000 + dx, 2000 + dy, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2000 + dx, 2000 + dy, 0));
	}

	private static void click(Activity activity, int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	@Test
	public void tilesShowTheServerCovers() throws Exception {
		IndexComputerActivity activity = launch();
		final ImageView bmi = (ImageView) activity.findViewById(R.id.iv_bmi);
		final ImageView bmr = (ImageView) activity.findViewById(R.id.iv_bmr);
		// Passes once both tile images show their expected colours, which arrive after the
		// activity is created.
		waitUntil(() -> shownColor(bmi) == 0x00897B && shownColor(bmr) == 0xF4511E);
	}

	@Test
	public void bmiOfAKnownHeightAndWeight() {
		IndexComputerActivity start = launch();
		start.findViewById(R.id.rl_bmi).performClick();
		BmiBmrActivity input = next(start, BmiBmrActivity.class);
		assertEquals("BMI", text(input, R.id.tv_top));
		// a man of 175 cm and 70 kg with a waistline of 84 cm: 70 / 1.75^2 = 22.86
		click(input, R.id.iv_bmir_reduce, 16);
		// The bars start at 160 cm and 55 kg (see the BMR test), and the expected 175 and 70 show
		// that each 90 px of drag moves a bar by one unit: up for height, right for weight.
		drag(input, 0, -15 * 90);
		drag(input, 15 * 90, 0);
		assertEquals("84cm", text(input, R.id.tv_waistline_age));
		assertEquals("175cm", text(input, R.id.tv_bmir_height));
		assertEquals("70kg", text(input, R.id.tv_bmir_weight));
		input.findViewById(R.id.iv_bmir_go).performClick();

		BmiResultActivity result = next(input, BmiResultActivity.class);
		// The 22.86 is shown with one decimal, as 22.9.
		assertEquals("BMI 22.9", text(result, R.id.tv_bmi_content_result));
		assertEquals("Normal weight", text(result, R.id.tv_bmi_result1));
		// Index 1 of bmi_content is the text for the normal range.
		assertEquals(result.getResources().getStringArray(R.array.bmi_content)[1], text(result, R.id.tv_bmi_result2));
	}

	@Test
	public void bmrForAManAndAWoman() {
		IndexComputerActivity start = launch();
		start.findViewById(R.id.rl_bmr).performClick();
		BmiBmrActivity input = next(start, BmiBmrActivity.class);
		assertEquals("BMR", text(input, R.id.tv_top));
		// 30 years, 160 cm and 55 kg (the bars' start values)
		click(input, R.id.iv_bmir_reduce, 30);
		// Go with the man option, which these expectations show is the default; the result keeps
		// only the whole part, so 1421.5 reads "1421".
		input.findViewById(R.id.iv_bmir_go).performClick();
		// man: 66.5 + 13.8*55 + 5*160 - 6.8*30 = 1421.5
		assertEquals("1421", text(next(input, BmrResultActivity.class), R.id.tv_bmr_result2));

		// Switching to woman keeps age, height and weight, so only the formula changes, and 1330.1
		// shows as "1330".
		input.findViewById(R.id.btn_sex_woman).performClick();
		input.findViewById(R.id.iv_bmir_go).performClick();
		// woman: 655.1 + 9.6*55 + 1.8*160 - 4.7*30 = 1330.1
		assertEquals("1330", text(next(input, BmrResultActivity.class), R.id.tv_bmr_result2));
	}
}
