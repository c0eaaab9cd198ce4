/*
 * Exposes a light sensor reading as two database columns. LIGHT maps to the inherited `value` and
 * LIGHT_ACC maps to the inherited `accuracy`, and getDbFields lists both columns for saving.
 */
package com.raltatia.datacollection.measurements.base;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.utils.DbField;

/**
 * Stores the light intensity measured by the specified sensor.
 */

public class LightMeasurementResult extends SensorMeasurementResult {


    @Override
    public Object getValue(DbField saveableField) {
        // Any DbField that is not a LightSaveableField fails this cast with a ClassCastException,
        // so callers must pass fields taken from getDbFields.
        switch ((LightSaveableField) saveableField) {
            case LIGHT:
                return value;
            case LIGHT_ACC:
                return accuracy;
            default:
                return null;
        }
    }

    @NonNull
    @Override
    public DbField[] getDbFields() {
        return LightSaveableField.values();
    }


    /**
     * Both columns report version 3_000_000 through getVersionAdded.
     */
    public enum LightSaveableField implements DbField {

        LIGHT(3_000_000, Float.class),
        LIGHT_ACC(3_000_000, Integer.class);

        public final Class type;
        public final int version;

        LightSaveableField(int version, Class type) {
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
    };
}
