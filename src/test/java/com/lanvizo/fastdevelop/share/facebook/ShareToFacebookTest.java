/*
 * Checks that constructing the share object alone carries the share through authorisation and
 * publishing, ending in the success toast.
 */
package com.lanvizo.fastdevelop.share.facebook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanvizo.sunnyface.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareToFacebookTest extends AppTest {

	@Test
	public void aShareIsAuthorisedAndPublished() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		new ShareToFacebook(caller, "http://img.share.example/img/3366CC/tea.png", "http://www.sunnyface.example/",
				"Rose tea today", "sunnyface-app");
		// the publish dialog's success message ("shared")
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
