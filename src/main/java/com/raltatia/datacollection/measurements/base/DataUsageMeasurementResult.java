/*
 * Holds start and end readings of per-interface traffic counters and turns them into database
 * column values. The constructor picks a counter reader by Android API level, and the measurement
 * uses that reader to fill the public fields. toContentValues walks every SaveableField column in
 * declaration order. It writes end-minus-start for the DELTA columns, the start reading for the
 * TOT columns, and the elapsed milliseconds for the interval, each through CommonDbUtils.putValue.
 * DataInterface, DataDirection and DataUnit together name one counter: 2 × 2 × 3 gives 12 counters
 * per snapshot.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

/**
 * Readings are boxed Long so that a missing value can stay null; difference returns null when
 * either side is null.
 */
public class DataUsageMeasurementResult implements Saveable {

    @Nullable
    public Long startTxBytesWifi;
    @Nullable
    public Long startRxBytesWifi;
    @Nullable
    public Long startTxBytesCell;
    @Nullable
    public Long startRxBytesCell;
    @Nullable
    public Long endTxBytesWifi;
    @Nullable
    public Long endRxBytesWifi;
    @Nullable
    public Long endTxBytesCell;
    @Nullable
    public Long endRxBytesCell;
    /**
     * Not marked nullable, but both timestamps are null until perform and the timer task set them,
     * and difference handles that case.
     */
    public Long startTime;
    public Long endTime;
    @Nullable
    public Long endTxDropsWifi;
    @Nullable
    public Long endTxPacketsWifi;
    @Nullable
    public Long endTxDropsCell;
    @Nullable
    public Long endTxPacketsCell;
    @Nullable
    public Long endRxDropsWifi;
    @Nullable
    public Long endRxPacketsWifi;
    @Nullable
    public Long endRxDropsCell;
    @Nullable
    public Long endRxPacketsCell;
    @Nullable
    public Long startTxDropsWifi;
    @Nullable
    public Long startTxPacketsWifi;
    @Nullable
    public Long startTxDropsCell;
    @Nullable
    public Long startTxPacketsCell;
    @Nullable
    public Long startRxDropsWifi;
    @Nullable
    public Long startRxPacketsWifi;
    @Nullable
    public Long startRxDropsCell;
    @Nullable
    public Long startRxPacketsCell;

    /**
     * Set once in the constructor, so every start and end reading for this result comes from the
     * same reader implementation.
     */
    @NonNull
    public final DataUsageReader reader;


    public DataUsageMeasurementResult() {
        // createReader is final, so a subclass cannot override a method that runs before its own
        // constructor body.
        reader = createReader();
    }

    @NonNull
    public final DataUsageReader createReader() {
        DeviceApi.getInstance();
        // API level 24 is Android 7.0 (Nougat). A device on level 23 gets the pre-Nougat reader,
        // and one on 24 or above gets the post-Nougat reader.
        if (Build.VERSION.SDK_INT >= 24) {
            return new DataUsageReaderPostNougat();
        }

        return new DataUsageReaderPreNougat();
    }

    /**
     * Each constant's name() is its column name, so renaming a constant renames its column. Every
     * column carries the same version-added value.
     */
    public enum SaveableField implements DbField {

        DT_DELTA_TX_BYTES_WIFI(3010000, Long.class),
        DT_DELTA_RX_BYTES_WIFI(3010000, Long.class),
        DT_DELTA_TX_BYTES_CELL(3010000, Long.class),
        DT_DELTA_RX_BYTES_CELL(3010000, Long.class),
        DT_TOT_TX_BYTES_WIFI(3010000, Long.class),
        DT_TOT_RX_BYTES_WIFI(3010000, Long.class),
        DT_TOT_TX_BYTES_CELL(3010000, Long.class),
        DT_TOT_RX_BYTES_CELL(3010000, Long.class),
        DT_DELTA_INTERVAL(3010000, Integer.class),
        DT_DELTA_TX_DROPS_WIFI(3010000, Long.class),
        DT_DELTA_TX_PACKETS_WIFI(3010000, Long.class),
        DT_DELTA_TX_DROPS_CELL(3010000, Long.class),
        DT_DELTA_TX_PACKETS_CELL(3010000, Long.class),
        DT_DELTA_RX_DROPS_WIFI(3010000, Long.class),
        DT_DELTA_RX_PACKETS_WIFI(3010000, Long.class),
        DT_DELTA_RX_DROPS_CELL(3010000, Long.class),
        DT_DELTA_RX_PACKETS_CELL(3010000, Long.class),
        DT_TOT_TX_DROPS_WIFI(3010000, Long.class),
        DT_TOT_TX_PACKETS_WIFI(3010000, Long.class),
        DT_TOT_TX_DROPS_CELL(3010000, Long.class),
        DT_TOT_TX_PACKETS_CELL(3010000, Long.class),
        DT_TOT_RX_DROPS_WIFI(3010000, Long.class),
        DT_TOT_RX_PACKETS_WIFI(3010000, Long.class),
        DT_TOT_RX_DROPS_CELL(3010000, Long.class),
        DT_TOT_RX_PACKETS_CELL(3010000, Long.class);


        public final int version;
        public final Class type;

        SaveableField(int version, Class type) {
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

    public enum DataInterface {
        CELL,
        WIFI
    }

    public enum DataUnit {
        BYTES,
        PACKETS,
        DROPPED
    }

    public enum DataDirection {
        TX,
        RX
    }


    @Override
    @NonNull
    public ContentValues toContentValues(@NonNull ContentValues contentValues) {
        // Every column is written on each call, including columns whose value is null.
        for (DataUsageMeasurementResult.SaveableField col : DataUsageMeasurementResult.SaveableField.values()) {
            String dbName = col.getName();

            // Starts as null, so a constant that no case handles is written as null.
            Long res = null;

            switch (col) {
                case DT_DELTA_TX_BYTES_WIFI:
                    // With a start of 1,000 and an end of 1,500, the delta is 500.
                    res = difference(endTxBytesWifi, startTxBytesWifi);
                    break;
                case DT_DELTA_RX_BYTES_WIFI:
                    res = difference(endRxBytesWifi, startRxBytesWifi);
                    break;
                case DT_DELTA_TX_BYTES_CELL:
                    res = difference(endTxBytesCell, startTxBytesCell);
                    break;
                case DT_DELTA_RX_BYTES_CELL:
                    res = difference(endRxBytesCell, startRxBytesCell);
                    break;
                case DT_TOT_TX_BYTES_WIFI:
                    // TOT columns store the cumulative counter as read at the start of the
                    // interval, not at the end.
                    res = startTxBytesWifi;
                    break;
                case DT_TOT_RX_BYTES_WIFI:
                    res = startRxBytesWifi;
                    break;
                case DT_TOT_TX_BYTES_CELL:
                    res = startTxBytesCell;
                    break;
                case DT_TOT_RX_BYTES_CELL:
                    res = startRxBytesCell;
                    break;
                case DT_DELTA_INTERVAL:
                    // With startTime 10,000 and endTime 11,020, the interval is 1,020 ms.
                    res = difference(endTime, startTime);
                    break;
                case DT_DELTA_TX_DROPS_WIFI:
                    res = difference(endTxDropsWifi, startTxDropsWifi);
                    break;
                case DT_DELTA_TX_PACKETS_WIFI:
                    res = difference(endTxPacketsWifi, startTxPacketsWifi);
                    break;
                case DT_DELTA_TX_DROPS_CELL:
                    res = difference(endTxDropsCell, startTxDropsCell);
                    break;
                case DT_DELTA_TX_PACKETS_CELL:
                    res = difference(endTxPacketsCell, startTxPacketsCell);
                    break;
                case DT_DELTA_RX_DROPS_WIFI:
                    res = difference(endRxDropsWifi, startRxDropsWifi);
                    break;
                case DT_DELTA_RX_PACKETS_WIFI:
                    res = difference(endRxPacketsWifi, startRxPacketsWifi);
                    break;
                case DT_DELTA_RX_DROPS_CELL:
                    res = difference(endRxDropsCell, startRxDropsCell);
                    break;
                case DT_DELTA_RX_PACKETS_CELL:
                    res = difference(endRxPacketsCell, startRxPacketsCell);
                    break;
                case DT_TOT_TX_DROPS_WIFI:
                    res = startTxDropsWifi;
                    break;
                case DT_TOT_TX_PACKETS_WIFI:
                    res = startTxPacketsWifi;
                    break;
                case DT_TOT_TX_DROPS_CELL:
                    res = startTxDropsCell;
                    break;
                case DT_TOT_TX_PACKETS_CELL:
                    res = startTxPacketsCell;
                    break;
                case DT_TOT_RX_DROPS_WIFI:
                    res = startRxDropsWifi;
                    break;
                case DT_TOT_RX_PACKETS_WIFI:
                    res = startRxPacketsWifi;
                    break;
                case DT_TOT_RX_DROPS_CELL:
                    res = startRxDropsCell;
                    break;
                case DT_TOT_RX_PACKETS_CELL:
                    res = startRxPacketsCell;
                    break;
                // Every current constant has a case, so this branch is reached only by a constant
                // added without one.
                default:
                    break;
            }
            CommonDbUtils.putValue(contentValues, dbName, res);
        }

        return contentValues;
    }

    @Nullable
    public final Long difference(@Nullable Long l, @Nullable Long r) {
        if (l != null && r != null) {
            return l - r;
        } else {
            return null;
        }
    }


    @NonNull
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Always returns the EMPTY constant for this result type.
        return ScheduleManagerEvents.EMPTY;
    }
}
