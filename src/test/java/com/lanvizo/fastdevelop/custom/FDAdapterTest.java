/*
 * Checks that FDAdapter shows a non-string row value in a TextView as its decimal text, using a
 * real ListView inside a Robolectric Activity.
 */
package com.lanvizo.fastdevelop.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class FDAdapterTest extends AppTest {

	@Test
	public void showsANumberInARowAsItsDigits() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ListView list = new ListView(activity);
		activity.setContentView(list);
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("title", "Green tea");
		row.put("likes", 12);
		// Keys and view ids pair up by index, title with text1 and likes with text2, so the
		// Integer 12 has to come out as the string "12".
		list.setAdapter(new FDAdapter(activity, new ArrayList<HashMap<String, Object>>(Arrays.asList(row)),
				android.R.layout.simple_list_item_2, new String[] { "title", "likes" },
				new int[] { android.R.id.text1, android.R.id.text2 }, null, "Sunnyface/list", 200, R.drawable.loading));
		// The row view exists only after a layout pass on the main looper, which waitUntil keeps
		// running.
		waitUntil(() -> list.getChildCount() == 1);
		assertEquals("12", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
	}
}
