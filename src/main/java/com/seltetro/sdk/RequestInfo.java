package com.seltetro.sdk;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * What a request tells about the device beyond what the request body reads itself: its advertising
 * id (the Android id where Play services are absent), the limit-ad-tracking flag, the app's custom
 * id and the last detected motion. Read on a worker thread, once per request.
 */
public class RequestInfo {

    public final String deviceId;
    public final Boolean limitAdTracking;
    public final String customId;
    public final GeoMotionData motion;

    public RequestInfo(String deviceId, Boolean limitAdTracking, String customId, GeoMotionData motion) {
        this.deviceId = deviceId;
        this.limitAdTracking = limitAdTracking;
        this.customId = customId;
        this.motion = motion;
    }

    public static RequestInfo read(@NonNull Context context, @NonNull PreferencesManager preferences) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return new RequestInfo(info.getId(), info.isLimitAdTrackingEnabled(), preferences.getCustomId(), preferences.getGeoMotionData());
        } catch (Exception e) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return new RequestInfo(androidId, null, preferences.getCustomId(), preferences.getGeoMotionData());
        }
    }
}
