package host;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.internal.TextListener;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the backend stand-in, then the app from its launcher under Robolectric, and prints the
 * screen where the app waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		BackendServer backend = BackendServer.start(0);
		System.setProperty("rechargehalwa.base_url", backend.baseUrl());
		System.out.println("Backend stand-in at " + backend.baseUrl());
		JUnitCore junit = new JUnitCore();
		junit.addListener(new TextListener(System.out));
		boolean started = junit.run(Start.class).wasSuccessful();
		backend.stop();
		System.exit(started ? 0 : 1);
	}

	@Test
	public void start() {
		AppHost host = new AppHost("a1b2c3d4e5f60718");
		host.startApp();
		host.settle(3000, 30000);
		System.out.println(host.screen());
	}
}
