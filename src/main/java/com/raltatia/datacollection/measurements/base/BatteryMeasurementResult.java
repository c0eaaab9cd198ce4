/*
 * Holds one battery reading, fills it from a battery intent, writes it to database content values
 * and turns it into a scheduling event. updateFromBatteryStatus sets the public fields from a
 * CurrentBatteryStatus. toContentValues walks the SaveableField enum, taking each column key from
 * the constant's name and each value from the matching field. getScheduleManagerEvent reads only
 * level, status and plugged state. Fields start null, so before any update the save step passes
 * nulls to CommonDbUtils.putValue and the event is EMPTY.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.sdk.current.common.measurements.base.CurrentBatteryStatus;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class BatteryMeasurementResult implements Saveable {
    /**
     * Boxed types let null mean "no intent or no status", kept apart from the -1 that a missing
     * extra yields.
     */
    public Integer batteryLevel, batteryScale, batteryHealth, pluggedState, batteryStatus, temperature, voltage;
    public String technology;
    public Boolean present;

    @NonNull
    @Override
    public ContentValues toContentValues(@NonNull ContentValues contentValues) {
        // Runs in enum declaration order. A constant added without a matching case leaves value
        // null, so its column is still written, with null.
        for (SaveableField field : SaveableField.values()) {
            // The key is the constant's declared name, for example "BT_LEVEL", so renaming a
            // constant renames the stored column.
            String key = field.getName();
            Object value = null;

            switch (field) {
                case BT_LEVEL:
                    value = this.batteryLevel;
                    break;
                case BT_SCALE:
                    value = this.batteryScale;
                    break;
                case BT_HEALTH:
                    value = this.batteryHealth;
                    break;
                case BT_PLUGGED:
                    value = this.pluggedState;
                    break;
                case BT_STATUS:
                    value = this.batteryStatus;
                    break;
                case BT_TECH:
                    value = this.technology;
                    break;
                case BT_TEMP:
                    value = this.temperature;
                    break;
                case BT_VOLT:
                    value = this.voltage;
                    break;
                case BT_PRESENT:
                    value = this.present;
                    break;
            }

            CommonDbUtils.putValue(contentValues, key, value);
        }
        return contentValues;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Compares the raw level, not level divided by scale. With a scale of 100 this means at or
        // below 15%. Without a reading (no battery intent) no event is raised.
        if (batteryLevel == null || batteryStatus == null || pluggedState == null) {
            return ScheduleManagerEvents.EMPTY;
        }
        // A missing level extra gives -1, which also passes this test. Example: level 10,
        // discharging, unplugged gives BATTERY_LOW; level 10 with status full gives BATTERY_OKAY.
        boolean isLow = batteryLevel <= 15;
        // Charging or full cancels the low flag even when the level is at or under the threshold.
        isLow = isLow && !(batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING
                || batteryStatus == BatteryManager.BATTERY_STATUS_FULL);

        // Any one of the plug types below counts as connected. An unplugged or missing (-1)
        // plugged value matches none of them.
        boolean powerConnected = false;
        powerConnected = powerConnected || (pluggedState == BatteryManager.BATTERY_PLUGGED_AC);
        powerConnected = powerConnected || (pluggedState == BatteryManager.BATTERY_PLUGGED_USB);
        // The wireless constant is only compared on API 17 and later; on older devices a wireless
        // value leaves powerConnected false.
        powerConnected = powerConnected || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && pluggedState == BatteryManager.BATTERY_PLUGGED_WIRELESS);

        // Example: level 12, discharging, pluggedState equal to BATTERY_PLUGGED_USB gives
        // powerConnected true, so the result is BATTERY_OKAY.
        isLow = isLow && !powerConnected;

        return isLow ? ScheduleManagerEvents.BATTERY_LOW : ScheduleManagerEvents.BATTERY_OKAY;
    }

    public void updateFromBatteryStatus(@Nullable CurrentBatteryStatus status) {
        // The intent is read again before each field. A null intent makes every field null. A
        // missing extra gives -1, or true for present. A null status also makes every field null.
        if (status == null) {
            batteryLevel = batteryScale = batteryHealth = pluggedState = batteryStatus = temperature = voltage = null;
            technology = null;
            present = null;
            return;
        }
        Intent intent = status.getBatteryIntent();
        batteryLevel = intent != null ? intent
                .getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : null;
        intent = status.getBatteryIntent();
        batteryScale = intent != null ? intent
                .getIntExtra(BatteryManager.EXTRA_SCALE, -1) : null;
        intent = status.getBatteryIntent();
        batteryHealth = intent != null ? intent
                .getIntExtra(BatteryManager.EXTRA_HEALTH, -1) : null;
        intent = status.getBatteryIntent();
        pluggedState = intent != null ? intent
                .getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : null;
        intent = status.getBatteryIntent();
        batteryStatus = intent != null ? intent
                .getIntExtra(BatteryManager.EXTRA_STATUS, -1) : null;
        intent = status.getBatteryIntent();
        technology = intent != null ? intent
                .getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) : null;
        intent = status.getBatteryIntent();
        temperature = intent != null ? intent
                .getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) : null;
        intent = status.getBatteryIntent();
        voltage = intent != null ? intent
                .getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) : null;
        intent = status.getBatteryIntent();
        present = intent != null ? intent
                .getBooleanExtra(BatteryManager.EXTRA_PRESENT, true) : null;
    }

    /**
     * Describes each stored column through DbField: its name, the Java type of its value and the
     * schema version it was added in. The order of the constants sets the order in which
     * toContentValues writes them.
     */
    public enum SaveableField implements DbField {
        /**
         * Every constant declares the same version, 3000000, so all nine columns are treated as
         * added together.
         */
        BT_LEVEL(3000000, Integer.class),
        BT_SCALE(3000000, Integer.class),
        BT_HEALTH(3000000, Integer.class),
        BT_PLUGGED(3000000, Integer.class),
        BT_STATUS(3000000, Integer.class),
        BT_TECH(3000000, String.class),
        BT_TEMP(3000000, Integer.class),
        BT_VOLT(3000000, Integer.class),
        BT_PRESENT(3000000, Boolean.class);

        public final Class type;
        public final int version;

        /**
         * The arguments come as version first and then type, the reverse of the field declaration
         * order.
         */
        SaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
            // Returns the exact identifier, with no case change, so stored keys match the constant
            // names.
            return super.name();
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
