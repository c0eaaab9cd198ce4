/*
 * Wraps a RoutineManagerInterface so that each operation it overrides is handed to a
 * RunMeasurementManager instead of being called directly. Every method builds an anonymous
 * ConfigWrapperRunnable around RaltaTiaNdcSdk.context and passes it to execute. The runnable's
 * runTask forwards the same arguments to the wrapped instance. Both collaborators are fixed at
 * construction, so a decorator keeps targeting the same executor and delegate.
 */
package com.raltatia.datacollection.routines;

import androidx.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.threading.RunMeasurementManager;

import java.util.List;

/**
 * Runs every call of the wrapped RoutineManagerInterface through the RunMeasurementManager.
 */

public class RoutineManagerDecorator implements RoutineManagerInterface {

    @NonNull public final RunMeasurementManager runMeasurementManager;
    @NonNull public final RoutineManagerInterface routineManagerInterface;

    public RoutineManagerDecorator(@NonNull RunMeasurementManager runMeasurementManager, @NonNull RoutineManagerInterface routineManagerInterface) {
        this.runMeasurementManager = runMeasurementManager;
        this.routineManagerInterface = routineManagerInterface;
    }

    @Override
    public void deleteAll() {
        // The context is read when the call is made, not when the task runs; whether runTask
        // happens at once or later is up to RunMeasurementManager.execute.
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.context) {
            @Override
            public void runTask() {
                routineManagerInterface.deleteAll();
            }
        });
    }

    @Override
    public void initSdk(final int sdkMethod) {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.context) {
            @Override
            public void runTask() {
                routineManagerInterface.initSdk(sdkMethod);
            }
        });
    }

    @Override
    public void addRoutine(final Routine routine) {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.context) {
            @Override
            public void runTask() {
                routineManagerInterface.addRoutine(routine);
            }
        });
    }

    @Override
    public void onNewEvent(final ScheduleManager.Event event, final String routineName) {
        // The final parameters are captured by the anonymous task and passed on unchanged,
        // including a null routineName.
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.context) {
            @Override
            public void runTask() {
                routineManagerInterface.onNewEvent(event, routineName);
            }
        });
    }

    @Override
    public void deleteRoutine(final String routineName) {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.context) {
            @Override
            public void runTask() {
                routineManagerInterface.deleteRoutine(routineName);
            }
        });
    }

    @Override
    public void deleteRoutines(final List<String> routineNames) {
        // The list is captured by reference, so changes the caller makes to it before the task
        // runs are seen by the task.
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.context) {
            @Override
            public void runTask() {
                routineManagerInterface.deleteRoutines(routineNames);
            }
        });
    }

    @Override
    public void cancelAllJobs() {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.context) {
            @Override
            public void runTask() {
                routineManagerInterface.cancelAllJobs();
            }
        });
    }

    @Override
    public void cancelAllAlarms() {
        runMeasurementManager.execute(new ConfigWrapperRunnable(RaltaTiaNdcSdk.context) {
            @Override
            public void runTask() {
                routineManagerInterface.cancelAllAlarms();
            }
        });
    }

}
