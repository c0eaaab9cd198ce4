package com.cyledex.voicefx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.cyledex.voicefx.utils.AdHelper;
import com.cyledex.voicefx.utils.AppConfigHelper;
import com.cyledex.voicefx.utils.UIHelper;

/**
 * Launcher. It loads the app configuration, asks for consent when it is needed, shows the loading
 * splash (and through it the splash ad) to free users, then opens the main screen. Started with
 * ACTIVITY_PARAM_FINISH it only closes, which ends a cleared task; started with
 * ACTIVITY_PARAM_CONTINUE, after the splash ad, it goes straight to the main screen.
 */
public class StartupSplashActivity extends Activity {

	public static String ACTIVITY_PARAM_FINISH = "ACTIVITY_PARAM_FINISH";
	public static String ACTIVITY_PARAM_CONTINUE = "ACTIVITY_PARAM_CONTINUE";
	private static final int CONSENT_REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getBooleanExtra(ACTIVITY_PARAM_FINISH, false)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);
		findViewById(R.id.splash_rate_layout).setVisibility(View.GONE);

		// The configuration is fetched from the network, so it is loaded off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppConfigHelper.loadAppConfiguration(StartupSplashActivity.this, new AppConfigHelper.Callback() {
					@Override
					public void onConfigLoaded() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								askConsentOrStartApp();
							}
						});
					}
				});
			}
		}).start();
	}

	private void askConsentOrStartApp() {
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		if ((consentInformation.isRequestLocationInEeaOrUnknown() || AppConfigHelper.isConsentAllUsers())
				&& consentInformation.getConsentStatus() == ConsentStatus.UNKNOWN) {
			startActivityForResult(new Intent(this, ConsentActivity.class), CONSENT_REQUEST_CODE);
		} else {
			startApp();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CONSENT_REQUEST_CODE) {
			startApp();
		}
	}

	private void startApp() {
		// The stored flag, as VoiceFXActivity keeps it in its own preferences.
		boolean isFreeVersion = !getSharedPreferences("VoiceFXActivity", MODE_PRIVATE)
				.getBoolean("isVoiceFXPro_value", false);
		if (isFreeVersion
				&& !getIntent().getBooleanExtra(ACTIVITY_PARAM_CONTINUE, false)
				&& AdHelper.canShowSplashAd()) {
			boolean showPersonalizedAds = PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean("consent_personalized_ads_value", true);
			AdHelper.initAds(this, showPersonalizedAds);
			Intent intent = new Intent(this, SplashActivity.class);
			intent.putExtra(SplashActivity.ACTIVITY_PARAM_IS_FREE_VERSION, true);
			intent.putExtra(VoiceFXActivity.ACTIVITY_PARAM_APP_LICENSE_UPDATE,
					getIntent().getBooleanExtra(VoiceFXActivity.ACTIVITY_PARAM_APP_LICENSE_UPDATE, false));
			startActivity(intent);
		} else {
			UIHelper.startVoiceFXActivity(this);
		}
		finish();
	}
}
