package com.seltetro.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.seltetro.sdk.geofence.GeofenceKit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's engine, built once by {@link Seltetro#with}: it holds the settings, the local
 * database, the back-end client and the job scheduler, hands them to the kits of the
 * configuration, and runs the inventory and settings updates, the uploads and the click tracking
 * on one worker thread. The app's start and stop of its activities reach it through
 * {@link LifecycleListener}.
 */
public class SdkCore implements LifecycleOwner {

    private static final String TAG = "SdkCore";
    public static final int PERMISSIONS_REQUEST_CODE = 0x5e17;
    private static final String[] SDK_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Values of {@link NearbyItemDto#inventoryType}, the tens of the trigger events.
     */
    public static final int INVENTORY_BEACON = 1;
    public static final int INVENTORY_GEOFENCE = 2;
    public static final int INVENTORY_WIFI = 3;

    public final SeltetroConfig config;
    public final SharedPreferencesManager preferences;
    public final LocalDatabase database;
    public final HitsRepository hitsRepository;
    public final JobDispatcher jobDispatcher;
    public final SeltetroApi api;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r, "seltetro");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Context context;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final Set<Activity> startedActivities = new HashSet<>();

    /**
     * @param config null for all kits, started at once
     */
    public SdkCore(@NonNull Context context, @Nullable SeltetroConfig config) {
        this.context = context;
        this.config = config != null ? config : new SeltetroConfig.Builder().allKits().build();
        SeltetroLog.debugEnabled = NotificationUtils.debugEnabled = this.config.isDebugLogs();
        preferences = new SharedPreferencesManager(context);
        preferences.setForegroundOnly(this.config.isForegroundOnly());
        preferences.setStartImmediately(this.config.isStartImmediately());
        api = new SeltetroApi(preferences);
        database = Room.databaseBuilder(context, LocalDatabase.class, "seltetro.db").fallbackToDestructiveMigration().build();
        hitsRepository = new LocalHitsRepository(database, preferences, api);
        jobDispatcher = new JobDispatcher(context, preferences);
        DataRepositories repositories = new DataRepositories(database, hitsRepository);
        for (Kit kit : kits()) {
            kit.init(context, preferences, repositories, jobDispatcher, executor);
        }
    }

    private Kit[] kits() {
        return config.getKits() != null ? config.getKits() : new Kit[0];
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Follows the app's activities into and out of the foreground, then starts scanning if the
     * configuration says so, or if the app started it in an earlier run and did not stop it.
     */
    public void start(@NonNull Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (startedActivities.add(activity) && startedActivities.size() == 1) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (startedActivities.remove(activity) && startedActivities.isEmpty()) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                onActivityStopped(activity);
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        });
        lifecycle.addObserver(new LifecycleListener(context));
        boolean startedBefore = !preferences.isFirstOpen() && !preferences.isStopped();
        preferences.setIsFirstOpen(false);
        if (config.isStartImmediately() || startedBefore) {
            startScanning(context);
        }
    }

    public void startScanning(@NonNull Context context) {
        preferences.setStopped(false);
        jobDispatcher.scheduleAll();
        for (Kit kit : kits()) {
            if (kit instanceof ScanningKit) {
                ((ScanningKit) kit).startScanning(context);
            }
        }
    }

    public void stopScanning(@NonNull Context context) {
        preferences.setStopped(true);
        jobDispatcher.cancelAll();
        for (Kit kit : kits()) {
            if (kit instanceof ScanningKit) {
                ((ScanningKit) kit).stopScanning(context);
            }
        }
    }

    public boolean isStopped() {
        return preferences.isStopped();
    }

    /**
     * @return the SDK's permissions that the app does not hold yet, which are requested
     */
    public String[] requestPermissions(@NonNull Activity activity) {
        return requestPermissions(activity, SDK_PERMISSIONS);
    }

    public String[] requestPermissions(@NonNull Activity activity, @NonNull String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        String[] request = missing.toArray(new String[0]);
        if (request.length > 0) {
            ActivityCompat.requestPermissions(activity, request, PERMISSIONS_REQUEST_CODE);
        }
        return request;
    }

    public boolean hasSdkPermissions(@NonNull Context context) {
        return PermissionUtils.hasEitherLocationPermission(context);
    }

    /**
     * A permission granted on the SDK's request restarts the kits, which can now scan.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST_CODE || isStopped()) {
            return;
        }
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                startScanning(context);
                return;
            }
        }
    }

    public void setCustomId(String customId) {
        preferences.setCustomId(customId);
    }

    public String getCustomId() {
        return preferences.getCustomId();
    }

    @Nullable
    public WakeupGeofence getWakeupGeofence() {
        Location center = preferences.getWakeupGeofenceCenter();
        return center != null ? new WakeupGeofence(center.getLatitude(), center.getLongitude(), preferences.getWakeupGeofenceRadius()) : null;
    }

    /**
     * Asks the back end for the inventory around the location (the device's last known one when
     * null), stores it in place of the old one with the wake-up geofence, and sends
     * {@link Seltetro#ACTION_INVENTORY_UPDATED}. The callback gets whether it worked.
     */
    public void updateInventory(@NonNull final Context context, @Nullable final Location location, @NonNull final SeltetroRequestCallback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    Location at = location != null ? location : LocalHitsRepository.lastLocation(context);
                    ApiRequestBody body = new ApiRequestBody(context, at, preferences.isInForeground(), RequestInfo.read(context, preferences));
                    NearbyResponse nearby = api.post("nearby", body, ApiRequestBody.class, NearbyResponse.class);
                    storeInventory(nearby);
                    if (at != null) {
                        hitsRepository.reportLocations(Collections.singletonList(at));
                        jobDispatcher.schedule(LocationsUploadJobService.class, LocationsUploadJobService.JOB_TAG);
                    }
                    context.sendBroadcast(new Intent(Seltetro.ACTION_INVENTORY_UPDATED).setPackage(context.getPackageName()));
                    if (!isStopped()) {
                        for (Kit kit : kits()) {
                            if (kit instanceof GeofenceKit) {
                                ((GeofenceKit) kit).startScanning(context);
                            }
                        }
                    }
                    done = true;
                } catch (IOException | RuntimeException e) {
                    SeltetroLog.e(TAG, "The inventory update failed", e);
                }
                callback.onResult(done);
            }
        });
    }

    private void storeInventory(NearbyResponse nearby) {
        final List<GeofenceEntity> geofences = new ArrayList<>();
        final List<WifiEntity> wifis = new ArrayList<>();
        final List<BeaconEntity> beacons = new ArrayList<>();
        if (nearby.inventory != null) {
            for (NearbyItemDto item : nearby.inventory) {
                if (item.inventoryType == INVENTORY_GEOFENCE) {
                    geofences.add(new GeofenceEntity(item));
                } else if (item.inventoryType == INVENTORY_WIFI) {
                    wifis.add(new WifiEntity(item));
                } else if (item.inventoryType == INVENTORY_BEACON) {
                    beacons.add(new BeaconEntity(item));
                }
            }
        }
        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                database.geofenceDao().syncGeofences(geofences);
                database.wifiDao().replaceAll(wifis);
                database.beaconDao().replaceAll(beacons);
            }
        });
        if (nearby.wakeup != null && nearby.wakeup.latitude != null && nearby.wakeup.longitude != null) {
            Location center = new Location("seltetro");
            center.setLatitude(nearby.wakeup.latitude);
            center.setLongitude(nearby.wakeup.longitude);
            preferences.setWakeupGeofenceCenter(center);
            preferences.setWakeupGeofenceRadius(nearby.wakeup.radius != null ? nearby.wakeup.radius : 0);
        }
        preferences.setLastUpdateThreshold(nearby.threshold);
        if (nearby.interval > 0) {
            preferences.setLastUpdateInterval(TimeUnit.SECONDS.toMillis(nearby.interval));
        }
    }

    /**
     * Reads the remote settings into the preferences (times come in seconds) and schedules the
     * recurring jobs again with the new intervals.
     */
    public void updateRemoteSettings(@NonNull final Context context, @NonNull final SeltetroRequestCallback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    applySettings(api.get("settings", RemoteSettingsResponse.class));
                    if (!isStopped()) {
                        jobDispatcher.scheduleRecurringJobs();
                    }
                    done = true;
                } catch (IOException | RuntimeException e) {
                    SeltetroLog.e(TAG, "The settings update failed", e);
                }
                callback.onResult(done);
            }
        });
    }

    private static Long millis(Integer seconds) {
        return seconds != null ? TimeUnit.SECONDS.toMillis(seconds) : null;
    }

    private void applySettings(RemoteSettingsResponse settings) {
        if (settings.notification != null) {
            for (NotificationSettings notification : settings.notification) {
                if (NotificationSettings.TYPE_ROLLBAR.equals(notification.type)) {
                    preferences.setRollbarToken(notification.token);
                    preferences.setCrashReportingEnabled(notification.token != null);
                }
            }
        }
        if (settings.location != null) {
            if (settings.location.updateInterval != null) preferences.setLocationUpdateInterval(millis(settings.location.updateInterval));
            if (settings.location.uploadInterval != null) preferences.setLocationsUploadInterval(millis(settings.location.uploadInterval));
        }
        if (settings.wifi != null) {
            if (settings.wifi.dwellDelay != null) preferences.setDefaultWifiDwellDelay(millis(settings.wifi.dwellDelay));
            if (settings.wifi.scanInterval != null) preferences.setWifiScanInterval(millis(settings.wifi.scanInterval));
        }
        if (settings.barometer != null && settings.barometer.enabled != null) {
            preferences.setBarometerEnabled(settings.barometer.enabled);
        }
        if (settings.beacon != null) {
            if (settings.beacon.scanDuration != null) preferences.setBeaconScanDuration(millis(settings.beacon.scanDuration));
            if (settings.beacon.scanInterval != null) preferences.setBeaconScanInterval(millis(settings.beacon.scanInterval));
            if (settings.beacon.reportDelay != null) preferences.setBeaconScanReportDelay(millis(settings.beacon.reportDelay));
            if (settings.beacon.nearDistance != null) preferences.setBeaconNearDistance(settings.beacon.nearDistance);
            if (settings.beacon.dwellDelay != null) preferences.setDefaultBeaconDwellDelay(millis(settings.beacon.dwellDelay));
            if (settings.beacon.hoverDelay != null) preferences.setDefaultBeaconHoverDelay(millis(settings.beacon.hoverDelay));
        }
        if (settings.hit != null && settings.hit.uploadInterval != null) {
            preferences.setHitUploadInterval(millis(settings.hit.uploadInterval));
        }
        if (settings.geofence != null && settings.geofence.dwellDelay != null) {
            preferences.setDefaultGeofenceDwellDelay(millis(settings.geofence.dwellDelay));
        }
        if (settings.settings != null && settings.settings.updateInterval != null) {
            preferences.setSettingsUpdateInterval(millis(settings.settings.updateInterval));
        }
        if (settings.inventory != null) {
            if (settings.inventory.ttl != null) preferences.setDefaultInventoryTtl(millis(settings.inventory.ttl));
            if (settings.inventory.updateInterval != null) preferences.setLastUpdateInterval(millis(settings.inventory.updateInterval));
        }
    }

    /**
     * Drops the expired hits, then posts the others and removes them once the back end has them.
     */
    public void uploadHits(@NonNull final Context context, @NonNull final SeltetroRequestCallback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    hitsRepository.flushExpiredHits(context);
                    List<TrackBody> hits = database.hitDao().getAll();
                    if (!hits.isEmpty()) {
                        api.post("hits", hits, com.squareup.moshi.Types.newParameterizedType(List.class, TrackBody.class), Object.class);
                        database.hitDao().delete(hits);
                    }
                    done = true;
                } catch (IOException | RuntimeException e) {
                    SeltetroLog.e(TAG, "The hits upload failed", e);
                }
                callback.onResult(done);
            }
        });
    }

    public void uploadLocations(@NonNull final Context context, @NonNull final SeltetroRequestCallback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResult(hitsRepository.flushBatchedLocations(context));
            }
        });
    }

    /**
     * Opens the tracking URL of a clicked notification.
     */
    public void track(@NonNull Context context, @NonNull final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    api.track(url);
                } catch (IOException | RuntimeException e) {
                    SeltetroLog.e(TAG, "The click was not tracked", e);
                }
            }
        });
    }

    /**
     * The kits learn whether they scan only in the foreground.
     */
    public void onAppEnteredForeground(@NonNull Context context) {
        preferences.setIsInForeground(true);
        if (!isStopped()) {
            for (Kit kit : kits()) {
                if (kit instanceof ScanningKit) {
                    ((ScanningKit) kit).onAppDidEnterForeground(context, preferences.isForegroundOnly());
                }
            }
        }
    }

    public void onAppExitedForeground(@NonNull Context context) {
        preferences.setIsInForeground(false);
        if (!isStopped()) {
            for (Kit kit : kits()) {
                if (kit instanceof ScanningKit) {
                    ((ScanningKit) kit).onAppDidExitForeground(context, preferences.isForegroundOnly());
                }
            }
        }
    }
}
