/*
 * Common base of the Robolectric tests. Before each test it starts the stub server, clears the
 * server's data and resets the app's static state, so no test sees another's leftovers. Native
 * graphics mode gives real bitmap pixels, which shownColor needs to read what a view shows.
 * waitUntil is how tests wait: it runs posted main-thread work and polls a condition while
 * background threads load.
 */
package com.lanvizo.sunnyface;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvizo.sunnyface.activity.GoodsActivity;
import com.lanvizo.sunnyface.activity.WellcomeActivity;
import com.lanvizo.sunnyface.db.DBUtil;
import com.lanvizo.sunnyface.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.nio.IntBuffer;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stub server runs (the JVM's proxy setting points at it), its data
 * and the app's stored state start fresh, and waitUntil lets background requests finish.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	protected Context context;
	protected StubServer server;

	@Before
	public void freshState() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Host support: the native graphics runtime looks up its NIO classes once, the first time a
		// buffer crosses JNI; done here on the main thread, not on an image loader's thread.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(IntBuffer.allocate(1));
		server = StubServer.start();
		server.data.reset();
		// Each constant's value doubles as the name of a static field, which is set to null so
		// that no cached value from an earlier test's application remains.
		for (String prefs : new String[] { SharedPreferencesUtil.SP_MEMBER, SharedPreferencesUtil.SP_IMAGE,
				SharedPreferencesUtil.SP_RECEIVER }) {
			ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, prefs, null);
		}
		// These statics survive between tests in the same JVM, so each is set back to false.
		ReflectionHelpers.setStaticField(WellcomeActivity.class, "isVisitorContinue", false);
		ReflectionHelpers.setStaticField(WellcomeActivity.class, "newBreakFlag", false);
		// the cart database handle is a static of the app's; each test has a new app
		ReflectionHelpers.setStaticField(DBUtil.class, "instance", null);
		ReflectionHelpers.setStaticField(GoodsActivity.class, "isBigImage", false);
	}

	/** Runs the main looper and waits for background work until the condition holds (10 s at most). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Wall-clock deadline; fail() throws an AssertionError, so the loop never runs past it,
		// and an exception thrown by the condition ends the wait at once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling the main looper runs the tasks that background threads have posted, such as
			// binding a loaded picture.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			// The short sleep gives background threads time to work between checks.
			Thread.sleep(20);
		}
	}

	/** Types text into an EditText of the activity, as a user would. */
	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The colour at the middle of the bitmap an ImageView shows, or 0 when it shows none. */
	protected static int shownColor(ImageView view) {
		Drawable drawable = view.getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// The mask drops alpha so the result compares directly with 0xRRGGBB constants; a black
		// centre also reads 0, the same as no bitmap.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
	}
}
