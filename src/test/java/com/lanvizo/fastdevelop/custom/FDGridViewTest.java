/*
 * Exercises FDGridView's paging and corner rounding. Each row has a name "Tea page.n" and a
 * picture URL whose path names the colour expected. The page callback records the page number it
 * is asked for and passes rows for that page back through updateData on the main thread. Dragging
 * the last item up to the end of the grid must trigger exactly one request, for page 2.
 */
package com.lanvizo.fastdevelop.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class FDGridViewTest extends AppTest {

	@Test
	public void showsItsItemsAndLoadsTheNextPageAtTheEnd() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FDGridView grid = new FDGridView(activity);
		grid.setNumColumns(2);
		activity.setContentView(grid);
		final List<Integer> asked = new Vector<Integer>();
		grid.initFDGridView(rows(1, "CC3333", "33AA33", "3333CC", "CCAA00"), android.R.layout.activity_list_item,
				new String[] { "name", "image" }, new int[] { android.R.id.text1, android.R.id.icon },
				R.drawable.loading, null, "Sunnyface/grid", 200, true, page -> {
					// the caller fetches the page off the main thread, then hands it to the grid
					asked.add(page);
					activity.runOnUiThread(() -> grid.updateData(rows(page, "AA33AA", "33AAAA")));
				}, 2);
		// Waiting on the fourth picture's colour covers both the layout pass and the background
		// image load.
		waitUntil(() -> shownColor(icon(grid, 3)) == 0xCCAA00);
		assertEquals("Tea 1.4", name(grid, 3));

		// the finger pushes the last row up: the end of the grid shows
		View last = item(grid, 3);
		// A slow 200 px upward drag, starting just inside the last item's bottom edge, scrolls the
		// grid to its end without a fling.
		Finger.drag(grid, last.getLeft() + 10, last.getBottom() - 5, last.getLeft() + 10, last.getBottom() - 205);
		// Four rows plus the two from page 2 give 6; the last name "Tea 2.2" shows that page 2
		// reached rows().
		waitUntil(() -> grid.getCount() == 6 && shownColor(icon(grid, 5)) == 0x33AAAA);
		assertEquals("Tea 2.2", name(grid, 5));
		// The grid asks only once, even though the drag sends ten move events.
		assertEquals("[2]", asked.toString());
	}

	@Test
	public void startsAgainAtPageTwoWhenInitialisedWithFreshData() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FDGridView grid = new FDGridView(activity);
		grid.setNumColumns(2);
		activity.setContentView(grid);
		final List<Integer> asked = new Vector<Integer>();
		// Each round initialises again with page-1 data and scrolls to the end (4 + 1 = 5 items);
		// "[2, 2]" shows that init resets the page count, since a count carried over would ask for
		// page 3.
		for (int round = 0; round < 2; round++) {
			grid.initFDGridView(rows(1, "CC3333", "33AA33", "3333CC", "CCAA00"), android.R.layout.activity_list_item,
					new String[] { "name", "image" }, new int[] { android.R.id.text1, android.R.id.icon },
					R.drawable.loading, null, "Sunnyface/grid", 200, true, page -> {
						asked.add(page);
						activity.runOnUiThread(() -> grid.updateData(rows(page, "AA33AA")));
					}, 3);
			// item() gives null until the grid has laid out position 3.
			waitUntil(() -> item(grid, 3) != null);
			View last = item(grid, 3);
			Finger.drag(grid, last.getLeft() + 10, last.getBottom() - 5, last.getLeft() + 10, last.getBottom() - 205);
			waitUntil(() -> grid.getCount() == 5);
		}
		assertEquals("[2, 2]", asked.toString());
	}

	@Test
	public void roundsTheCornersOfAPictureFromTheResources() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FDGridView grid = new FDGridView(activity);
		activity.setContentView(grid);
		HashMap<String, Object> row = new HashMap<String, Object>();
		// Here the image value is a drawable resource id rather than a URL.
		row.put("image", R.drawable.iv_new_item1);
		grid.initFDGridView(new ArrayList<HashMap<String, Object>>(Arrays.asList(row)), android.R.layout.activity_list_item,
				new String[] { "image" }, new int[] { android.R.id.icon }, R.drawable.loading, null, "Sunnyface/grid", 200,
				false, null, 1);
		grid.setRound(12);
		waitUntil(() -> item(grid, 0) != null);
		// >>> 24 takes the alpha byte of the ARGB pixel; 0 at the top-left corner means the
		// rounded corner was cut away to transparency.
		assertEquals(0, ((BitmapDrawable) icon(grid, 0).getDrawable()).getBitmap().getPixel(0, 0) >>> 24);
	}

	private static ArrayList<HashMap<String, Object>> rows(int page, String... colours) {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (String colour : colours) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			// Names count from 1 within each page, so the second colour of page 2 is named "Tea
			// 2.2".
			row.put("name", "Tea " + page + "." + (rows.size() + 1));
			row.put("image", "http://img.grid.example/img/" + colour + "/tea.png");
			rows.add(row);
		}
		return rows;
	}

	private static View item(FDGridView grid, int position) {
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private static ImageView icon(FDGridView grid, int position) {
		return (ImageView) item(grid, position).findViewById(android.R.id.icon);
	}

	private static String name(FDGridView grid, int position) {
		return ((TextView) item(grid, position).findViewById(android.R.id.text1)).getText().toString();
	}
}
