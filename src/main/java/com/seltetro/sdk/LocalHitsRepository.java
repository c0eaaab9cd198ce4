package com.seltetro.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.location.DetectedActivity;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps hits and locations in the local database until they are uploaded. Runs on the SDK's worker
 * thread.
 */
public class LocalHitsRepository implements HitsRepository {

    private static final String TAG = "HitsRepository";

    private final LocalDatabase database;
    private final PreferencesManager preferences;
    private final SeltetroApi api;

    public LocalHitsRepository(LocalDatabase database, PreferencesManager preferences, SeltetroApi api) {
        this.database = database;
        this.preferences = preferences;
        this.api = api;
    }

    /**
     * The newest of the last known locations of the device's providers, or null without a location
     * permission or a fix.
     */
    @Nullable
    @SuppressWarnings("MissingPermission")
    public static Location lastLocation(@NonNull Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !PermissionUtils.hasEitherLocationPermission(context)) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private RequestInfo requestInfo(Context context) {
        return RequestInfo.read(context, preferences);
    }

    @Override
    public void trackBeaconHit(@NonNull Context context, @NonNull StoredBeacon beacon) {
        database.hitDao().insert(new TrackBody(context, beacon, lastLocation(context), preferences.isInForeground(),
                preferences.getDefaultInventoryTtl(), requestInfo(context)));
    }

    @Override
    public void trackGeofenceHit(@NonNull Context context, @NonNull StoredGeofence geofence) {
        database.hitDao().insert(new TrackBody(context, geofence, lastLocation(context), preferences.isInForeground(),
                preferences.getDefaultInventoryTtl(), requestInfo(context)));
    }

    @Override
    public void trackWifiHit(@NonNull Context context, @NonNull StoredWifi stored) {
        Location location = lastLocation(context);
        if (location == null) {
            // A Wi-Fi body needs a position; the scan gives none.
            location = new Location("wifi");
            location.setLatitude(stored.entity.getLatitude());
            location.setLongitude(stored.entity.getLongitude());
        }
        database.hitDao().insert(new TrackBody(context, stored, location, null, preferences.isInForeground(),
                preferences.getDefaultInventoryTtl(), requestInfo(context)));
    }

    /**
     * Records a click on a notification of the given priority as an SDK event.
     */
    @Override
    public void trackNotificationClicked(@NonNull Context context, @NonNull String priority) {
        TrackBody body = new TrackBody(context, lastLocation(context), preferences.isInForeground(), Trigger.EVENT_UNKNOWN,
                System.currentTimeMillis(), requestInfo(context));
        body.trigger.tagId = priority;
        database.hitDao().insert(body);
    }

    @Override
    public boolean flushBatchedLocations(@NonNull Context context) {
        List<BatchedLocation> locations = database.batchedLocationDao().getAll();
        if (!locations.isEmpty()) {
            try {
                api.post("locations", locations, Types.newParameterizedType(List.class, BatchedLocation.class), Object.class);
            } catch (IOException e) {
                SeltetroLog.e(TAG, "locations upload failed", e);
                return false;
            }
            database.batchedLocationDao().delete(locations);
        }
        return true;
    }

    @Override
    public boolean flushExpiredHits(@NonNull Context context) {
        database.hitDao().deleteExpired(System.currentTimeMillis());
        return true;
    }

    /**
     * Keeps the most probable of the detected activities.
     */
    @Override
    public void reportActivities(@NonNull List<DetectedActivity> detectedActivities) {
        DetectedActivity best = null;
        for (DetectedActivity activity : detectedActivities) {
            if (best == null || activity.getConfidence() > best.getConfidence()) {
                best = activity;
            }
        }
        if (best != null) {
            preferences.setGeoMotionData(best.getType(), best.getConfidence());
        }
    }

    @Override
    public void reportLocations(@NonNull List<Location> locations) {
        List<BatchedLocation> batch = new ArrayList<>(locations.size());
        for (Location location : locations) {
            batch.add(new BatchedLocation(location));
        }
        database.batchedLocationDao().insert(batch);
    }
}
