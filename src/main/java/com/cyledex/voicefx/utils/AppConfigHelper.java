/*
 * Holds settings for ads, consent and the splash screen in static fields that start with built-in
 * defaults. loadAppConfiguration overwrites them from a JSON document fetched over the network.
 * That fetch returns its result directly, so the call runs on the caller's thread until parsing
 * ends. Each key is read on its own, so a missing or mistyped key keeps its default, and numeric
 * values outside fixed ranges are ignored. The other classes read the results through the getters.
 * The callback fires whether or not anything was loaded.
 */
package com.cyledex.voicefx.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cyledex.voicefx.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigHelper {

    private static final String TAG = "AppConfigHelper";

    /**
     * These defaults stay in force when the device is offline, the fetch fails or a key is absent.
     */
    private static int splashCloseImageTimeout = 9000;
    private static int splashRateShow = 2;
    private static int splashRateWait = 2;
    private static int startupAdIntervalTimeMs = 45000;
    private static boolean consentAllUsers = false;
    private static boolean showSplashAd = true;
    private static boolean showStartupAd = true;
    private static int adActionsCountBeforeShown = 10;

    /**
     * The callback runs after an offline check, a failed fetch or a successful parse alike, so
     * callers can always move on.
     */
    public static void loadAppConfiguration(Context context, Callback callback) {
        if (NetworkHelper.isOnline(context)) {
            // The file name comes from a string resource; the folder from a setting, with the
            // configuration server as default.
            String url = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("app_config_url_value", "https://app-config.example/app_config/")
                    + context.getString(R.string.online_config_file);
            // A null result skips all parsing and keeps every current value.
            JSONObject json = new JSONUtils().getJSONFromUrl(url);
            if (json != null) {
                try {
                    // In org.json a missing section throws instead of returning null. The catch
                    // below then leaves that section's defaults unchanged.
                    JSONObject appConfig = json.getJSONObject("app_config");
                    if (appConfig != null) {
                        try {
                            // consent for all users
                            consentAllUsers = appConfig.getBoolean("cau");
                        } catch (JSONException ex) {
                        }
                    }
                } catch (JSONException ex) {
                }
                try {
                    JSONObject adConfig = json.getJSONObject("ad_config");
                    if (adConfig != null) {
                        try {
                            showSplashAd = adConfig.getBoolean("show_splash_ad");
                        } catch (JSONException ex) {
                            // ignore json exception
                        }
                        try {
                            showStartupAd = adConfig.getBoolean("show_startup_ad");
                        } catch (JSONException ex) {
                            // ignore json exception
                        }
                        try {
                            // For example, 20000 is rejected and 60000 is stored.
                            int adInterTime = adConfig.getInt("startup_ad_inter");
                            // limit between 30 and 150 seconds to avoid invalid server config
                            if (adInterTime >= 30000 && adInterTime <= 150000) {
                                startupAdIntervalTimeMs = adInterTime;
                            }
                        } catch (JSONException ex) {
                            // ignore json exception
                        }
                        // This read has no inner try, so a missing key jumps to the outer catch.
                        // Because it comes last, the values read earlier in this section are
                        // already stored.
                        int adActionsCount = adConfig.getInt("ad_actions_count");
                        // limit between 5 and 25 to avoid invalid server config
                        if (adActionsCount >= 5 && adActionsCount <= 25) {
                            adActionsCountBeforeShown = adActionsCount;
                        }
                    }
                } catch (JSONException ex) {
                }
                try {
                    JSONObject splashConfig = json.getJSONObject("splash_config");
                    if (splashConfig != null) {
                        try {
                            // The local variable shadows the field, so the assignment names the
                            // class explicitly.
                            int splashRateShow = splashConfig.getInt("srs");
                            // limit between 2 and 10 to avoid invalid server config
                            if (splashRateShow >= 2 && splashRateShow <= 10) {
                                AppConfigHelper.splashRateShow = splashRateShow;
                            }
                        } catch (JSONException ex) {
                            // ignore json exception
                        }
                        try {
                            int splashRateWait = splashConfig.getInt("srw");
                            // limit between 0 and 6 to avoid invalid server config
                            if (splashRateWait >= 0 && splashRateWait <= 6) {
                                AppConfigHelper.splashRateWait = splashRateWait;
                            }
                        } catch (JSONException ex) {
                            // ignore json exception
                        }
                        // This read is also last and unguarded. Any non-negative value is
                        // accepted, with no upper bound.
                        int splashCloseImageTimeout = splashConfig.getInt("scit");
                        if (splashCloseImageTimeout >= 0) {
                            AppConfigHelper.splashCloseImageTimeout = splashCloseImageTimeout;
                        }
                    }
                } catch (JSONException ex) {
                }
            }
        }
        if (callback != null) {
            callback.onConfigLoaded();
        }
    }

    public static int getAdActionsCountBeforeShown() {
        return adActionsCountBeforeShown;
    }

    public static int getSplashCloseImageTimeout() {
        return splashCloseImageTimeout;
    }

    public static int getSplashRateShow() {
        return splashRateShow;
    }

    public static int getSplashRateWait() {
        return splashRateWait;
    }

    public static int getStartupAdIntervalTimeMs() {
        return startupAdIntervalTimeMs;
    }

    public static boolean isConsentAllUsers() {
        return consentAllUsers;
    }

    public static boolean isShowSplashAd() {
        return showSplashAd;
    }

    public static boolean isShowStartupAd() {
        return showStartupAd;
    }

    /**
     * Callers subclass this and override onConfigLoaded; the default body does nothing.
     */
    abstract public static class Callback {

        public void onConfigLoaded() {
        }
    }
}
