package com.cyledex.voicefx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import com.cyledex.utils.filedirectorychooser.FileDirectoryActivity;
import com.cyledex.voicefx.preference.SeekBarPreference;
import com.cyledex.voicefx.service.VoiceFXService;
import com.cyledex.voicefx.utils.AdHelper;
import com.cyledex.voicefx.utils.AppConfigHelper;
import com.cyledex.voicefx.utils.InAppConfig;
import com.eggheadgames.inapppayments.TestStore;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.AnalyticsLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The app's screens and dialogs other than the audio jobs, each run from the app's start.
 */
@RunWith(AppRunner.class)
public class ScreensTest {

	private AppHost host;

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(host.app);
	}

	private VoiceFXActivity startWithoutWhatsNew() {
		host = new AppHost();
		prefs().edit().putBoolean("skip_whatsnew_message", true).commit();
		return host.startToMainScreen();
	}

	private static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a button of the latest dialog: BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
	private static void tap(int button) {
		latestDialog().findViewById(button == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1
				: button == DialogInterface.BUTTON_NEGATIVE ? android.R.id.button2 : android.R.id.button3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(PreferenceFragment settings, String key) {
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
	}

	private PreferenceFragment openSettings(VoiceFXActivity main) {
		host.openDrawerItem(main, R.id.nav_settings);
		return (PreferenceFragment) host.runUntil(PreferenceActivity.class, 1000)
				.getFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void settingsShowTheirValuesReportAChangeAndReset() {
		PreferenceFragment settings = openSettings(startWithoutWhatsNew());
		Preference port = settings.findPreference("server_port_value");
		assertEquals("Audio bitrate: 128 Kbit/s", settings.findPreference("bitrate_audio_value").getTitle());
		assertEquals("Server port: 5555", port.getTitle());

		prefs().edit().putString("server_port_value", "8080").commit();
		assertEquals("Server port: 8080", port.getTitle());
		// A bitrate out of range is kept in range.
		((SeekBarPreference) settings.findPreference("bitrate_audio_value")).setValue(1000);
		assertEquals(320, prefs().getInt("bitrate_audio_value", 0));

		Activity activity = settings.getActivity();
		shadowOf(activity).clickMenuItem(R.id.menu_reset_prefs);
		tap(DialogInterface.BUTTON_POSITIVE);
		host.step();
		assertEquals("5555", prefs().getString("server_port_value", null));
		assertEquals(128, prefs().getInt("bitrate_audio_value", 0));
		assertEquals("Settings reset", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		activity.onBackPressed();
		host.runUntil(VoiceFXActivity.class, 1000);
	}

	@Test
	public void settingsEntriesOpenAboutLicencesPrivacyDataSettingsAndTheStore() {
		PreferenceFragment settings = openSettings(startWithoutWhatsNew());
		click(settings, "about_value");
		assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString()
				.startsWith("VoiceFX changes your voice"));
		click(settings, "soft_licenses_value");
		assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString()
				.contains("NanoHTTPD"));

		click(settings, "privacy_policy_value");
		WebViewActivity web = host.runUntil(WebViewActivity.class, 1000);
		assertEquals("https://www.example.com/voicefx/privacy.html", web.getIntent().getDataString());
		web.finish();

		host.runUntil(PreferenceActivity.class, 1000);
		click(settings, "data_settings_value");
		ConsentActivity consent = host.runUntil(ConsentActivity.class, 1000);
		consent.onBackPressed();
		host.runUntil(PreferenceActivity.class, 1000);

		click(settings, "app_link_camstream_value");
		host.step();
		assertEquals("market://details?id=com.cyledex.camstream&referrer=utm_source%3Dvoicefx_app",
				host.outside.get(0).getDataString());
	}

	@Test
	public void recordingFolderIsChosenInTheFolderChooser() {
		PreferenceFragment settings = openSettings(startWithoutWhatsNew());
		File folder = new File(PreferenceActivity.defaultFileRecordingPath, "takes");
		assertTrue(folder.mkdirs());
		click(settings, "file_recording_path_value");
		FileDirectoryActivity chooser = host.runUntil(FileDirectoryActivity.class, 1000);
		ListView list = chooser.findViewById(android.R.id.list);
		TextView path = chooser.findViewById(R.id.path);
		assertEquals(PreferenceActivity.defaultFileRecordingPath, path.getText().toString());
		// Navigation rows come first, then the folders.
		list.performItemClick(null, list.getCount() - 1, 0);
		assertEquals(folder.getPath(), path.getText().toString());
		chooser.findViewById(R.id.fdButtonSelect).performClick();
		host.runUntil(PreferenceActivity.class, 1000);
		assertEquals(folder.getPath(), prefs().getString("file_recording_path_value", null));
	}

	@Test
	public void consentSettingsAreSavedAndTheNextStartReadsThemBack() {
		host = new AppHost();
		host.launch();
		host.runUntil(ConsentActivity.class, 10000).findViewById(R.id.tv_settings).performClick();
		ConsentPreferenceActivity consentPrefs = host.runUntil(ConsentPreferenceActivity.class, 1000);
		ConsentPreferenceFragment fragment = (ConsentPreferenceFragment) consentPrefs.getFragmentManager()
				.findFragmentById(android.R.id.content);
		((SwitchPreference) fragment.findPreference("consent_personalized_ads_value")).setChecked(false);
		((SwitchPreference) fragment.findPreference("consent_google_analytics_value")).setChecked(false);
		consentPrefs.onBackPressed();
		tap(DialogInterface.BUTTON_POSITIVE);
		host.runUntil(VoiceFXActivity.class, 15000);

		assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(host.app).getConsentStatus());
		assertFalse(prefs().getBoolean("consent_google_analytics_value", true));
		assertTrue(prefs().getBoolean("consent_partners_analytics_value", false));
		Bundle event = last(AnalyticsLog.events("analytics_partners_consent"));
		assertTrue(event.getBoolean("consent_value"));
		assertEquals("adId".equals(event.getString("id_type")) ? VoiceFXApplication.getAdId()
				: VoiceFXApplication.getDeviceId_2(), event.getString("identifier"));
		assertFalse(AnalyticsLog.collectionEnabled());

		// The next start applies the stored choice: partners allowed, Google Analytics not.
		prefs().edit().putBoolean("consent_google_analytics_value", true).commit();
		host.app.onCreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AnalyticsLog.collectionEnabled());
		prefs().edit().putBoolean("consent_google_analytics_value", false).commit();
		host.app.onCreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AnalyticsLog.collectionEnabled());
	}

	private static Bundle last(List<Bundle> events) {
		assertFalse(events.isEmpty());
		return events.get(events.size() - 1);
	}

	@Test
	public void purchaseStaysUnpaidUntilTheStoreCompletesItThenTheAppRestartsAsPro() {
		VoiceFXActivity main = startWithoutWhatsNew();
		host.openDrawerItem(main, R.id.nav_get_pro_version);
		latestDialog().findViewById(R.id.purchase_pro_button).performClick();
		host.step();
		assertTrue(VoiceFXActivity.isFreeVersion());
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.bannerView)).getChildCount());

		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			TestStore.completePurchase(InAppConfig.SKU_VOICEFX_PRO);
			throw new AssertionError("the app did not restart");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		Intent restart = shadowOf(host.app).getNextStartedActivityForResult().intent;
		assertEquals(StartupSplashActivity.class.getName(), restart.getComponent().getClassName());

		// The new process: the store restores the purchase, so the pro version stays.
		host = new AppHost();
		try {
			host.launch(restart);
			VoiceFXActivity pro = host.runUntil(VoiceFXActivity.class, 15000);
			host.step();
			assertFalse(VoiceFXActivity.isFreeVersion());
			assertEquals(pro.getString(R.string.license_upgrade_message), ShadowToast.getTextOfLatestToast());
			assertEquals(0, ((LinearLayout) pro.findViewById(R.id.bannerView)).getChildCount());
			VoiceFXService service = Robolectric.buildService(VoiceFXService.class).create().get();
			assertEquals("robot_2", service.getVoiceFXList().get(4).getId());
		} finally {
			TestStore.reset();
		}
	}

	@Test
	public void inviteExitAndWhatsNewDialogs() {
		host = new AppHost();
		VoiceFXActivity main = host.startToMainScreen();
		Dialog whatsNew = latestDialog();
		assertTrue(((TextView) whatsNew.findViewById(R.id.alert_message)).getText().toString()
				.startsWith("Version 3.6"));
		((CheckBox) whatsNew.findViewById(R.id.alert_checkbox)).setChecked(true);
		tap(DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs().getBoolean("skip_whatsnew_message", false));

		host.openDrawerItem(main, R.id.nav_invites);
		host.step();
		Intent invite = host.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invite.getAction());
		assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getString(R.string.invitation_link)));

		host.openDrawerItem(main, R.id.nav_exit);
		tap(DialogInterface.BUTTON_POSITIVE);
		host.step();
		assertTrue(main.isDestroyed());
		assertNull(host.top());
	}

	@Test
	public void rateSplashAndRateDialogShowAfterTheirLaunchCounts() {
		host = new AppHost();
		prefs().edit().putBoolean("skip_whatsnew_message", true).putInt("splash_rate_wait_count", 2).commit();
		host.app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 4)
				.putLong("date_firstlaunch", System.currentTimeMillis() - Duration.ofDays(4).toMillis()).commit();
		host.startToMainScreen();
		tap(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(host.app.getSharedPreferences("apprater", 0).getLong("date_firstlaunch", 0)
				> System.currentTimeMillis() - 1000);

		SplashActivity splash = host.runUntil(SplashActivity.class, 1000);
		assertEquals(1, prefs().getInt("splash_rate_launch_count", 0));
		// Free users get the close button only after its timeout.
		assertEquals(View.GONE, splash.findViewById(R.id.splash_close_image).getVisibility());
		splash.findViewById(R.id.splash_store_image).performClick();
		host.step();
		assertEquals(2, prefs().getInt("splash_rate_launch_count", 0));
		assertEquals("market://details?id=com.cyledex.voicefx&referrer=utm_source%3Dvoicefx_app",
				host.outside.get(0).getDataString());
		assertTrue(host.top() instanceof VoiceFXActivity);
	}

	@Test
	public void adsCountActionsThenShowTheAfterPipelineAndStartupAds() {
		VoiceFXActivity main = startWithoutWhatsNew();
		assertEquals(1, AdHelper.adsShownBeforeAskToBuy);
		// Ten taps of the record button: five recordings, the last one stopped at ten actions.
		for (int i = 0; i < 10; i++) {
			main.findViewById(R.id.record_button).performClick();
			host.step();
		}
		assertEquals(0, AdHelper.adShowActionsCount);
		assertEquals(2, AdHelper.adsShownBeforeAskToBuy);

		// Back from the settings, the startup ad waits for its interval since the last ad.
		openSettings(main).getActivity().onBackPressed();
		host.runUntil(VoiceFXActivity.class, 1000);
		assertFalse(AdHelper.startupAdShown);
		// AdHelper reads the wall clock: the last ad is moved 46 s back.
		ReflectionHelpers.setStaticField(AdHelper.class, "lastTimeAdShown", System.currentTimeMillis() - 46000);
		openSettings(main).getActivity().onBackPressed();
		host.runUntil(VoiceFXActivity.class, 1000);
		assertTrue(AdHelper.startupAdShown);
		assertEquals(3, AdHelper.adsShownBeforeAskToBuy);
	}

	@Test
	public void appConfigurationIsReadFromTheConfiguredServerWithinItsLimits() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String[] config = {"{app_config:{cau:true}, ad_config:{show_splash_ad:false, show_startup_ad:false,"
				+ " startup_ad_inter:20000, ad_actions_count:7}, splash_config:{srs:11, srw:3}}"};
		server.createContext("/app_config/voicefx.json", exchange -> {
			byte[] body = config[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		host = new AppHost();
		prefs().edit().putString("app_config_url_value", "http://"
				+ InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/app_config/")
				.putBoolean("skip_whatsnew_message", true).commit();
		ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		try {
			host.startToMainScreen();
			// No splash ad: the loading splash is skipped.
			assertEquals(Arrays.asList("StartupSplashActivity", "ConsentActivity", "VoiceFXActivity"), host.screens);
			assertTrue(AppConfigHelper.isConsentAllUsers());
			assertFalse(AppConfigHelper.isShowStartupAd());
			assertEquals(7, AppConfigHelper.getAdActionsCountBeforeShown());
			assertEquals(3, AppConfigHelper.getSplashRateWait());
			// Out of range or missing: the values stay as they were.
			assertEquals(45000, AppConfigHelper.getStartupAdIntervalTimeMs());
			assertEquals(2, AppConfigHelper.getSplashRateShow());
			assertEquals(9000, AppConfigHelper.getSplashCloseImageTimeout());

			// Offline, nothing is read.
			config[0] = "{ad_config:{ad_actions_count:12}}";
			shadowOf(connectivity).setActiveNetworkInfo(null);
			AppConfigHelper.loadAppConfiguration(host.app, null);
			assertEquals(7, AppConfigHelper.getAdActionsCountBeforeShown());
		} finally {
			// Back to the defaults for the other tests of this process.
			config[0] = "{app_config:{cau:false}, ad_config:{show_splash_ad:true, show_startup_ad:true,"
					+ " startup_ad_inter:45000, ad_actions_count:10}, splash_config:{srs:2, srw:2, scit:9000}}";
			shadowOf(connectivity).setActiveNetworkInfo(network);
			AppConfigHelper.loadAppConfiguration(host.app, null);
			server.stop(0);
		}
		assertEquals(10, AppConfigHelper.getAdActionsCountBeforeShown());
	}
}
