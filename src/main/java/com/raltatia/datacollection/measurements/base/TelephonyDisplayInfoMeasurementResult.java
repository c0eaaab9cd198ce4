/*
 * Turns an optional TelephonyDisplayInfo into two integer columns, the network type and the
 * override network type. toContentValues loops over the SaveableField constants and writes each
 * under its constant name. When no display info is set, both columns are still written, with null
 * values.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.telephony.TelephonyDisplayInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class TelephonyDisplayInfoMeasurementResult implements Saveable {

    /**
     * Static, so one slot is shared by every instance and by any code that reads it.
     */
    @Nullable
    public static TelephonyDisplayInfoMeasurementResult cachedInstance = null;
    @Nullable
    public TelephonyDisplayInfo displayInfo = null;

    @NonNull
    @Override
    public ContentValues toContentValues(@NonNull ContentValues contentValues) {

        for (SaveableField saveableField : SaveableField.values()) {

            String saveableFieldName = saveableField.getName();
            Integer fieldValue = null;
            // With displayInfo null the switch is skipped and both keys get null; for example, a
            // fresh instance yields DISPLAY_NETWORK_TYPE_INT=null and
            // DISPLAY_OVERRIDE_NETWORK_TYPE_INT=null.
            if (displayInfo != null) {
                switch (saveableField) {
                    case DISPLAY_NETWORK_TYPE_INT:
                        fieldValue = displayInfo.getNetworkType();
                        break;
                    case DISPLAY_OVERRIDE_NETWORK_TYPE_INT:
                        fieldValue = displayInfo.getOverrideNetworkType();
                        break;
                }
            }
            CommonDbUtils.putValue(contentValues, saveableFieldName, fieldValue);
        }

        return contentValues;
    }

    @NonNull
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Returns the EMPTY event instead of null, so callers need no null check here.
        return ScheduleManagerEvents.EMPTY;
    }

    /**
     * Both columns share the same version value, so they are always reported together.
     */
    public enum SaveableField implements DbField {
        DISPLAY_NETWORK_TYPE_INT(Integer.class, 3065_000),
        DISPLAY_OVERRIDE_NETWORK_TYPE_INT(Integer.class, 3065_000);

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
