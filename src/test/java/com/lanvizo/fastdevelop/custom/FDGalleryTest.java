/*
 * Drives FDGallery with picture URLs whose path names the colour the test expects to see, and
 * reads that colour back from each ImageView. With a page size of 2, two pictures show, followed
 * by a "more" tile that loads the next page; refresh must rebuild the list from new URLs without
 * altering the caller's list.
 */
package com.lanvizo.fastdevelop.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class FDGalleryTest extends AppTest {

	@Test
	public void showsAPageOfPicturesAndTheMoreTileAddsTheNext() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FDGallery gallery = new FDGallery(activity);
		activity.setContentView(gallery);
		ArrayList<String> urls = new ArrayList<String>();
		for (String colour : Arrays.asList("CC3333", "33AA33", "3333CC", "CCAA00", "AA33AA")) {
			urls.add("http://img.gallery.example/img/" + colour + "/p.png");
		}
		gallery.initFDGallery(urls, "Sunnyface/gallery", null, ImageView.ScaleType.FIT_XY, 40, 40, R.drawable.loading, 2);
		// Pictures load in the background, so the wait checks both colours and not just the item
		// count.
		waitUntil(() -> shownColor(item(gallery, 0)) == 0xCC3333 && shownColor(item(gallery, 1)) == 0x33AA33);
		// two pictures, then the "more" tile
		assertEquals(3, gallery.getCount());
		View more = item(gallery, 2);

		// The click adds the next two of the five pictures, giving 4 pictures + the tile = 5; one
		// picture is still left, so the tile stays.
		more.performClick();
		waitUntil(() -> gallery.getCount() == 5 && shownColor(item(gallery, 2)) == 0x3333CC
				&& shownColor(item(gallery, 3)) == 0xCCAA00);
		// The tile must be the very same View, moved to the end rather than replaced.
		assertSame(more, item(gallery, 4));
	}

	@Test
	public void refreshShowsTheNewListAndLeavesTheCallersListAlone() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FDGallery gallery = new FDGallery(activity);
		activity.setContentView(gallery);
		ArrayList<String> first = urls("CC3333", "33AA33");
		gallery.initFDGallery(first, "Sunnyface/gallery", null, ImageView.ScaleType.FIT_XY, 40, 40, R.drawable.loading, 2);
		// Refreshing with the two pictures already shown leaves nothing more to load, so there is
		// no tile: count 2.
		gallery.refresh(first);
		waitUntil(() -> gallery.getCount() == 2 && shownColor(item(gallery, 1)) == 0x33AA33);
		// more pictures than the first page built: the more tile follows them
		gallery.refresh(urls("3333CC", "CCAA00", "AA33AA"));
		waitUntil(() -> gallery.getCount() == 3 && shownColor(item(gallery, 0)) == 0x3333CC && item(gallery, 2) != null);
		// Three pictures with a page of 2 give two pictures plus the tile = 3; the click puts the
		// last picture where the tile was, so the count stays 3.
		item(gallery, 2).performClick();
		waitUntil(() -> gallery.getCount() == 3 && shownColor(item(gallery, 2)) == 0xAA33AA);
		// fewer pictures than built
		gallery.refresh(urls("CCAA00"));
		waitUntil(() -> gallery.getCount() == 1 && shownColor(item(gallery, 0)) == 0xCCAA00);
		// The gallery was first fed the caller's list, yet that list must still hold its original
		// two URLs.
		assertEquals(2, first.size());
	}

	private static ArrayList<String> urls(String... colours) {
		ArrayList<String> urls = new ArrayList<String>();
		for (String colour : colours) {
			urls.add("http://img.gallery.example/img/" + colour + "/p.png");
		}
		return urls;
	}

	private static ImageView item(FDGallery gallery, int position) {
		// Only positions on screen have child views, so the index is offset by the first visible
		// position; an off-screen position gives null.
		return (ImageView) gallery.getChildAt(position - gallery.getFirstVisiblePosition());
	}
}
