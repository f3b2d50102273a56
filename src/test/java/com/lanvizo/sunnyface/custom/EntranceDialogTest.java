/*
 * Robolectric test that a visitor touching the diary entry on the start pages gets the entrance
 * dialog, whose register button starts RegisterActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.lanvizo.sunnyface.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.activity.RegisterActivity;
import com.lanvizo.sunnyface.activity.WellcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class EntranceDialogTest extends AppTest {

	@Test
	public void visitorTappingTheDiaryIsSentToRegistration() {
		// Set before the activity is built so the host builds its pages for a visitor who has
		// continued.
		ReflectionHelpers.setStaticField(WellcomeActivity.class, "isVisitorContinue", true);
		WellcomeActivity host = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
		View diary = ((BaseAdapter) host.adapter).getView(1, null, null).findViewById(R.id.rl_new_main_log);
		// Only an ACTION_UP is sent; the diary responds to the touch event, not to a click.
		diary.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(ShadowDialog.getLatestDialog() instanceof EntranceDialog);

		ShadowDialog.getLatestDialog().findViewById(R.id.btn_entrance_now_register).performClick();
		Intent register = shadowOf(host).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		// The register screen must be started with the clear-top flag.
		assertTrue((register.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
