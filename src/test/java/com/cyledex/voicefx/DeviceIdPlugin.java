package com.cyledex.voicefx;

import android.provider.Settings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Gives the Robolectric device the ANDROID_ID that a real device always has, before the
 * application starts.
 */
public class DeviceIdPlugin implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "3f2b7c1d5e6a8b90");
	}
}
