/*
 * Holds one reflection measurement, a JSON string with a time and a name, and flattens it into
 * Android ContentValues for storage. The nested enum lists the stored columns, each with its Java
 * type and the version in which it was added. toContentValues walks every enum constant and picks
 * the field that feeds that column.
 */
package com.raltatia.datacollection.measurements.reflection;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class ReflectionMeasurementResult implements Saveable {

    public String reflectionJson;
    public long time;
    public String name;

    /**
     * Each constant is one column: getName returns the constant's own name as the column key, and
     * NAME carries a later version number than the other three.
     */
    public enum SaveableField implements DbField {
        TEST_NAME(3052000, String.class),
        NAME(3057000, String.class),
        TIME(3052000, Long.class),
        REFLECTION(3052000, String.class);

        public final Class type;
        public final int version;

        SaveableField(int version, Class _type) {
            this.type = _type;
            this.version = version;
        }

        @Override public String getName() {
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

    @NonNull @Override public ContentValues toContentValues(@NonNull ContentValues contentValues) {

        // values() runs in declaration order; a constant added without a matching case reaches
        // putValue with a null param.
        for (SaveableField saveableField : SaveableField.values()) {
            Object param = null;
            switch (saveableField) {
                // TEST_NAME falls through to NAME, so both columns receive the same name string.
                case TEST_NAME:
                case NAME:
                    param = name;
                    break;
                case TIME:
                    param = time;
                    break;
                case REFLECTION:
                    param = reflectionJson;
                    break;
            }
            CommonDbUtils.putValue(contentValues, saveableField.getName(), param);
        }
        return contentValues;
    }

    @NonNull
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return null;
    }

    @Override public String toString() {
        return "ReflectionMeasurementResult{" +
                "reflection='" + reflectionJson + '\'' +
                ", time=" + time +
                ", name='" + name + '\'' +
                '}';
    }
}
