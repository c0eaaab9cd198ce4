package com.raltatia.datacollection.measurements.templates;

/**
 * A measurement that a MeasurementInstruction names and runs. The measurement framework that
 * runs it is missing from the first commit, so it has no members yet.
 */
public interface Measurement {
}
