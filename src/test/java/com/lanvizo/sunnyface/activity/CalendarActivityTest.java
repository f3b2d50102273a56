/*
 * Exercises the diary calendar. Static helpers seed diary and period rows into the StubServer for
 * member 7, reset the activity's static month offsets and the view's static period list, and open
 * the calendar through the menu's diary tile. Tests then read the month grid's cells and the
 * day-summary list. Cells are told apart by sampling one pixel of their bitmap background. The
 * grid adapter's start position maps a day of the month to a grid position. Other activity tests
 * reuse these helpers as public statics.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.custom.CalendarView;
import com.lanvizo.sunnyface.loadtask.MensesLoadTask;
import com.lanvizo.sunnyface.utils.ScheduleMensesTag;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

public class CalendarActivityTest extends AppTest {

	/** Cell backgrounds: a day with entries, a period day. */
	static final int MARK = 0xA5D6A7, MENSES = 0xF48FB1;

	/** Two days of this month away from today (whose cell has its own background). */
	private final int day1 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) <= 14 ? 20 : 5, day2 = day1 + 3;

	@Before
	public void member() {
		registeredMember(context);
	}

	/** Member 7 is registered; the calendar's static month offset and periods start afresh. */
	public static void registeredMember(Context context) {
		SharedPreferencesUtil.getEditor(context, SharedPreferencesUtil.SP_MEMBER)
				.putBoolean(SharedPreferencesUtil.REGISTERED, true).putString(SharedPreferencesUtil.MEMBER_ID, "7").commit();
		ReflectionHelpers.setStaticField(CalendarActivity.class, "jumpMonth", 0);
		ReflectionHelpers.setStaticField(CalendarActivity.class, "jumpYear", 0);
		ReflectionHelpers.setStaticField(CalendarView.class, "mensesTagsList", new ArrayList<ScheduleMensesTag>());
	}

	/** Taps MainSecond's diary tile and opens the calendar it starts. */
	public static CalendarActivity open() {
		MainSecondActivity menu = Robolectric.buildActivity(MainSecondActivity.class).setup().get();
		// The tile is driven by a raw ACTION_UP touch event at 0,0 rather than performClick().
		menu.findViewById(R.id.rl_new_main_log).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// The menu's own started intent is passed on, so the calendar gets whatever extras the
		// menu put on it.
		return Robolectric.buildActivity(CalendarActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	/** "yyyy-MM-dd" of a day in the month monthsFromNow months from this one. */
	public static String date(int monthsFromNow, int day) {
		Calendar month = Calendar.getInstance();
		// Only year and month feed the format, so the day is pinned to 1 and the month arithmetic
		// starts from the first.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, monthsFromNow);
		// %tY and %<tm both read the same Calendar argument, giving a four-digit year and a
		// two-digit month. The day is a plain int padded to two digits, so day 5 gives
		// "yyyy-MM-05".
		return String.format("%tY-%<tm-%02d", month, day);
	}

	/** Stores a day of the diary on the server: date, then field, value pairs. */
	public static void diary(StubServer server, String memberId, String date, String... fields) {
		// LinkedHashMap keeps the columns in insertion order, with member and date first.
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("member_id", memberId);
		row.put("current_date", date);
		// Fields come as name, value pairs. An odd count throws ArrayIndexOutOfBoundsException on
		// the last name.
		for (int i = 0; i < fields.length; i += 2) {
			row.put(fields[i], fields[i + 1]);
		}
		server.data.add("diet_diary", row);
	}

	/** The month grid: the flipper holds one at a time. */
	static GridView grid(CalendarActivity activity) {
		// Child 0 is the month currently in the flipper.
		return (GridView) ((ViewFlipper) activity.findViewById(R.id.Calendar_flipper)).getChildAt(0);
	}

	/** The cell of a day of the shown month. */
	static View cell(CalendarActivity activity, int day) {
		GridView grid = grid(activity);
		CalendarView month = (CalendarView) grid.getAdapter();
		// getStartPositon() is the grid position of day 1, so day d sits at start + d - 1. Days
		// below 1 or past the month's end reach the neighbouring months' cells, which the
		// flipped-month test uses. A null convertView makes the adapter build a fresh cell.
		return month.getView(month.getStartPositon() + day - 1, null, grid);
	}

	/** The colour of a day cell's background, 0 when it has none. */
	static int cellColor(CalendarActivity activity, int day) {
		Drawable background = cell(activity, day).findViewById(R.id.calendar_tvtext).getBackground();
		// A cell with no background, or a non-bitmap one, reads as 0, which the tests treat as
		// unmarked.
		if (!(background instanceof BitmapDrawable)) {
			return 0;
		}
		// Pixel (4, 4) is sampled inside the bitmap, and alpha is masked so the value compares
		// with MARK and MENSES.
		return ((BitmapDrawable) background).getBitmap().getPixel(4, 4) & 0xFFFFFF;
	}

	public static void tapDay(CalendarActivity activity, int day) {
		GridView grid = grid(activity);
		int position = ((CalendarView) grid.getAdapter()).getStartPositon() + day - 1;
		// The grid position is also passed as the item id.
		grid.performItemClick(cell(activity, day), position, position);
	}

	/** The shown rows of the day summary, "Head: content" (an icon reads as \uFFFC). */
	public static String summary(CalendarActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv_calendar_display_data);
		ListAdapter rows = list.getAdapter();
		StringBuilder text = new StringBuilder();
		// Before any day is tapped, the list may have no adapter yet, and the summary is then "".
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			TextView head = (TextView) row.findViewById(R.id.tv_list_head);
			// Rows with a hidden head are skipped, so only the fields a day has are listed.
			if (head.getVisibility() == View.VISIBLE) {
				text.append(head.getText()).append(' ')
						.append(((TextView) row.findViewById(R.id.tv_list_content)).getText()).append('\n');
			}
		}
		return text.toString();
	}

	@Test
	public void marksTheDaysWithEntriesAndShowsAChosenDay() throws Exception {
		diary(server, "7", date(0, day1), "breakfast", "Oatmeal", "water", "1500", "fat", "2", "mood", "Happy,Sad");
		diary(server, "7", date(0, day2), "notes", "Ran 5 km");
		diary(server, "8", date(0, day1 + 1), "lunch", "Someone else's");
		final CalendarActivity activity = open();
		// the first screen shows the month's grid
		assertEquals(View.VISIBLE, grid(activity).getVisibility());
		// A positive height proves the grid was laid out, and at least 28 children covers the
		// shortest month.
		assertTrue(grid(activity).getHeight() > 0 && grid(activity).getChildCount() >= 28);
		// Marks arrive once the month's load answers, so the test waits on day1 and then checks
		// the other days at once.
		waitUntil(() -> cellColor(activity, day1) == MARK);
		assertEquals(MARK, cellColor(activity, day2));
		// This day has an entry only for member 8, so the member filter must leave it unmarked.
		assertEquals(0, cellColor(activity, day1 + 1));

		tapDay(activity, day1);
		// Fields appear in a fixed order, and water gains its unit. Fat "2" and the two
		// comma-separated moods each show as two icons.
		assertEquals("Breakfast: Oatmeal\nWater: 1500ml\nFat: \uFFFC\uFFFC\nMood: \uFFFC\uFFFC\n", summary(activity));
		tapDay(activity, day2);
		assertEquals("Notes: Ran 5 km\n", summary(activity));
		tapDay(activity, day1 + 1);
		assertEquals("", summary(activity));
	}

	@Test
	public void marksThePeriodDays() throws Exception {
		// The first period runs from the 25th of last month to the 3rd of this one, so days 2 and
		// 3 are marked here while day 4 is not.
		server.data.add("menses", period("1", date(-1, 25), date(0, 3)));
		server.data.add("menses", period("2", date(0, day1), date(0, day1 + 2)));
		final CalendarActivity activity = open();
		// The middle day of the second period is waited on; its ends and neighbours are checked
		// below.
		waitUntil(() -> cellColor(activity, day1 + 1) == MENSES);
		for (int day : new int[] { 2, 3, day1, day1 + 2 }) {
			assertEquals("day " + day, MENSES, cellColor(activity, day));
		}
		assertNotEquals(MENSES, cellColor(activity, 4));
		assertNotEquals(MENSES, cellColor(activity, day1 - 1));
		assertNotEquals(MENSES, cellColor(activity, day1 + 3));
	}

	static Map<String, String> period(String id, String begin, String end) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", id);
		row.put("member_id", "7");
		row.put("menses_begin", begin);
		row.put("menses_end", end);
		return row;
	}

	@Test
	public void nextAndPreviousMonthLoadThatMonth() throws Exception {
		// One entry is placed on day 10 of next month and one on day 12 of last month. Each flip
		// has to load its own month to show them.
		diary(server, "7", date(1, 10), "weight", "120");
		diary(server, "7", date(-1, 12), "sports", "30");
		final CalendarActivity activity = open();
		TextView month = (TextView) activity.findViewById(R.id.calendar_toptext);

		activity.findViewById(R.id.img_calendar_top_right).performClick();
		assertEquals(monthTitle(1), month.getText().toString());
		// Flipping starts that month's load, so the mark is waited for rather than read at once.
		waitUntil(() -> cellColor(activity, 10) == MARK);
		tapDay(activity, 10);
		// Weight is shown with its unit appended.
		assertEquals("Weight: 120lb\n", summary(activity));

		activity.findViewById(R.id.img_calendar_top_left).performClick();
		// The first tap returns to the current month, and the second goes to the previous one.
		activity.findViewById(R.id.img_calendar_top_left).performClick();
		assertEquals(monthTitle(-1), month.getText().toString());
		waitUntil(() -> cellColor(activity, 12) == MARK);
		// Next month's day 10 entry must not carry over into the previous month's grid.
		assertEquals(0, cellColor(activity, 10));
	}

	/** "M/yyyy" as the calendar's title shows a month. */
	private static String monthTitle(int monthsFromNow) {
		// parseInt drops the month's leading zero, giving the "M/yyyy" form of the title.
		String[] date = date(monthsFromNow, 1).split("-");
		return Integer.parseInt(date[1]) + "/" + date[0];
	}

	@Test
	public void opensOnTheCurrentMonthAfterAnotherWasShown() throws Exception {
		CalendarActivity activity = open();
		activity.findViewById(R.id.img_calendar_top_right).performClick();
		activity.findViewById(R.id.ibn_back_calendar).performClick();
		// @Before has already run, so the current month shown here depends on the activity itself
		// resetting its static offset when it closes or opens.
		assertEquals(monthTitle(0), ((TextView) open().findViewById(R.id.calendar_toptext)).getText().toString());
	}

	@Test
	public void aDayWithoutDateInTheAnswerShiftsNoDay() throws Exception {
		diary(server, "7", date(0, day1), "notes", "Ran 5 km");
		// The private endpoints map is read by reflection so the real month answer can be wrapped
		// rather than rewritten.
		Map<String, StubServer.Endpoint> endpoints = ReflectionHelpers.getField(server, "endpoints");
		final StubServer.Endpoint month = endpoints.get("get_diet_month.php");
		// An extra getmm record with an empty current_date is put before the first real one. The
		// undated record must be skipped without moving the real entry off day1.
		server.register("get_diet_month.php", params -> month.answer(params)
				.replaceFirst("<getmm>", "<getmm><current_date></current_date><notes>Undated</notes></getmm><getmm>"));
		try {
			final CalendarActivity activity = open();
			waitUntil(() -> cellColor(activity, day1) == MARK);
			tapDay(activity, day1);
			assertEquals("Notes: Ran 5 km\n", summary(activity));
		} finally {
			// Restoring in finally keeps the replacement from outliving this test even when an
			// assertion fails.
			server.register("get_diet_month.php", month);
		}
	}

	@Test
	public void entriesOfAMonthFlippedPastMarkNoCellOfTheNext() throws Exception {
		diary(server, "7", date(1, 10), "weight", "120");
		final CalendarActivity activity = open();
		// The no_data toast shows that the current month's empty load has finished before flipping
		// begins.
		waitUntil(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
		// the next month's entries arrive as the user flips on: they reach the grid after it
		activity.findViewById(R.id.img_calendar_top_right).performClick();
		// The pause lets next month's request start before the second flip, so its answer arrives
		// while the month after is on screen.
		Thread.sleep(1000);
		activity.findViewById(R.id.img_calendar_top_right).performClick();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		CalendarView month = (CalendarView) grid(activity).getAdapter();
		// The loop runs over every grid position, from day 1 - start (position 0) to count - start
		// (the last position), including neighbouring days.
		for (int day = 1 - month.getStartPositon(); day <= month.getCount() - month.getStartPositon(); day++) {
			assertNotEquals("day " + day, MARK, cellColor(activity, day));
		}
		activity.findViewById(R.id.img_calendar_top_left).performClick();
		// Flipping back must still show next month's entry on day 10, so the late answer was kept
		// for its own month.
		waitUntil(() -> cellColor(activity, 10) == MARK);
	}

	@Test
	public void marksDayOneOfAMonthStartingOnSunday() throws Exception {
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int months = 0;
		// Counts forward from this month to the first month whose day 1 is a Sunday; the count is
		// 0 if this month already starts on one.
		for (; first.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY; months++) {
			first.add(Calendar.MONTH, 1);
		}
		server.data.add("menses", period("1", date(months, 1), date(months, 3)));
		final CalendarActivity activity = open();
		// The test waits through the private mensesLoadTask until the period list has loaded, so
		// every flip draws from a loaded list.
		waitUntil(() -> ((MensesLoadTask) ReflectionHelpers.getField(activity, "mensesLoadTask")).getMensesList() != null);
		for (int i = 0; i < months; i++) {
			activity.findViewById(R.id.img_calendar_top_right).performClick();
			// Each flip waits for its loading dialog to close before the next one.
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		assertEquals(MENSES, cellColor(activity, 3));
		assertEquals(MENSES, cellColor(activity, 1));
	}

	@Test
	public void aFailedPeriodLoadLetsTheNextMonthLoad() throws Exception {
		diary(server, "7", date(1, 10), "weight", "120");
		Map<String, StubServer.Endpoint> endpoints = ReflectionHelpers.getField(server, "endpoints");
		StubServer.Endpoint periods = endpoints.get("get_menses.php");
		// The period endpoint throws, so the period request fails and the activity shows
		// toast_error.
		server.register("get_menses.php", params -> {
			throw new IllegalStateException("database down");
		});
		final CalendarActivity activity;
		try {
			activity = open();
			waitUntil(() -> activity.getString(R.string.toast_error).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.register("get_menses.php", periods);
		}
		// After that failure, flipping must still load next month's diary entries.
		activity.findViewById(R.id.img_calendar_top_right).performClick();
		waitUntil(() -> cellColor(activity, 10) == MARK);
	}
}
