/*
 * Expects getServerIP to return the loopback address the tests run against and to save it under
 * XMPP_HOST in client_preferences.
 */
package com.lanvizo.fastdevelop.push.xmpp;

import static org.junit.Assert.assertEquals;

import com.lanvizo.sunnyface.AppTest;

import org.junit.Test;

import java.net.InetAddress;

public class FDXmppPushTest extends AppTest {

	@Test
	public void getServerIPReturnsAndStoresThePushServersXmppHost() {
		String loopback = InetAddress.getLoopbackAddress().getHostAddress();
		assertEquals(loopback, FDXmppPush.getServerIP(context));
		// Mode 0 is MODE_PRIVATE; with null as the default, a missing entry fails the comparison.
		assertEquals(loopback, context.getSharedPreferences("client_preferences", 0).getString("XMPP_HOST", null));
	}
}
