package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

/**
 * The last reading of one sensor, its value and accuracy. Each sensor's result names its two
 * columns and which of the two each holds.
 */
public abstract class SensorMeasurementResult implements Saveable {
    public Float value;
    public Integer accuracy;

    @NonNull
    public abstract DbField[] getDbFields();

    public abstract Object getValue(DbField field);

    @NonNull
    @Override
    public ContentValues toContentValues(@NonNull ContentValues contentValues) {
        for (DbField field : getDbFields()) {
            CommonDbUtils.putValue(contentValues, field.getName(), getValue(field));
        }
        return contentValues;
    }

    @NonNull
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }
}
