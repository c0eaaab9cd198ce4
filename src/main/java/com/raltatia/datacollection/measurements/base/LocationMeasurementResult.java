package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.io.Serializable;

/**
 * A Saveable with no state of its own that reads the location data store while it is being
 * serialized. The values therefore describe the store at save time, not at measurement time. Each
 * SaveableField becomes one key. LOC_ENABLED is always filled, and the location fields become null
 * when no location exists. Several numeric fields that are zero or less are stored as null.
 */
public class LocationMeasurementResult implements Saveable, Serializable {

    @NonNull
    @Override
    public ContentValues toContentValues(@NonNull ContentValues contentValues) {

        for (SaveableField saveableField :
                SaveableField.values()) {

            String key = saveableField.getName();
            // The store is looked up again for each field, and the location is read again on each
            // pass too.
            LocationDataStore locationDataStore = new LocationDataStoreFactory().getLocationDataStore();
            Object value = null;
            // LOC_ENABLED does not depend on a location, so it is filled even when getLocation
            // returns null.
            if (saveableField == SaveableField.LOC_ENABLED) {
                value = locationDataStore.isLocationEnabled();
            } else {
                TimeFixedLocation location = locationDataStore.getLocation();
                // insert null for every location field if there is no location
                if (location != null) {
                    switch (saveableField) {
                        case LOC_ACCURACY:
                            value = location.accuracy;
                            // Writing the test as !(x > 0f) turns both zero and NaN into null. For
                            // example, 0.0 becomes null and 12.5 is kept.
                            if (!((float) value > 0f)) value = null;
                            break;
                        case LOC_AGE:
                            // This is the age in milliseconds on the elapsedRealtime clock since
                            // boot. For example, a current value of 100_000 with a fix at 95_000
                            // gives 5_000.
                            value = SystemClock.elapsedRealtime() - location.elapsedRealTimeMillis;
                            break;
                        case ALTITUDE:
                            value = location.altitude;
                            // Altitudes of zero or below are stored as null, just like missing
                            // ones.
                            if (!((double) value > 0)) value = null;
                            break;
                        case LOC_BEARING:
                            value = location.bearing;
                            if (!((float) value > 0)) value = null;
                            break;
                        case LOC_SPEED:
                            value = location.speed;
                            if (!((float) value > 0)) value = null;
                            break;
                        case LATITUDE:
                            value = location.latitude;
                            break;
                        case LONGITUDE:
                            value = location.longitude;
                            break;
                        case LOC_PROVIDER:
                            value = location.provider;
                            break;
                        case LOC_SAT:
                            value = location.satelliteCount;
                            // A satellite count of zero or less is stored as null.
                            if ((int) value <= 0) value = null;
                            break;
                        case LOC_MOCKING_ENABLED:
                            value = location.isFromMockProvider;
                            break;
                    }
                }
            }

            // Keys whose value is null are still passed to putValue.
            CommonDbUtils.putValue(contentValues,
                    key,
                    value);
        }


        return contentValues;
    }

    @NonNull
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Always EMPTY, so saving this result never fires a schedule event.
        return ScheduleManagerEvents.EMPTY;
    }

    /**
     * Reads the store on each call rather than returning a cached value.
     */
    public TimeFixedLocation getLocation() {
        return new LocationDataStoreFactory().getLocationDataStore().getLocation();
    }


    /**
     * Column definitions. Most were added in 3_000_000, LOC_ENABLED in 3_008_000 and
     * LOC_MOCKING_ENABLED in 3_009_000.
     */
    public enum SaveableField implements DbField {


        ////////////////////////////////////////
        // Location properties
        ////////////////////////////////////////
        LOC_ACCURACY(3_000_000, Float.class),

        LOC_AGE(3_000_000, Integer.class),

        ALTITUDE(3_000_000, Float.class),

        LOC_BEARING(3_000_000, Float.class),

        LOC_SPEED(3_000_000, Float.class),

        LATITUDE(3_000_000, Double.class),

        LONGITUDE(3_000_000, Double.class),

        LOC_PROVIDER(3_000_000, String.class),

        LOC_SAT(3_000_000, Integer.class),

        LOC_ENABLED(3_008_000, Boolean.class),

        LOC_MOCKING_ENABLED(3_009_000, Boolean.class);
        ;

        public final Class type;
        /**
         * Returned by getVersionAdded, which marks the version in which the column first appeared.
         */
        public final int version;

        SaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return version;
        }
    }
}
