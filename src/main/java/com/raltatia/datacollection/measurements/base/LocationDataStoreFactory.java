/*
 * Picks the location source for the measurements based on the current configuration. When fused
 * location is enabled, it returns one shared FusedLocationDataStore, wiring its clients, settings,
 * preferences and callback on first use before starting location updates. Otherwise it returns the
 * shared GoogleApiLocationDataStore. Because both paths return singletons, callers can create a
 * new factory on every call and still reach the same store.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;

import com.google.android.gms.location.LocationServices;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.configurations.Config;

public class LocationDataStoreFactory {

    public LocationDataStoreFactory() {
    }

    /**
     * @return {@link GoogleApiLocationDataStore} or {@link FusedLocationDataStore}
     * depending on the given {@link Config}.
     */
    public LocationDataStore getLocationDataStore() {
        Config config = ConfigManager.getInstance().config;
        // The config is read on every call, so a configuration change switches the returned store
        // the next time a caller asks.
        if (config.useFusedLocation()) {
            Context context = RaltaTiaNdcSdk.context;
            PreferenceManager preferenceManager = PreferenceManager.InstanceHolder.INSTANCE;
            PermissionsManager permissionsManager = PermissionsManager.SingletonHolder.INSTANCE;
            FusedLocationDataStore fusedLocationDataStore = FusedLocationDataStore.InstanceHolder.INSTANCE;
            // Set up the shared fused store on first use
            if (fusedLocationDataStore.fusedLocationProviderClient == null) {
                fusedLocationDataStore.permissionsManager = permissionsManager;
                fusedLocationDataStore.userLocationSettings = new UserLocationSettings();
                // This client also serves as the set-up marker tested above, so later calls skip
                // this block.
                fusedLocationDataStore.fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
                fusedLocationDataStore.settingsClient = LocationServices.getSettingsClient(context);
                fusedLocationDataStore.preferenceManager = preferenceManager;
                fusedLocationDataStore.config = config;
                // Seeds the store with the location saved in preferences, so a previously saved
                // location is available before the first update arrives.
                fusedLocationDataStore.lastLocation = preferenceManager.getLastLocation();
                fusedLocationDataStore.locationCallback = new FusedLocationDataStore$1(fusedLocationDataStore);
                // Called only after every field above is assigned, and only on this first-use
                // path.
                fusedLocationDataStore.startLocationUpdates();
            }
            return fusedLocationDataStore;
        } else {
            return GoogleApiLocationDataStore.InstanceHolder.INSTANCE;
        }
    }
}
