package com.jalvanor.rechargehalwa;

import backend.BackendServer;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets a fresh backend stand-in, the setting pointing the app at it, and a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendServer backend;
	protected AppHost host;

	@Before
	public void startBackend() {
		backend = BackendServer.start(0);
		System.setProperty("rechargehalwa.base_url", backend.baseUrl());
		host = new AppHost("a1b2c3d4e5f60718");
	}

	@After
	public void stopBackend() {
		backend.stop();
	}
}
