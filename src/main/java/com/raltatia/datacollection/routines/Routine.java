/*
 * Describes a named measurement paired with a schedule, optional interrupter sessions and a save
 * flag, assembled through the nested fluent Builder. The Builder setters only record values;
 * build() writes the routine name into a periodic or one-shot schedule, then requires both
 * measurement and schedule before calling the constructor, which copies the builder's fields and
 * interrupter list.
 */
package com.raltatia.datacollection.routines;

import androidx.annotation.NonNull;

import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.sdk.current.common.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Expose
public class Routine implements Serializable {

    public static final long serialVersionUID = -6507274062559017726L;

    public final String name;
    public final Measurement measurement;
    public final Schedule schedule;
    /**
     * Unlike the other fields this one is not final, so the list can be replaced after
     * construction.
     */
    public @NonNull List<Session> interrupters;
    public final boolean save;

    public Routine(@NonNull Builder builder) {
        name = builder.name;
        measurement = builder.measurement;
        schedule = builder.schedule;
        // The builder's list is copied, so later addInterrupter calls on the same builder do not
        // change this routine.
        interrupters = new ArrayList<>(builder.interrupters);
        save = builder.save;
    }

    @Expose
    public static Builder getBuilder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks only at save and name; measurement, schedule and interrupters are
        // ignored, so two routines with the same name and save flag compare equal.
        if (this == o) return true;
        if (o == null || Routine.class != o.getClass()) return false;

        Routine routine = (Routine) o;

        if (save != routine.save) return false;
        return name != null ? name.equals(routine.name) : routine.name == null;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals so equal routines hash alike; for example save
        // true and name null gives 31 * 1 + 0 = 31.
        int result = save ? 1 : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Routine{" +
               "save=" + save +
               ", name='" + name +
               ", measurement=" + measurement +
               ", schedule=" + schedule +
               ", interrupters=" + interrupters +
               '}';
    }

    public static class Builder {

        public String name;
        public Measurement measurement;
        public Schedule schedule;
        public final List<Session> interrupters = new ArrayList<>();
        /**
         * A new builder saves by default; only doNotSave() turns it off.
         */
        public boolean save = true;

        @NonNull
        @Expose
        public Builder setMeasurementSchedule(Measurement measurement, Schedule schedule) {
            // TODO: Check if measurement can run with given schedule.
            this.measurement = measurement;
            this.schedule = schedule;
            return this;
        }

        @NonNull
        @Expose
        public Builder addInterrupter(Session session) {
            interrupters.add(session);
            return this;
        }

        @NonNull
        @Expose
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @NonNull
        @Expose
        public Builder doNotSave() {
            this.save = false;
            return this;
        }

        @NonNull
        @Expose
        public Routine build() {
            // The name is written into the schedule object passed to setMeasurementSchedule at
            // build time, so setName may be called before or after it; a null name is written as
            // null.
            if (schedule instanceof SchedulePeriodic) {
                ((SchedulePeriodic) schedule).routineName = name;
            }

            if (schedule instanceof ScheduleOneShot) {
                ((ScheduleOneShot) schedule).routineName = name;
            }

            // Name and interrupters are optional, but a missing measurement or schedule throws a
            // NullPointerException with no message.
            if (measurement != null && schedule != null) {
                return new Routine(this);
            } else {
                throw new NullPointerException();
            }
        }

    }

}
