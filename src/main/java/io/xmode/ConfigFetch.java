/*
 * Loads the beacon settings from the JSON saved under the key mainConfig in the app's default
 * SharedPreferences. It parses that JSON with Gson into MainConfig and takes android.beacon from
 * it. When no string is stored, or Gson returns null, a fresh MainConfig supplies the defaults
 * instead.
 */
package io.xmode;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class ConfigFetch {
    private  static final String TAG = BcnConfig.class.getSimpleName();


    private static void ls(String message) {
    }

    private static BcnConfig convertSDKStringToBeaconConfig(String string) {
        // Gson throws on malformed JSON and nothing here catches it, so the exception reaches the
        // caller.
        MainConfig mainConfig = new Gson().fromJson(string, MainConfig.class);
        if (mainConfig == null) {
            mainConfig = new MainConfig();
        }

        return mainConfig.getAndroid().getBcnConfig();
    }

    public static BcnConfig getBeaconConfigFromSharedPrefs(Context context) {
        String sdkConfigAsStringFromSharedPrefs = getSDKConfigAsStringFromSharedPrefs(context);
        if (sdkConfigAsStringFromSharedPrefs == null) {
            MainConfig mainConfig = new MainConfig();
            return mainConfig.getAndroid().getBcnConfig();
        }
        return convertSDKStringToBeaconConfig(sdkConfigAsStringFromSharedPrefs);
    }


    public static int getMinimumSizeBatchToSend(Context context) {
        BcnConfig beaconConfig = getBeaconConfigFromSharedPrefs(context);
        if (beaconConfig == null) {
            MainConfig mainConfig = new MainConfig();
            beaconConfig = mainConfig.getAndroid().getBcnConfig();
        }

        return beaconConfig.getMinimumSizeBatchToSend();
    }


    private static String getSDKConfigAsStringFromSharedPrefs(Context context) {
        SharedPreferences sharedPrefsMainConfig = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The null default marks that no configuration has been saved yet.
        return sharedPrefsMainConfig.getString("mainConfig", null);
    }

}
