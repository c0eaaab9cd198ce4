/*
 * Holds one public IP string and writes it into a ContentValues row under the PUBLIC_IP column.
 * The caller sets publicIp before calling toContentValues. The SaveableField enum names the column
 * and also drives the write loop.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

/**
 * Measurement result for public IP data.
 */
public class PublicIpMeasurementResult implements Saveable {
    /**
     * Set directly by the caller and may be null; toContentValues passes it to
     * CommonDbUtils.putValue unchanged.
     */
    public String publicIp;

    public enum SaveableField implements DbField {
        PUBLIC_IP(3006000, String.class);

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

    @Override
    @NonNull
    public ContentValues toContentValues(@NonNull ContentValues values) {
        for (SaveableField field : SaveableField.values()) {
            String key = field.getName();
            Object value;

            if (field == SaveableField.PUBLIC_IP) {
                value = publicIp;
            } else {
                // No current constant reaches this branch, because PUBLIC_IP is the only one; any
                // constant added later would be written with a null value.
                value = null;
            }
            CommonDbUtils.putValue(values, key, value);
        }

        return values;
    }

    @Override
    @NonNull
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Returns EMPTY whatever the stored IP is.
        return ScheduleManagerEvents.EMPTY;
    }
}
