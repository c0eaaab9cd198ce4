/*
 * Checks that getGoogleAdvertisingId returns the id stored by cacheGaid when the live lookup
 * fails, using a private gaid preferences file of the Robolectric application.
 */
package io.vallelin.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertiserUtilsTest {

	@Test
	public void failedAdvertisingIdLookupFallsBackToTheCachedId() {
		Context context = RuntimeEnvironment.getApplication();
		// A separate gaid file keeps the cached id apart from the default preferences.
		SharedPreferences prefs = context.getSharedPreferences("gaid", Context.MODE_PRIVATE);
		AdvertiserUtils.cacheGaid(prefs, "cached-id", true);
		// no Play services here: the lookup throws and the cached id is returned
		assertEquals("cached-id", AdvertiserUtils.getGoogleAdvertisingId(context, prefs));
	}
}
