/*
 * Tests MainConfigFetch.getConfig, which builds a MainConfig from the JSON stored under mainConfig
 * in the default shared preferences. Keys in the stored JSON replace the defaults and absent keys
 * keep them, while text that does not parse gives the whole default config.
 */
package io.vallelin.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.vallelin.common.config.MainConfig;

@RunWith(RobolectricTestRunner.class)
public class MainConfigFetchTest {

	/**
	 * commit writes synchronously so getConfig reads this JSON at once; each call overwrites the
	 * value the other test stored.
	 */
	private MainConfig fetch(String json) {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("mainConfig", json).commit();
		return MainConfigFetch.INSTANCE.getConfig(context);
	}

	@Test
	public void storedJsonOverridesDefaults() {
		MainConfig config = fetch("{\"sdks\":{\"placed\":{\"enabled\":1}},"
				+ "\"android\":{\"isLocal\":false,\"logLevel\":3,\"beacon\":{\"minimumSizeBatchToSend\":7}}}");
		assertTrue(config.getAndroid().isNotLocal());
		assertEquals(3, config.getAndroid().getLogLevel());
		assertEquals(7, config.getAndroid().getBcnConfig().getMinimumSizeBatchToSend());
		// interval is not in the JSON, so it keeps its default of 600_000 ms.
		assertEquals(600_000L, config.getAndroid().getInterval());
		assertTrue(config.getSdks().getPlced().isEnabled());
	}

	@Test
	public void unparsableJsonGivesTheDefaultConfig() {
		MainConfig config = fetch("{not json");
		// Both values are the defaults, the opposite of what the other test stores.
		assertTrue(config.getAndroid().isLocal());
		assertEquals(6, config.getAndroid().getLogLevel());
	}
}
