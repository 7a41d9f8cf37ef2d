/*
 * A plain holder with a getter and a setter for each field. Every value is a String and stays null
 * until its setter is called; nothing here checks or converts the values.
 */
package com.jalvanor.rechargehalwa;

/**
 * One clicked offer waiting for its install: the row DataBaseAdapter keeps and LaunchApp reads.
 */
public class LaunchDetails {
	/**
	 * Credits and ids are kept as text, so any arithmetic or comparison is left to the code that
	 * reads them.
	 */
	private String packageName, appCredits, appId, appName, appOfferId;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppCredits() {
		return appCredits;
	}

	public void setAppCredits(String appCredits) {
		this.appCredits = appCredits;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppOfferId() {
		return appOfferId;
	}

	public void setAppOfferId(String appOfferId) {
		this.appOfferId = appOfferId;
	}
}
