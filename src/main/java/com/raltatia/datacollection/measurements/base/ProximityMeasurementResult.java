/*
 * Maps a proximity sensor reading onto two database columns. getDbFields lists them, and getValue
 * returns the inherited value for PROXIMITY and the inherited accuracy for PROXIMITY_ACC.
 */
package com.raltatia.datacollection.measurements.base;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.utils.DbField;

public class ProximityMeasurementResult extends SensorMeasurementResult {

    public enum ProximityDbField implements DbField {
        /**
         * Both columns were added at version 3025000, and both are declared as Float.
         */
        PROXIMITY(3025000, Float.class),
        PROXIMITY_ACC(3025000, Float.class);

        public final int version;
        public final Class type;

        private ProximityDbField(final int version, final Class type) {
            this.version = version;
            this.type = type;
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
        return ProximityDbField.values();
    }

    @Override
    public Object getValue(final DbField field) {
        // The cast throws ClassCastException for a field from any other enum, so callers must pass
        // one of this class's own fields.
        switch ((ProximityDbField) field) {
            case PROXIMITY:
                return value;
            case PROXIMITY_ACC:
                return accuracy;
            default:
                return null;
        }
    }
}
