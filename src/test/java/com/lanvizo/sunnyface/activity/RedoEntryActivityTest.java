/*
 * Robolectric tests of the diary tiles screen that the calendar opens for one day. Each test opens
 * the calendar, waits for its periods to load, taps a day and its add button, then taps a tile: a
 * log screen is edited and left, or a period start or end is sent directly. Results are checked by
 * polling the fake server's diet_diary or menses rows for member 7 and by the latest toast. A
 * later check can only trust a toast after earlier ones are reset or replaced.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.custom.LogPostThread;
import com.lanvizo.sunnyface.loadtask.MensesLoadTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class RedoEntryActivityTest extends AppTest {

	/** A day of this month away from today (whose cell has its own background), and its date. */
	private final int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) <= 14 ? 20 : 5;
	/**
	 * Compared below with the server's current_date and menses_begin values, so it must be built
	 * the same way CalendarActivityTest builds the dates it stores.
	 */
	private final String date = CalendarActivityTest.date(0, day);

	@Before
	public void member() {
		// Runs before every test so the calendar screens open for a registered member; every row
		// read back below is looked up under member_id 7.
		CalendarActivityTest.registeredMember(context);
	}

	/** The calendar, once its periods have loaded. */
	private CalendarActivity calendar() throws Exception {
		final CalendarActivity calendar = CalendarActivityTest.open();
		// Reads the private load task by reflection and waits until it has a period list. Tapping
		// a day before then would judge period starts and ends against no periods at all, which is
		// the case the last part of refusesAnEndBeforeAnyStartAndAStartDuringAPeriod builds on
		// purpose.
		waitUntil(() -> ((MensesLoadTask) ReflectionHelpers.getField(calendar, "mensesLoadTask")).getMensesList() != null);
		return calendar;
	}

	/** Taps a day of the calendar, then its add button: the diary tiles of that day. */
	private static RedoEntryActivity entries(CalendarActivity calendar, int day) {
		CalendarActivityTest.tapDay(calendar, day);
		calendar.findViewById(R.id.ibn_calendar_add).performClick();
		// The add button starts RedoEntryActivity, and replaying that started intent gives the
		// tiles screen the extras the calendar put on it, such as the tapped date.
		return Robolectric.buildActivity(RedoEntryActivity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
	}

	/** Taps a tile (or a grid item) and opens the screen it starts, if any. */
	private static <T extends Activity> T tap(Activity activity, int gridId, int position, Class<T> screen) {
		GridView grid = (GridView) activity.findViewById(gridId);
		// performItemClick needs a row view, so a fresh one is built from the adapter with no
		// convertView; the position is passed as both position and id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// The started intent is always taken, even when screen is null, so a later tap cannot pick
		// up an intent left over from this one.
		Intent started = shadowOf(activity).getNextStartedActivity();
		return screen == null ? null : Robolectric.buildActivity(screen, started).setup().get();
	}

	/** The stored day of member 7, waited for until it holds the field. */
	private String stored(final String field) throws Exception {
		// Saves are posted in the background, so this polls. It also checks for the field, because
		// a row created by an earlier save of another field already matches the date.
		waitUntil(() -> day() != null && day().containsKey(field));
		return day().get(field);
	}

	private Map<String, String> day() {
		// Scans member 7's diary rows for the test date; null means nothing has been saved for
		// that day yet.
		for (Map<String, String> day : server.data.rows("diet_diary", "member_id", "7")) {
			if (date.equals(day.get("current_date"))) {
				return day;
			}
		}
		return null;
	}

	@Test
	public void savedValuesShowInTheCalendar() throws Exception {
		RedoEntryActivity entries = entries(calendar(), day);
		LogDietActivity breakfast = tap(entries, R.id.gv_redo_entry, 0, LogDietActivity.class);
		((TextView) breakfast.findViewById(R.id.book_text)).setText("Porridge and a pear");
		breakfast.findViewById(R.id.ibn_back).performClick();
		// Leaving through the back button both finishes the screen and starts the save that
		// stored() waits for.
		assertTrue(breakfast.isFinishing());
		assertEquals("Porridge and a pear", stored("breakfast"));

		LogDragActivity water = tap(entries, R.id.gv_redo_entry, 4, LogDragActivity.class);
		// The drag screen opens showing 9000; moving the seek bar to 1500 must update the label
		// before the value is saved.
		assertEquals("9000", ((TextView) water.findViewById(R.id.tv_log_drag_num)).getText().toString());
		((SeekBar) water.findViewById(R.id.seekbar_log)).setProgress(1500);
		assertEquals("1500", ((TextView) water.findViewById(R.id.tv_log_drag_num)).getText().toString());
		water.findViewById(R.id.ibn_back).performClick();
		assertEquals("1500", stored("water"));

		LogMoodActivity mood = tap(entries, R.id.gv_redo_entry, 16, LogMoodActivity.class);
		for (int position : new int[] { 3, 0, 4 }) {
			// A mood tap starts no screen, so null is passed; these three taps end as the two
			// moods asserted below.
			tap(mood, R.id.gridView_log_mood, position, null);
		}
		mood.findViewById(R.id.ibn_back).performClick();
		assertEquals("Happy,Sad", stored("mood"));

		LogRemarkActivity note = tap(entries, R.id.gv_redo_entry, 17, LogRemarkActivity.class);
		((TextView) note.findViewById(R.id.remark_book_text)).setText("Slept well");
		note.findViewById(R.id.ibn_back).performClick();
		assertEquals("Slept well", stored("notes"));
		// The success toast of this last save must appear before the calendar is reopened, or it
		// could load the day before the note is stored.
		waitUntil(() -> context.getString(R.string.toast_success).equals(ShadowToast.getTextOfLatestToast()));

		final CalendarActivity calendar = CalendarActivityTest.open();
		// The day's cell turns MARK only after the reopened calendar has loaded the saved diary,
		// so the summary below is read after that.
		waitUntil(() -> CalendarActivityTest.cellColor(calendar, day) == CalendarActivityTest.MARK);
		CalendarActivityTest.tapDay(calendar, day);
		// Each saved field is one line of the summary; the mood line holds two U+FFFC object
		// replacement characters, one for each stored mood.
		assertEquals("Breakfast: Porridge and a pear\nWater: 1500ml\nMood: \uFFFC\uFFFC\nNotes: Slept well\n",
				CalendarActivityTest.summary(calendar));
	}

	@Test
	public void theSystemBackKeySavesTheMealToo() throws Exception {
		LogDietActivity lunch = tap(entries(calendar(), day), R.id.gv_redo_entry, 1, LogDietActivity.class);
		((TextView) lunch.findViewById(R.id.book_text)).setText("Rice and fish");
		// The system back key must take the same save path as the on-screen back button.
		lunch.onBackPressed();
		assertTrue(lunch.isFinishing());
		assertEquals("Rice and fish", stored("lunch"));
	}

	@Test
	public void aPeriodStartThenEndIsStored() throws Exception {
		RedoEntryActivity start = entries(calendar(), day);
		// Tile 18 sends a period start at once: no screen is started, and the tiles screen
		// finishes.
		tap(start, R.id.gv_redo_entry, 18, null);
		assertTrue(start.isFinishing());
		waitUntil(() -> context.getString(R.string.toast_success).equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> periods = server.data.rows("menses", "member_id", "7");
		assertEquals(1, periods.size());
		assertEquals(date, periods.get(0).get("menses_begin"));
		// A period that has only started is stored with this all-zero end date.
		assertEquals("0000-00-00", periods.get(0).get("menses_end"));

		// Cleared so the wait below cannot match the success toast of the start.
		ShadowToast.reset();
		RedoEntryActivity end = entries(calendar(), day + 3);
		// Tile 19 ends the period three days later; the check below reads the same first row, so
		// the end updates the open period instead of adding one.
		tap(end, R.id.gv_redo_entry, 19, null);
		assertTrue(end.isFinishing());
		waitUntil(() -> context.getString(R.string.toast_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(CalendarActivityTest.date(0, day + 3), server.data.rows("menses", "member_id", "7").get(0).get("menses_end"));
	}

	@Test
	public void refusesAnEndBeforeAnyStartAndAStartDuringAPeriod() throws Exception {
		RedoEntryActivity entries = entries(calendar(), day);
		tap(entries, R.id.gv_redo_entry, 19, null);
		// An end with no period started is refused on the device with a toast, and the tiles
		// screen stays open.
		assertEquals(context.getString(R.string.toast_menses_stop), ShadowToast.getTextOfLatestToast());
		assertFalse(entries.isFinishing());

		server.data.add("menses", CalendarActivityTest.period("1", date, "0000-00-00"));
		// The period is added straight to the server, and the calendar reopened one day before its
		// start loads it; there both a start and an end are refused.
		entries = entries(calendar(), day - 1);
		tap(entries, R.id.gv_redo_entry, 18, null);
		assertEquals(context.getString(R.string.toast_menses_start), ShadowToast.getTextOfLatestToast());
		tap(entries, R.id.gv_redo_entry, 19, null);
		assertEquals(context.getString(R.string.toast_menses_stop), ShadowToast.getTextOfLatestToast());
		assertFalse(entries.isFinishing());

		// tiles opened before the periods had loaded: the server refuses the second start
		Intent early = new Intent(context, RedoEntryActivity.class).putExtra("date", CalendarActivityTest.date(0, day + 1));
		// Built from a bare intent with only the date extra, so the tap goes straight to the
		// server instead of through the calendar's loaded periods.
		tap(Robolectric.buildActivity(RedoEntryActivity.class, early).setup().get(), R.id.gv_redo_entry, 18, null);
		waitUntil(() -> context.getString(R.string.toast_fail).equals(ShadowToast.getTextOfLatestToast()));
		// The refused start left only the one period added above.
		assertEquals(1, server.data.rows("menses", "member_id", "7").size());
	}

	@Test
	public void aSavedNoteEndsItsPostThread() throws Exception {
		LogRemarkActivity note = tap(entries(calendar(), day), R.id.gv_redo_entry, 17, LogRemarkActivity.class);
		((TextView) note.findViewById(R.id.remark_book_text)).setText("Slept well");
		note.findViewById(R.id.ibn_back).performClick();
		waitUntil(() -> context.getString(R.string.toast_success).equals(ShadowToast.getTextOfLatestToast()));
		// Polls every live thread until none is a LogPostThread, so the save's post thread must
		// end once its result is shown.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof LogPostThread));
	}
}
