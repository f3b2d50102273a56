/*
 * Launches the welcome screen as a new user, lets the main looper run once, prints every visible
 * non-empty text and writes the window to a PNG.
 */
package com.lanvizo.sunnyface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvizo.sunnyface.activity.WellcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not a test; README: mvn -q -Pstart test): with the stub server running, launches
 * WellcomeActivity in Robolectric as a new user, prints the texts on the first screen and saves
 * a PNG of its window to target/start-screen.png.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		final WellcomeActivity activity = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
		// The always-true condition still idles the main looper once, so work posted during setup
		// runs before the texts are read.
		waitUntil(() -> true);
		View window = activity.getWindow().getDecorView();
		System.out.println("Sunnyface, first screen:");
		printTexts(window);
		// The qualifiers give a 360×640 dp screen at xhdpi, two pixels per dp, so the window
		// bitmap is about 720×1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("window saved to " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped along with its whole subtree, so texts inside GONE
		// or INVISIBLE containers are never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
