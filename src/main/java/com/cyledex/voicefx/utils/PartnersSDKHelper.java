/*
 * Switches analytics and partner SDK collection on or off according to the user's choices, and
 * records each consent decision as a Firebase Analytics event. initPartnersSDK applies two
 * independent flags: consent drives the two partner SDKs and activate drives Firebase collection.
 * consentPartnersSDK enables Firebase collection so that the consent event is logged, then sets
 * collection back to the stored preference.
 */
package com.cyledex.voicefx.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyledex.voicefx.VoiceFXApplication;

import io.vallelin.locs.initialize.AndroidValleLin;
import com.seltetro.sdk.Seltetro;

import java.util.Date;

public class PartnersSDKHelper {

    private static final String TAG = "PartnersSDKHelper";

    /**
     * The flags act independently: for example, activate=true with consent=false keeps Firebase
     * collecting while both partner SDKs are shut down or stopped.
     */
    public static void initPartnersSDK(Application application, boolean activate, boolean consent) {

        if (consent) {
            AndroidValleLin.initialize(application);
        } else {
            // The shutdown callback is empty, so the reported shutdown status is not acted on.
            AndroidValleLin.shutdownAndDisable(application, shutdownStatus -> { });
        }

        if (activate) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(application);
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        } else {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(application);
            firebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }

        if (consent) {
            Seltetro.with(application);
        } else {
            Seltetro.stopScanning(application);
        }
    }

    public static void consentPartnersSDK(Application application, boolean consent) {

        String deviceId;
        String idType;

        // The advertising id is preferred; when it is null, the value from getDeviceId_2 is sent
        // instead, and id_type records which kind was used.
        String adId = VoiceFXApplication.getAdId();
        if (adId != null) {
            deviceId = adId;
            idType = "adId";
        } else {
            deviceId = VoiceFXApplication.getDeviceId_2();
            idType = "androidId";
        }

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(application);
        // Collection is forced on before logging, so the consent event is recorded even when the
        // user has turned analytics off.
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        Bundle bundle = new Bundle();
        bundle.putString("identifier", deviceId);
        bundle.putString("id_type", idType);
        // Milliseconds since the epoch at the moment the decision is logged.
        bundle.putLong("timestamp", new Date().getTime());
        bundle.putBoolean("consent_value", consent);

        firebaseAnalytics.logEvent("analytics_partners_consent", bundle);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        // Sets collection to the saved choice, defaulting to enabled when no preference has been
        // stored.
        firebaseAnalytics.setAnalyticsCollectionEnabled(sharedPreferences.getBoolean("consent_google_analytics_value", true));

    }


}
