package com.jalvanor.rechargehalwa;

import backend.BackendServer;
import host.AppHost;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets a fresh backend stand-in, the setting pointing the app at it, and a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String DEVICE_ID = "a1b2c3d4e5f60718";
	protected BackendServer backend;
	protected AppHost host;

	@Before
	public void startBackend() {
		backend = BackendServer.start(0);
		System.setProperty("rechargehalwa.base_url", backend.baseUrl());
		host = new AppHost(DEVICE_ID);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** The app's own preferences, "myPrefs". */
	protected SharedPreferences prefs() {
		return host.app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	/** Posts one call to the backend as the app does: WS and WSH, both Base64. */
	protected JSONObject call(String params) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl()).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("WSH", base64("user_email:test|user_password:test"));
		connection.getOutputStream().write(
				("WS=" + URLEncoder.encode(base64(params), "UTF-8")).getBytes("UTF-8"));
		try (Scanner reply = new Scanner(connection.getInputStream(), "ISO-8859-1")) {
			return new JSONObject(reply.useDelimiter("\\A").next());
		}
	}

	private static String base64(String text) throws Exception {
		return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
	}

	/** Makes this device a known user on the backend, as a finished registration does. */
	protected JSONObject signUp(String phone) throws Exception {
		return call("method:signup|user_device_id:" + DEVICE_ID + "|user_phone:" + phone
				+ "|user_referral_code:");
	}
}
