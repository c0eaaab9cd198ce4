/*
 * Maps a pressure sensor reading onto two database columns. getDbFields lists them, and getValue
 * returns the inherited value for PRESSURE and the inherited accuracy for PRESSURE_ACC.
 */
package com.raltatia.datacollection.measurements.base;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.utils.DbField;

public class PressureMeasurementResult extends SensorMeasurementResult {

    public enum PressureDbField implements DbField {
        /**
         * Both columns were added at version 3000000; pressure is stored as Float and its accuracy
         * as Integer.
         */
        PRESSURE(3000000, Float.class),
        PRESSURE_ACC(3000000, Integer.class);

        public final Class type;
        public final int version;

        private PressureDbField(final int version, final Class type) {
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

    @NonNull
    @Override
    public DbField[] getDbFields() {
        return PressureDbField.values();
    }

    @Override
    public Object getValue(final DbField field) {
        // The cast throws ClassCastException for a field from any other enum, so callers must pass
        // one of the fields returned by getDbFields.
        switch ((PressureDbField) field) {
            case PRESSURE:
                return value;
            case PRESSURE_ACC:
                return accuracy;
            default:
                return null;
        }
    }
}
