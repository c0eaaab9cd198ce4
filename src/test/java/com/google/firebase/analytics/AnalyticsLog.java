/*
 * Reads back what the FirebaseAnalytics instance of this package recorded: whether collection is
 * enabled and, by event name, the logged bundles that ScreensTest checks.
 */
package com.google.firebase.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** What the analytics stand-in kept, for the tests. */
public final class AnalyticsLog {

	public static boolean collectionEnabled() {
		return FirebaseAnalytics.getInstance(null).collectionEnabled;
	}

	/**
	 * Returns a new list on each call, empty when nothing matches; name must not be null, since
	 * equals is called on it.
	 */
	public static List<Bundle> events(String name) {
		List<Bundle> found = new ArrayList<>();
		for (Bundle event : FirebaseAnalytics.getInstance(null).events) {
			if (name.equals(event.getString("event_name"))) {
				found.add(event);
			}
		}
		return found;
	}
}
