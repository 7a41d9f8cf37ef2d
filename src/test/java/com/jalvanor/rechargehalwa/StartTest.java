package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void launcherBringsUpSplashScreen() {
		assertTrue(host.startApp() instanceof SplashScreen);
	}

	@Test
	public void knownDeviceReachesNavigationDrawer() throws Exception {
		signUp("9876543210");
		host.startApp();
		assertTrue(host.runUntil(() -> host.top() instanceof NavigationDrawer, 20000));
		System.out.println(host.screen());
	}
}
