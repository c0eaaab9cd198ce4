/*
 * Temperature reading built on SensorMeasurementResult that exposes the inherited value and
 * accuracy through two DbField columns.
 */
package com.raltatia.datacollection.measurements.base;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.utils.DbField;

public class TemperatureMeasurementResult extends SensorMeasurementResult {

    @Override
    public Object getValue(DbField field) {

        // The field is cast to TemperatureDbField, so any other DbField type throws
        // ClassCastException and a null field throws NullPointerException; only the constants from
        // getDbFields are meant to be passed.
        switch ((TemperatureDbField) field) {
            case TEMPERATURE:
                return value;
            case TEMPERATURE_ACC:
                return accuracy;
            default:
                return null;
        }
    }

    @NonNull
    @Override
    public DbField[] getDbFields() {

        // Column order follows enum declaration: the temperature value first, then its accuracy.
        return TemperatureDbField.values();
    }

    public enum TemperatureDbField implements DbField {
        TEMPERATURE(Float.class, 3_000_000),
        TEMPERATURE_ACC(Integer.class, 3_000_000);

        public final Class type;
        public final int version;

        TemperatureDbField(Class type, int versionAdded) {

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
