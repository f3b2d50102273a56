/*
 * Checks how WaterFallView lays out FlowView items in two columns 300 px wide. Each item takes the
 * column width and gets a height that follows its picture's shape. Each new item goes into the
 * shortest column, and on a tie it goes into the leftmost one.
 */
package com.lanvizo.fastdevelop.waterfall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

public class WaterFallViewTest extends AppTest {

	@Test
	public void itemsTakeTheirColumnsWidthAndFillTheShortestColumn() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WaterFallView waterfall = new WaterFallView(activity);
		LinearLayout container = new LinearLayout(activity);
		waterfall.addView(container);
		WaterFallOption option = new WaterFallOption(300, 2);
		// The container is a child of the waterfall, and once set in the option it holds one
		// LinearLayout per column, as the checks below read it.
		option.waterFallContainer = container;
		waterfall.setOption(option);
		activity.setContentView(waterfall);
		// The loader gets ic_launcher as its default image, the drawable whose square shape the
		// size check below relies on.
		FDImageLoader images = FDImageLoader.getInstance(activity, "Sunnyface/flow", 600, R.drawable.ic_launcher, null, false, null);
		for (int i = 0; i < 3; i++) {
			FlowView item = new FlowView(activity, images, waterfall);
			item.setItemWidth(300);
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("image", "http://img.flow.example/img/CC3333/tea" + i + ".png");
			row.put("name", "Green tea " + i);
			item.initViews(row, R.layout.item_goods_gallery, new String[] { "image", "name" }, new int[] { R.id.iv, R.id.tv });
		}
		// The wait ends once column 1 holds its item.
		waitUntil(() -> ((LinearLayout) container.getChildAt(1)).getChildCount() == 1);

		// a square picture scales to 300×300; the third item goes under the first
		Drawable picture = activity.getResources().getDrawable(R.drawable.ic_launcher);
		assertEquals(picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
		LinearLayout first = (LinearLayout) container.getChildAt(0);
		assertEquals(2, first.getChildCount());
		FlowView third = (FlowView) first.getChildAt(1);
		// Column 0, row 1: both columns are tied at one 300-high item each, and the tie goes to
		// the first column.
		assertEquals("0 1 300x300", third.getColumnIndex() + " " + third.getRowIndex() + " " + third.getWidth() + "x" + third.getHeight());
		assertEquals("Green tea 2", ((TextView) third.findViewById(R.id.tv)).getText().toString());
	}
}
