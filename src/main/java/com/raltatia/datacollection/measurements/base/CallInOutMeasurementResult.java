/*
 * Holds whether a call is in progress and maps that flag to a schedule event; saving it adds no
 * columns.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

public class CallInOutMeasurementResult
        implements Saveable {

    /**
     * Null means the call state is unknown.
     */
    public Boolean mInCall;

    @Override
    @NonNull
    public ScheduleManagerEvents getScheduleManagerEvent() {
        Boolean inCall = this.mInCall;
        // A null flag gives EMPTY, true gives CALL_STARTED and false gives CALL_ENDED.
        return inCall == null ? ScheduleManagerEvents.EMPTY : inCall.booleanValue() ? ScheduleManagerEvents.CALL_STARTED : ScheduleManagerEvents.CALL_ENDED;
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues) {
        // Writes nothing and returns the caller's values as passed.
        return contentValues;
    }

    @Override
    public String toString() {
        return "CallInOutMeasurementResult{" +
                "Reference: " + super.toString() +
                " ,mInCall=" + this.mInCall +
                '}';
    }
}
