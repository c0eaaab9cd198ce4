/*
 * Shared base for platform location stores: it keeps config, a preference manager, the last known
 * location and the registered listeners. The constructor restores the last location from
 * preferences, so preferenceManager must be non-null. createLocationRequest turns config values
 * into a request whose priority is passed in by the caller. notifyListeners pushes the current
 * lastLocation to each registered listener.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationRequest;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.configurations.Config;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base location data store object to receive location updates.
 * Platform specific implementations are required to handle updates from their respective
 * platform location services e.g GMS
 */
public abstract class BaseLocationDataStore implements LocationDataStore {

    /**
     * Copy-on-write lets listeners be added or removed while notifyListeners iterates, without
     * ConcurrentModificationException; each loop sees a snapshot.
     */
    public CopyOnWriteArrayList<LocationDataStoreListener> locationListeners;

    public long lastUpdateTime;

    public TimeFixedLocation lastLocation;
    public Config config;
    public LocationSettings locationSettings;
    public HandlerThread handlerThread;
    public PreferenceManager preferenceManager;

    public BaseLocationDataStore(@NonNull Config config, PreferenceManager preferenceManager) {
        this.config = config;
        this.preferenceManager = preferenceManager;
        locationSettings = new LocationSettings();
        locationListeners = new CopyOnWriteArrayList<>();
        // Must run after preferenceManager is assigned, since it reads from it.
        loadLastLocation();
    }

    @NonNull
    public final LocationRequest createLocationRequest(int type) {
        LocationRequest request = new LocationRequest();
        request.setInterval(config.getLocationRequestInterval());
        request.setFastestInterval(config.getLocationRequestFastestInterval());

        long expr = config.getLocationRequestExpirationDuration();

        // A zero or negative expiration leaves the request's default in place; the same holds for
        // numUpdates below.
        if (expr > 0) {
            request.setExpirationDuration(expr);
        }

        int numUpdates = config.getLocationRequestNumUpdates();
        if (numUpdates > 0) {
            request.setNumUpdates(numUpdates);
        }

        // The type argument is used directly as the request priority constant.
        request.setPriority(type);

        return request;
    }

    public void notifyListeners() {
        Long time = Thread.currentThread().getId();
        Looper looper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();

        // lastLocation is passed as is, so listeners may receive null if nothing was stored.
        for (LocationDataStoreListener listener : locationListeners) {
            listener.onLocationUpdated(lastLocation);
        }
    }

    /**
     * retrieves last known device location from the preference manager
     */
    public final void loadLastLocation() {
        lastLocation = preferenceManager.getLastLocation();
    }
}
