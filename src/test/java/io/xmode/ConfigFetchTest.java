/*
 * Checks that getMinimumSizeBatchToSend returns 20 when no config is stored and the beacon value
 * once JSON is stored under mainConfig in the default preferences.
 */
package io.xmode;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest {

	@Test
	public void batchSizeComesFromTheStoredConfigElseTheDefault() {
		Context context = RuntimeEnvironment.getApplication();
		// This call must come before the write, since only with nothing stored is the default
		// returned.
		assertEquals(20, ConfigFetch.getMinimumSizeBatchToSend(context));
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("mainConfig", "{\"android\":{\"beacon\":{\"minimumSizeBatchToSend\":7}}}").commit();
		assertEquals(7, ConfigFetch.getMinimumSizeBatchToSend(context));
	}
}
