/*
 * Records the current state of four Android permissions as one ContentValues row, with each value
 * keyed by its enum constant's name. The state is not stored in the object: each call to
 * toContentValues asks the PermissionsManager singleton again, so the row shows the permissions at
 * the time it is built. The SaveableField enum gives each column's name, type and version number,
 * and the same enum drives the loop that fills the row.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

/**
 * Measurement result for permissions data.
 */
public class PermissionMeasurementResult implements Saveable {

    /**
     * Each constant is one Integer column; its name() is the key, and its first constructor
     * argument is the value getVersionAdded returns, which is higher for
     * PM_ACCESS_BACKGROUND_LOCATION than for the other three.
     */
    public enum SaveableField implements DbField {
        PM_ACCESS_COARSE_LOCATION(3015000, Integer.class),
        PM_ACCESS_FINE_LOCATION(3015000, Integer.class),
        PM_ACCESS_BACKGROUND_LOCATION(3043000, Integer.class),
        PM_READ_PHONE_STATE(3015000, Integer.class);

        public final Class type;
        public final int version;

        SaveableField(int version, Class type) {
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

    @Override
    @NonNull
    public ContentValues toContentValues(@NonNull ContentValues values) {
        // The loop follows the enum's declaration order, so each constant gets exactly one key in
        // the row, and adding a constant adds a column.
        for (SaveableField field : SaveableField.values()) {
            String key = field.getName();
            Integer value;

            PermissionsManager permissionsManager = PermissionsManager.SingletonHolder.INSTANCE;
            switch (field) {
                case PM_ACCESS_COARSE_LOCATION:
                    value = Integer.valueOf(permissionsManager.permissionChecker.checkPermission("android.permission.ACCESS_COARSE_LOCATION"));
                    break;
                case PM_ACCESS_FINE_LOCATION:
                    value = Integer.valueOf(permissionsManager.permissionChecker.checkPermission("android.permission.ACCESS_FINE_LOCATION"));
                    break;
                case PM_ACCESS_BACKGROUND_LOCATION:
                    // Background location is read through its own manager method, not through the
                    // checker used for the other three, and its result is stored as returned.
                    value = permissionsManager.getBackgroundLocationStatus();
                    break;
                case PM_READ_PHONE_STATE:
                    value = Integer.valueOf(permissionsManager.permissionChecker.checkPermission("android.permission.READ_PHONE_STATE"));
                    break;
                // No current constant reaches this branch, because all four have a case; a
                // constant added without a case here would be written with a null value.
                default:
                    value = null;
            }
            CommonDbUtils.putValue(values, key, value);
        }

        return values;
    }

    @Override
    @NonNull
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Returns the EMPTY event for every instance, whatever permission values were recorded.
        return ScheduleManagerEvents.EMPTY;
    }
}
