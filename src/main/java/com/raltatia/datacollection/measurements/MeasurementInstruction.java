/*
 * Holds one measurement to run along with its name, whether its result is saved to the database, a
 * time that stays -1 until assigned, and a background flag that defaults to true.
 */
package com.raltatia.datacollection.measurements;

import androidx.annotation.NonNull;

import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.sdk.current.common.annotations.Expose;

/**
 * Generic representation of a measurement. Holds name, instance, configuration.
 */
@SuppressWarnings("PublicField")
@Expose
public class MeasurementInstruction {

    public Measurement measurement;
    public String name;
    public boolean saveToDb = true;
    public long time = -1;
    public static MeasurementInstruction instance;
    public boolean isBackground = true;

    public MeasurementInstruction(String name, Measurement measurement, boolean saveToDb) {
        setFields(name, measurement, saveToDb);
    }

    /**
     * The copy shares the same Measurement object rather than cloning it, so changes to that
     * measurement show through both instructions.
     */
    public MeasurementInstruction(@NonNull MeasurementInstruction instruction) {
        this.name = instruction.name;
        this.saveToDb = instruction.saveToDb;
        this.time = instruction.time;
        this.measurement = instruction.measurement;
        this.isBackground = instruction.isBackground;
    }

    public String getName() {
        return name;
    }

    /**
     * Only name, measurement and saveToDb are set here; time and isBackground keep their current
     * values.
     */
    public final void setFields(String name, Measurement measurement, boolean saveToDb) {
        this.name = name;
        this.measurement = measurement;
        this.saveToDb = saveToDb;
    }

    public long getTime() {
        return this.time;
    }

    @Override
    public String toString() {
        return "MeasurementInstruction{" +
                "mMeasurement=" + measurement +
                ", mName='" + name + '\'' +
                ", saveToDb=" + saveToDb +
                ", mTime=" + time +
                ", mIsBackground=" + isBackground +
                '}';
    }
}
