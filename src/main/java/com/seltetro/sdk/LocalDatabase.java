/*
 * Declares the Room database holding stored geofences, wifi networks and beacons with their
 * states, track bodies, around-me triggers and batched locations, and exposes one DAO per data
 * area whose implementation Room supplies.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * Any schema change to these entities requires raising the version number.
 */
@Database(entities = {
        GeofenceEntity.class,
        WifiEntity.class,
        BeaconEntity.class,
        GeofenceState.class,
        WifiState.class,
        BeaconState.class,
        TrackBody.class,
        AroundMeTrigger.class,
        BatchedLocation.class
}, version = 12)
public abstract class LocalDatabase extends RoomDatabase {
    public abstract BatchedLocationDao batchedLocationDao();
    public abstract GeofenceDao geofenceDao();
    public abstract WifiDao wifiDao();
    public abstract BeaconDao beaconDao();
    public abstract HitDao hitDao();
    public abstract AroundMeTriggerDao aroundMeTriggerDao();
}
