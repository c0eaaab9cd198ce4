/*
 * Holds one app's traffic counters and turns them into a row of content values keyed by
 * SaveableField names. getUidTotals reads a uid's byte and packet counts from TrafficStats into a
 * map keyed by the TOT_ field names, which is the same key set that getTotal and getDelta look up
 * in currentTotals and baselineTotals. toContentValues walks every field and writes either the
 * current total, the difference current minus baseline, or null, depending on the API level and
 * whether the needed data is set. getTotalBytes sums received and sent bytes from such a map
 * without long overflow.
 */
package com.raltatia.datacollection.measurements.base;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class AppDataUsageMeasurementResult implements Saveable {
    public int uid;
    @Nullable
    public String packageName;
    public Long startTime, endTime;
    /**
     * Counters keyed by TOT_ field names; when null, every total and delta is written as null.
     */
    public Map<String, Long> currentTotals;
    /**
     * Earlier counters subtracted from currentTotals to produce the DELTA_ values.
     */
    public Map<String, Long> baselineTotals;
    public SparseArray<Map<String, Long>> previousUidTotals;
    public SparseArray<Map<String, Long>> currentUidTotals;

    @NonNull
    public final Context context;
    @Nullable
    public final ActivityManager activityManager;


    public AppDataUsageMeasurementResult(@NonNull Context context,
                                  @Nullable ActivityManager activityManager) {
        this.context = context;
        this.activityManager = activityManager;
    }

    @NonNull
    @Override
    public ContentValues toContentValues(@NonNull ContentValues contentValues) {
        // Looping over all fields writes every column, including the ones whose value is null.
        for (SaveableField field : SaveableField.values()) {
            String key = field.getName();

            Object value = null;
            switch (field) {
                case DT_APP_0_PACKAGE:
                    // Package name is only recorded on API 23 and below; newer devices get a null
                    // column.
                    value = (Build.VERSION.SDK_INT <= 23) ? this.packageName : null;
                    break;
                case DT_APP_0_TOT_RX_BYTES:
                    // Byte counters have no lower API bound but stop after API 21; packet counters
                    // need API 12 through 21, so on API 22 all four totals are null.
                    value = getTotal(SaveableField.DT_APP_0_TOT_RX_BYTES, null, 21);
                    break;
                case DT_APP_0_TOT_RX_PACKETS:
                    value = getTotal(SaveableField.DT_APP_0_TOT_RX_PACKETS, 12, 21);
                    break;
                case DT_APP_0_TOT_TX_BYTES:
                    value = getTotal(SaveableField.DT_APP_0_TOT_TX_BYTES, null, 21);
                    break;
                case DT_APP_0_TOT_TX_PACKETS:
                    value = getTotal(SaveableField.DT_APP_0_TOT_TX_PACKETS, 12, 21);
                    break;

                case DT_APP_0_DELTA_INTERVAL:
                    // startTime must be set whenever endTime is, since the subtraction unboxes
                    // both; e.g. start 1000 and end 61000 give an interval of 60000 in the same
                    // units.
                    value = ((Build.VERSION.SDK_INT <= 23) && endTime != null) ? (endTime - startTime) : null;
                    break;
                case DT_APP_0_DELTA_RX_BYTES:
                    // Delta columns look up the TOT_ keys because both maps are keyed by total
                    // names; current 1500 against baseline 1000 gives 500.
                    value = getDelta(SaveableField.DT_APP_0_TOT_RX_BYTES, null, 21);
                    break;
                case DT_APP_0_DELTA_RX_PACKETS:
                    value = getDelta(SaveableField.DT_APP_0_TOT_RX_PACKETS, 12, 21); // API 12
                    break;
                case DT_APP_0_DELTA_TX_BYTES:
                    value = getDelta(SaveableField.DT_APP_0_TOT_TX_BYTES, null, 21);
                    break;
                case DT_APP_0_DELTA_TX_PACKETS:
                    value = getDelta(SaveableField.DT_APP_0_TOT_TX_PACKETS, 12, 21); // API 12
                    break;
            }
            // Null values are passed on too, so each column is set even when no data applies.
            CommonDbUtils.putValue(contentValues, key, value);
        }

        return contentValues;
    }

    @Nullable
    public final Long getDelta(@NonNull SaveableField key, @Nullable Integer minVersion, @Nullable Integer maxVersion) {
        // Both bounds are inclusive: with 12 and 21, API 12 and API 21 pass, API 11 and 22 return
        // null.
        if (minVersion != null && Build.VERSION.SDK_INT < minVersion) {
            return null;
        }

        if (maxVersion != null && Build.VERSION.SDK_INT > maxVersion) {
            return null;
        }

        // Both maps must be present; each must also contain the key, because unboxing a missing
        // entry throws NullPointerException.
        return ((baselineTotals != null && currentTotals != null)
                ? currentTotals.get(key.name()) - baselineTotals.get(key.name())
                : null);
    }

	@Nullable
	public final Long getTotal(@NonNull SaveableField key, @Nullable Integer minVersion, @Nullable Integer maxVersion) {
		if (minVersion != null && Build.VERSION.SDK_INT < minVersion) {
			return null;
		}

		if (maxVersion != null && Build.VERSION.SDK_INT > maxVersion) {
			return null;
		}

		// A missing key yields null from Map.get rather than an error, unlike getDelta.
		return currentTotals == null
				? null
				: currentTotals.get(key.name());
	}

    @NonNull
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Usage results raise no scheduling event.
        return ScheduleManagerEvents.EMPTY;
    }

    /**
     * BigInteger keeps the sum exact where two large longs would overflow; the map must contain
     * both byte keys.
     */
    public final BigInteger getTotalBytes(Map<String, Long> info) {
        return BigInteger.valueOf(info.get(SaveableField.DT_APP_0_TOT_RX_BYTES.name()))
                .add(BigInteger.valueOf(info.get(SaveableField.DT_APP_0_TOT_TX_BYTES.name())));
    }

    @NonNull
    public final Map<String, Long> getUidTotals(int uid) {
        // Values are stored as TrafficStats returns them, including its UNSUPPORTED marker when a
        // counter is unavailable.
        Map<String, Long> result = new HashMap<>();

        result.put(SaveableField.DT_APP_0_TOT_RX_BYTES.name(), TrafficStats.getUidRxBytes(uid));
        result.put(SaveableField.DT_APP_0_TOT_TX_BYTES.name(), TrafficStats.getUidTxBytes(uid));

        result.put(SaveableField.DT_APP_0_TOT_RX_PACKETS.name(), TrafficStats.getUidRxPackets(uid));
        result.put(SaveableField.DT_APP_0_TOT_TX_PACKETS.name(), TrafficStats.getUidTxPackets(uid));

        return result;
    }

    /**
     * Constant names double as column names; all ten columns were added at version 3021000.
     */
    public enum SaveableField implements DbField {
        DT_APP_0_PACKAGE(3021000, String.class),
        DT_APP_0_TOT_RX_BYTES(3021000, Long.class),
        DT_APP_0_TOT_RX_PACKETS(3021000, Long.class),
        DT_APP_0_TOT_TX_BYTES(3021000, Long.class),
        DT_APP_0_TOT_TX_PACKETS(3021000, Long.class),
        DT_APP_0_DELTA_INTERVAL(3021000, Long.class),
        DT_APP_0_DELTA_RX_BYTES(3021000, Long.class),
        DT_APP_0_DELTA_RX_PACKETS(3021000, Long.class),
        DT_APP_0_DELTA_TX_BYTES(3021000, Long.class),
        DT_APP_0_DELTA_TX_PACKETS(3021000, Long.class),
        ;

        public final Class type;
        public final int version;

        SaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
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
