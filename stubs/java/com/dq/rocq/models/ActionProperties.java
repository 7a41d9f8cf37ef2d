// Stand-in for the Rocq analytics SDK's ActionProperties, which can't be had here: one key and
// value attached to an event.
package com.dq.rocq.models;

public class ActionProperties {
	private final String key, value;

	public ActionProperties(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
