/*
 * Holds five nullable device-status readings (idle, power-save mode, foreground process,
 * app-inactive and standby bucket) and writes them into a ContentValues row. toContentValues walks
 * every SaveableField constant, reads the matching public field and stores it under the constant's
 * name. It is Serializable and reports no schedule event.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import androidx.annotation.Nullable;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.io.Serializable;

public class SystemStatusMeasurementResult implements Saveable, Serializable {

    /**
     * Each reading stays null until a caller assigns it, and the null is written as it is, so an
     * unset reading and a false one stay distinct.
     */
    public Boolean isDeviceIdle = null;
    public Boolean isPowerSaveMode = null;
    public Boolean isForegroundAppProcess = null;
    public Boolean isAppInactive = null;
    public Integer appStandbyBucket = null;

    /**
     * Declares the columns: the constant name is the key, the class is the value type, and the int
     * is what getVersionAdded returns.
     */
    public enum SaveableField implements DbField {
        FOREGROUND_APP_PROCESS(Boolean.class, 3035_000),
        IS_DEVICE_IDLE(Boolean.class, 3035_000),
        IS_POWER_SAVE_MODE(Boolean.class, 3035_000),
        IS_APP_INACTIVE(Boolean.class, 3050_000),
        APP_STANDBY_BUCKET(Integer.class, 3036_000);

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

    @Nullable
    @Override
    public ContentValues toContentValues(ContentValues contentValues) {

        // Keys are written in enum declaration order, so FOREGROUND_APP_PROCESS comes first even
        // though isDeviceIdle is declared first above.
        for (SaveableField saveableField : SaveableField.values()) {

            String saveableFieldName = saveableField.getName();
            Object fieldValue = null;
            // A constant added without a case here keeps fieldValue null and is still written
            // under its name.
            switch (saveableField) {
                case IS_DEVICE_IDLE:
                    fieldValue = isDeviceIdle;
                    break;
                case IS_POWER_SAVE_MODE:
                    fieldValue = isPowerSaveMode;
                    break;
                case FOREGROUND_APP_PROCESS:
                    fieldValue = isForegroundAppProcess;
                    break;
                case IS_APP_INACTIVE:
                    fieldValue = isAppInactive;
                    break;
                case APP_STANDBY_BUCKET:
                    fieldValue = appStandbyBucket;
                    break;
            }

            CommonDbUtils.putValue(contentValues, saveableFieldName, fieldValue);
        }

        return contentValues;
    }

    @Nullable
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Returns null rather than an event, so callers must handle a null result.
        return null;
    }
}
