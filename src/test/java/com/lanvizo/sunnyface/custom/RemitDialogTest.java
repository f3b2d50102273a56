/*
 * Robolectric tests of the export dialog opened from the calendar of a member with no periods. The
 * dialog's start and end wheels pick a range, and the go button closes it and asks the server to
 * write a tab-separated sheet, recorded as an xls_export row that holds the file path. Ranges over
 * thirty days are refused on the device, an empty range makes the server write nothing, and a
 * network failure shows error toasts and closes the loading dialog.
 */
package com.lanvizo.sunnyface.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amo.demo.wheelview.WheelView;
import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.activity.CalendarActivity;
import com.lanvizo.sunnyface.activity.CalendarActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class RemitDialogTest extends AppTest {

	@Before
	public void member() {
		// Runs before each test so the calendar opens for a registered member, whose diary rows
		// are stored under member 7.
		CalendarActivityTest.registeredMember(context);
	}

	/** Opens the export dialog from the calendar of a member who has no periods yet. */
	private RemitDialog open() throws Exception {
		CalendarActivity calendar = CalendarActivityTest.open();
		// The no_data toast shows the calendar has finished loading and found no periods, so the
		// export button is tapped after that.
		waitUntil(() -> context.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
		calendar.findViewById(R.id.ibn_calendar_remit).performClick();
		return (RemitDialog) ShadowDialog.getLatestDialog();
	}

	/** Drags a wheel by dy pixels, as a finger does. */
	private static void drag(View view, float dy) {
		long now = SystemClock.uptimeMillis();
		// One down, move and up at the same time and x, dy pixels apart vertically, enough for the
		// wheel to take it as a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}

	@Test
	public void exportsTheChosenDays() throws Exception {
		String today = CalendarActivityTest.date(0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		// Seeds today's diary with a breakfast and a water value for the sheet to contain.
		CalendarActivityTest.diary(server, "7", today, "breakfast", "Oatmeal", "water", "1500");
		RemitDialog dialog = open();
		assertTrue(dialog.isShowing());

		// Tapping go closes the dialog before the export finishes; the success toast marks its
		// end.
		dialog.findViewById(R.id.iv_remit_go).performClick();
		assertFalse(dialog.isShowing());
		waitUntil(() -> context.getString(R.string.toast_export_success).equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> exports = server.data.rows("xls_export");
		assertEquals(1, exports.size());
		String sheet = new String(Files.readAllBytes(Paths.get(exports.get(0).get("file"))), StandardCharsets.UTF_8);
		// Today's row is tab-separated: the date, then Oatmeal, three empty fields and 1500.
		assertTrue(sheet, sheet.contains("\n" + today + "\tOatmeal\t\t\t\t1500\t"));
	}

	@Test
	public void refusesMoreThanThirtyDaysAndTellsOfAFailedExport() throws Exception {
		RemitDialog dialog = open();
		WheelView startYear = (WheelView) dialog.findViewById(R.id.start_year);
		int year = startYear.getCurrentItem();
		// Dragging down 50 pixels moves the start year one item back, so the range spans more than
		// thirty days.
		drag(startYear, 50);
		assertEquals(year - 1, startYear.getCurrentItem());
		dialog.findViewById(R.id.iv_remit_go).performClick();
		assertEquals(context.getString(R.string.remit_dialog_toast), ShadowToast.getTextOfLatestToast());
		// The refused range leaves the dialog open.
		assertTrue(dialog.isShowing());

		// back to one day, which has no entries: the server writes nothing
		drag(startYear, -50);
		dialog.findViewById(R.id.iv_remit_go).performClick();
		waitUntil(() -> context.getString(R.string.toast_export_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.data.rows("xls_export").isEmpty());
	}

	@Test
	public void aNetworkErrorClosesTheLoadingDialog() throws Exception {
		RemitDialog dialog = open();
		// Kept so the proxy setting can be put back in the finally block.
		String proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // nothing listens there: the network is down
		try {
			dialog.findViewById(R.id.iv_remit_go).performClick();
			waitUntil(() -> context.getString(R.string.toast_export_fail).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
		}
		// A network failure shows both the error toast and the export failure toast.
		assertTrue(ShadowToast.showedToast(context.getString(R.string.toast_error)));
		// The loading dialog opened for the export must be closed again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
