/*
 * Carries a call's end code, end message and direction, and writes each as a column named after
 * its SaveableField constant through CommonDbUtils.putValue. It never raises a schedule event. A
 * lazily created shared instance is offered through getInstance.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class CallParametersMeasurementResult implements Saveable {

    public static CallParametersMeasurementResult instance;
    public String ceCode;
    public String ceMsg;
    public CallDirection callDirection;

    /**
     * The first call creates the instance and later calls return the same object, so all callers
     * share and overwrite its fields.
     */
    public static CallParametersMeasurementResult getInstance() {
        if (instance == null) {
            instance = new CallParametersMeasurementResult();
        }
        return instance;
    }

    /**
     * Each constant gives a column name (its enum name), a declared type, and the version number
     * at which it was added.
     */
    public enum SaveableField implements DbField {

        CE_CODE(3000000, Long.class),
        CE_MSG(3000000, Long.class),
        CALL_DIRECTION(3013000, String.class),
        ;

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

    public enum CallDirection {
        IN,
        OUT
    }

    @NonNull
    @Override
    public ContentValues toContentValues(@NonNull ContentValues contentValues) {
        // Walks every SaveableField, so a constant added without a matching switch case is written
        // with a null value under its name.
        for (SaveableField field : SaveableField.values()) {
            String name = field.getName();
            Object value;
            switch (field) {
                case CE_CODE:
                    value = ceCode;
                    break;
                case CE_MSG:
                    value = ceMsg;
                    break;
                case CALL_DIRECTION:
                    // A missing direction is stored as an empty string; otherwise the enum value
                    // itself is handed to putValue.
                    value = callDirection == null ? "" : callDirection;
                    break;
                default:
                    value = null;
            }
            CommonDbUtils.putValue(contentValues, name, value);
        }

        return contentValues;
    }

    @NonNull
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }
}
