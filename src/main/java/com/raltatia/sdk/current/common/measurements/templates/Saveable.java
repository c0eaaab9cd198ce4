package com.raltatia.sdk.current.common.measurements.templates;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

/**
 * A measurement result that is stored as a row: it puts its columns into the values and names
 * the schedule event that its values raise.
 */
public interface Saveable {

    ContentValues toContentValues(ContentValues contentValues);

    ScheduleManagerEvents getScheduleManagerEvent();
}
