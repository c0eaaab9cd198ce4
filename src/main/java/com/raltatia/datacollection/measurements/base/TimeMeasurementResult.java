/*
 * Stores a single long time value and writes it under the key TIME in a ContentValues row. The
 * value defaults to 0, so a result whose time was never set is written as 0 rather than null.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.sql.Time;

public class TimeMeasurementResult implements Saveable {

    public long time = 0;

    @NonNull
    @Override
    public ContentValues toContentValues(@NonNull ContentValues contentValues) {

        // The loop generalises to more constants; any constant other than TIME would get a null
        // value.
        for (SaveableField saveableField : SaveableField.values()) {
            String saveableFieldName = saveableField.getName();
            Long timeValue = null;
            if (saveableField == SaveableField.TIME) {
                // The long is boxed to Long here, so the TIME key always gets a non-null value.
                timeValue = time;
            }

            CommonDbUtils.putValue(contentValues, saveableFieldName, timeValue);
        }

        return contentValues;
    }

    @NonNull
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    public enum SaveableField implements DbField {
        /**
         * The column type reported through getType is java.sql.Time, while the value put is a
         * Long.
         */
        TIME(Time.class, 3_000_000);

        public final Class type;
        public final int version;

        SaveableField(Class type, int versionAdded) {
            this.type = type;
            this.version = versionAdded;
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
