/*
 * Sets up the app process on launch: it stores an MD5 hash of the device's Android ID, looks up
 * the advertising ID on a background thread, and clears stored consent choices when upgrading from
 * an older app version. It then asks the consent SDK for the user's status and decides whether to
 * start the partner SDKs. The static adId and deviceId fields are filled here and read through the
 * two static getters. The upgrade cleanup is committed synchronously before the consent request,
 * so the consent callbacks read the preferences after the cleanup.
 */
package com.cyledex.voicefx;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyledex.voicefx.utils.AppConfigHelper;
import com.cyledex.voicefx.utils.InAppConfig;
import com.cyledex.voicefx.utils.PartnersSDKHelper;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VoiceFXApplication extends MultiDexApplication {

  private static final String TAG = "VoiceFXApplication";

  private static String adId;

  private static String deviceId;

  /**
   * Hashes the string's bytes (default charset) and writes each digest byte as two lowercase hex
   * digits, giving 32 characters. If MD5 is unavailable, it returns the empty string.
   */
  private static final String md5(final String str) {
    String result = "";
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(str.getBytes());
      byte[] resultBytes = digest.digest();
      StringBuffer stringBuffer = new StringBuffer();
      for (int i = 0; i < resultBytes.length; i++) {
        String hex = Integer.toHexString(0xff & resultBytes[i]);
        // A byte below 16 gives only one hex digit, so a leading zero is added: 0x0A becomes "0a",
        // not "a".
        while (hex.length() < 2) {
          hex = "0" + hex;
        }
        stringBuffer.append(hex);
      }
      result = stringBuffer.toString();
    } catch (NoSuchAlgorithmException err) {
      err.printStackTrace();
    }
    return result;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    // Stored as the uppercase 32-character hex digest, for example "0A1B..." rather than
    // "0a1b...".
    deviceId = md5(android_id).toUpperCase();

    // The advertising ID lookup blocks, so it runs off the main thread. Any of the caught failures
    // leaves adId at its previous value, which is null on a fresh process.
    AsyncTask.execute(() -> {
      try {
        AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(VoiceFXApplication.this);
        adId = advertisingIdInfo != null ? advertisingIdInfo.getId() : null;
      } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException
              | IOException ignore) {
      }
    });
    InAppConfig.init();
    FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
    final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);


    PackageInfo packageInfo;
    try {
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      packageInfo = null;
    }

    if (packageInfo != null) {
      final int currentAppVersion = packageInfo.versionCode;
      // A result of 0 means no version code has been stored yet.
      int oldAppVersion = sharedPrefs.getInt("app_version_code_value", 0);
      // Reset stored consent choices when upgrading from a version older than 36
      if ((oldAppVersion > 0 || sharedPrefs.contains("consent_partners_analytics_value")) && oldAppVersion < 36) {
        // This is reached for a stored version from 1 to 35, or for 0 when a partners-consent key
        // exists. A fresh install (0 and no key) or a stored version of 36 or higher skips it.
        // commit() writes synchronously, so the removed keys are gone before any consent callback
        // reads them.
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.UNKNOWN);
        this.getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE).edit().clear().commit();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove("consent_personalized_ads_value");
        editor.remove("consent_google_analytics_value");
        editor.remove("consent_partners_analytics_value");
        editor.commit();
      }
      // The current version is written on every launch, so once 36 or higher is stored, the reset
      // never runs again.
      SharedPreferences.Editor editor = sharedPrefs.edit();
      editor.putInt("app_version_code_value", currentAppVersion);
      editor.apply();
    }

    final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
    String[] publisherIds = { "pub-0000000000000000" };
    consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
      @Override
      public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // In the EEA, in an unknown region, or when consent is required for all users, partners
        // start only once the user has decided: the status is known or a Google analytics choice
        // is stored. Outside that case, both flags are forced to true.
        if (consentInformation.isRequestLocationInEeaOrUnknown() || AppConfigHelper.isConsentAllUsers()) {
          if (consentStatus != ConsentStatus.UNKNOWN || sharedPrefs.contains("consent_google_analytics_value")) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(VoiceFXApplication.this);
            // Stored choices win. Without a stored choice, each flag defaults to whether the
            // status is PERSONALIZED, so NON_PERSONALIZED gives false and partners are skipped.
            boolean allowPartnersAnalytics = sharedPref.getBoolean("consent_partners_analytics_value", consentStatus == ConsentStatus.PERSONALIZED);
            boolean allowGoogleAnalytics = sharedPref.getBoolean("consent_google_analytics_value", consentStatus == ConsentStatus.PERSONALIZED);
            if (allowPartnersAnalytics) {
              PartnersSDKHelper.initPartnersSDK(VoiceFXApplication.this, allowGoogleAnalytics, allowPartnersAnalytics);
            }
          }
        } else {
          PartnersSDKHelper.initPartnersSDK(VoiceFXApplication.this, true, true);
        }
      }

      @Override
      public void onFailedToUpdateConsentInfo(String errorDescription) {
        Log.e(TAG, "Failed to update consent info: " + errorDescription);
        // Falls back to the last status cached by ConsentInformation and applies the same
        // preference rules, without the region check.
        ConsentStatus consentStatus = consentInformation.getConsentStatus();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(VoiceFXApplication.this);
        boolean allowPartnersAnalytics = sharedPref.getBoolean("consent_partners_analytics_value", consentStatus == ConsentStatus.PERSONALIZED);
        boolean allowGoogleAnalytics = sharedPref.getBoolean("consent_google_analytics_value", consentStatus == ConsentStatus.PERSONALIZED);
        if (allowPartnersAnalytics) {
          PartnersSDKHelper.initPartnersSDK(VoiceFXApplication.this, allowGoogleAnalytics, allowPartnersAnalytics);
        }
      }
    });
  }

  /**
   * Returns null until the background lookup finishes, or for good if it failed.
   */
  public static String getAdId() {
    return adId;
  }

  public static String getDeviceId_2() {
    return deviceId;
  }
}
