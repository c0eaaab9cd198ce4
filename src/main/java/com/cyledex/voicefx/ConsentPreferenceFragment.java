package com.cyledex.voicefx;

import android.os.Bundle;

/**
 * The three consent switches: personalized ads, Google Analytics and partners analytics.
 */
public class ConsentPreferenceFragment extends android.preference.PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.consent_preferences);
	}
}
