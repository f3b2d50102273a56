/*
 * Exercises FDViewPager as a picture pager and as a pager of bound layouts. As a picture pager it
 * asks for more pictures near the end and reports taps and page changes. As a layout pager it
 * builds its pages from row maps. Pages are found by the picture index in each page view's tag,
 * because the pager keeps only a few page views at a time.
 */
package com.lanvizo.fastdevelop.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvizo.fastdevelop.listener.FDOnPageChangeListener;
import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class FDViewPagerTest extends AppTest {

	@Test
	public void swipesThroughThePicturesLoadingMoreAndReportsThePage() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FDViewPager pager = new FDViewPager(activity);
		activity.setContentView(pager);
		final List<String> events = new Vector<String>();
		final List<Integer> asked = new Vector<Integer>();
		// Three picture URLs go in, along with a tap listener that receives the picture index and
		// a callback that records the page asked for and appends one picture on the main thread.
		pager.initFDViewPagerWithImageView(urls("CC3333", "33AA33", "3333CC"), "Sunnyface/pager", R.drawable.loading, 200,
				index -> events.add("tap " + index), true, 2, page -> {
					asked.add(page);
					activity.runOnUiThread(() -> pager.updateData(urls("CCAA00")));
				});
		pager.setFDOnPageChangeListener(new FDOnPageChangeListener() {
			public void onPageSelected(int position) {
				events.add("page " + position);
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		waitUntil(() -> shownColor(page(pager, 0)) == 0xCC3333);

		// one page before the end the next page of pictures is asked for
		Finger.drag(pager, 310, 100, 10, 100);
		// After the first swipe the pager is on index 1 of 3, one before the end, so page 2 is
		// asked for and one URL is added: count 4.
		waitUntil(() -> pager.getAdapter().getCount() == 4);
		Finger.drag(pager, 310, 100, 10, 100);
		// Two more swipes reach index 3, the picture that was added.
		Finger.drag(pager, 310, 100, 10, 100);
		waitUntil(() -> shownColor(page(pager, 3)) == 0xCCAA00);
		page(pager, 3).performClick();
		// Events arrive in order: one selection per swipe, then the tap with the index of the
		// tapped page.
		assertEquals("[page 1, page 2, page 3, tap 3]", events.toString());
		assertEquals("[2]", asked.toString());
	}

	@Test
	public void eachPageShowsOnlyItsOwnItemsTexts() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FDViewPager pager = new FDViewPager(activity);
		activity.setContentView(pager);
		ArrayList<HashMap<String, Object>> tips = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> tip = new HashMap<String, Object>();
			// likes runs from 10 to 14, and only the first four tips get a title.
			tip.put("likes", 10 + i);
			if (i < 4) {
				tip.put("title", "Tip " + i);
			}
			tips.add(tip);
		}
		pager.initFDViewPager(tips, android.R.layout.simple_list_item_2, new String[] { "title", "likes" },
				new int[] { android.R.id.text1, android.R.id.text2 }, "Sunnyface/pager", 200, R.drawable.loading, null,
				false, null, null);
		// The first page has been bound once its likes text reads "10".
		waitUntil(() -> "10".equals(text(pager, 0, android.R.id.text2)));
		for (int i = 0; i < 4; i++) {
			Finger.drag(pager, 310, 100, 10, 100);
		}
		waitUntil(() -> pager.getCurrentItem() == 4);
		// the last tip has no title: its page, the first one's view again, shows none
		assertEquals("", text(pager, 4, android.R.id.text1));
		assertEquals("14", text(pager, 4, android.R.id.text2));
	}

	private static String text(FDViewPager pager, int index, int id) {
		return ((TextView) page(pager, index).findViewById(id)).getText().toString();
	}

	private static ArrayList<Object> urls(String... colours) {
		ArrayList<Object> urls = new ArrayList<Object>();
		for (String colour : colours) {
			urls.add("http://img.pager.example/img/" + colour + "/banner.png");
		}
		return urls;
	}

	/** The page view showing picture index (its tag under the library's key). */
	@SuppressWarnings("unchecked")
	private static <T extends View> T page(FDViewPager pager, int index) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag(com.lanvizo.fastdevelop.R.drawable.icon))) {
				return (T) pager.getChildAt(i);
			}
		}
		// When no such page exists yet, a fresh empty ImageView is returned; shownColor reads it
		// as 0 and waitUntil keeps polling.
		return (T) new ImageView(pager.getContext());
	}
}
