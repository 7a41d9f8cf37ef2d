/*
 * Checks that the launcher intent opens SplashScreen first.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void launcherBringsUpSplashScreen() {
		assertTrue(host.startApp() instanceof SplashScreen);
	}
}
