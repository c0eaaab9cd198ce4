/*
 * Contract for recording hits on beacons, geofences and wifi entries, and notification clicks. It
 * also covers flushing batched locations and expired hits, each returning a boolean, and reporting
 * detected activities and locations.
 */
package com.seltetro.sdk;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.google.android.gms.location.DetectedActivity;

import java.util.List;

public interface HitsRepository {

    void trackBeaconHit(@NonNull Context context, @NonNull StoredBeacon beacon);

    void trackGeofenceHit(@NonNull Context context, @NonNull StoredGeofence geofence);

    void trackWifiHit(@NonNull Context context, @NonNull StoredWifi stored);

    void trackNotificationClicked(@NonNull Context context, @NonNull String priority);

    boolean flushBatchedLocations(@NonNull Context context);

    boolean flushExpiredHits(@NonNull Context context);

    void reportActivities(@NonNull List<DetectedActivity> detectedActivities);

    void reportLocations(@NonNull List<Location> locations);
}
