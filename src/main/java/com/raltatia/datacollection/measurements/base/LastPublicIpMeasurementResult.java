/*
 * Writes the last known public IP address and the time it was recorded into a ContentValues row,
 * reading both from shared preferences at the moment toContentValues is called. Each SaveableField
 * constant supplies its column key through its enum name. When includePreferenceValues is false,
 * every column is still put, but with a null value. The result raises no schedule event.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.io.Serializable;

public class LastPublicIpMeasurementResult implements Saveable, Serializable {

    /**
     * Set at construction; when false, both preference reads are skipped and the preference
     * manager is not touched.
     */
    public boolean includePreferenceValues;
    public PreferenceManager preferenceManager;

    public LastPublicIpMeasurementResult(boolean includePreferenceValues, @NonNull PreferenceManager preferenceManager) {
        this.includePreferenceValues = includePreferenceValues;
        this.preferenceManager = preferenceManager;
    }


    @Override
    @Nullable
    public ContentValues toContentValues(ContentValues contentValues) {

        for (SaveableField saveableField :
                SaveableField.values()) {

            String key = saveableField.getName();
            Object value = null;

            if (includePreferenceValues) {
                switch (saveableField) {
                    case LAST_PUBLIC_IP:
                        // An unset preference yields the empty string rather than null, so an IP
                        // that is included but was never stored is written as "".
                        value = preferenceManager.getSharedPreferences().getString("last_public_ip", "");
                        break;
                    case LAST_PUBLIC_IP_TIME:
                        // An unset time yields 0L, which is written as a real value, not as null.
                        value = preferenceManager.getSharedPreferences().getLong("last_public_ip_time", 0L);
                }
            }

            CommonDbUtils.putValue(contentValues,
                    key,
                    value);
        }


        return contentValues;
    }

    @Nullable
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Null rather than an event constant, so callers must handle a missing event.
        return null;
    }

    public enum SaveableField implements DbField {

        /**
         * Both columns share the same version-added value.
         */
        LAST_PUBLIC_IP(3063_000, String.class),
        LAST_PUBLIC_IP_TIME(3063_000, Long.class);

        public final Class type;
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
