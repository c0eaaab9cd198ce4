/*
 * Moves routine commands through a Bundle. toBundle packs an action name with an optional routine,
 * event, routine-name list and SDK method, and handleRoutineAction reads these back and calls the
 * matching RoutineManagerInterface operation. Every dispatched call goes through a new
 * RoutineManagerDecorator on the shared RunMeasurementManager, so the work is submitted to it
 * rather than run directly.
 */
package com.raltatia.datacollection.routines;

import android.os.Bundle;
import android.text.TextUtils;

import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.threading.RunMeasurementManager;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class RoutineManagerHelper {

    private static final String EXTRA_ACTION_NAME = "extras_action_name";
    private static final String EXTRA_ROUTINE = "extras_routine";
    private static final String EXTRA_ROUTINE_NAME = "extras_routine_name";
    private static final String EXTRA_EVENT = "extras_event";
    private static final String EXTRA_SDK_METHOD = "extras_sdk_method";

    public static Bundle toBundle(RoutineServiceParams p) {
        // There are at most five keys, so this initial capacity fits every extra.
        Bundle extras = new Bundle(5);
        extras.putString(EXTRA_ACTION_NAME, p.actionName);

        // Null extras are left out, and reading a missing one back returns null.
        if (p.routine != null) {
            extras.putSerializable(EXTRA_ROUTINE, p.routine);
        }

        if (p.event != null) {
            extras.putSerializable(EXTRA_EVENT, p.event);
        }

        if (p.routineNames != null) {
            extras.putStringArrayList(EXTRA_ROUTINE_NAME,
                    new ArrayList<>(p.routineNames));
        }

        // sdkMethod -10 is never stored, so handleRoutineAction then passes getInt's default of 0
        // to initSdk.
        if (p.sdkMethod != -10) {
            extras.putInt(EXTRA_SDK_METHOD, p.sdkMethod);
        }

        return extras;
    }

    public static void handleRoutineAction(Bundle extras, RoutineManagerInterface routineManagerInterface) {
        final String fMessage = "handleRoutineAction() called with: extras = [" + extras + "], routineManagerInterface = [" + routineManagerInterface + "]";
        RoutineManagerDecorator routineManager = new RoutineManagerDecorator(RunMeasurementManager.getInstance(), routineManagerInterface);
        String actionName = extras.getString(EXTRA_ACTION_NAME);

        // A null or empty action name, like an unknown one, does nothing.
        if (!TextUtils.isEmpty(actionName)) {

            switch (actionName) {
                case "ACTION_DELETE_ROUTINE": {
                    List<String> names = extras.getStringArrayList(EXTRA_ROUTINE_NAME);
                    routineManager.deleteRoutines(names);
                    break;
                }
                case "ACTION_ADD_ROUTINE": {
                    Routine routine = (Routine) extras.getSerializable(EXTRA_ROUTINE);
                    routineManager.addRoutine(routine);
                    break;
                }

                case "ACTION_DELETE_ALL": {
                    routineManager.deleteAll();
                    break;
                }

                case "ACTION_INIT_SDK": {
                    int sdkMethod = extras.getInt(EXTRA_SDK_METHOD);
                    routineManager.initSdk(sdkMethod);
                    break;
                }

                case "ACTION_NEW_EVENT": {
                    List<String> names = extras.getStringArrayList(EXTRA_ROUTINE_NAME);
                    ScheduleManager.Event event =
                            (ScheduleManager.Event) extras.getSerializable(EXTRA_EVENT);

                    // A missing event and DEVICE_BOOT are both turned into REFRESH_BASE_ROUTINES
                    // before dispatch.
                    if (event == null) {
                        event = ScheduleManager.Event.REFRESH_BASE_ROUTINES;
                    } else if (event == ScheduleManager.Event.DEVICE_BOOT) {
                        event = ScheduleManager.Event.REFRESH_BASE_ROUTINES;
                    }

                    // The routine-name list must be present here, since iterating a null list
                    // throws NullPointerException; an empty list sends no event.
                    for (String name : names) {
                        routineManager.onNewEvent(event, name);
                    }

                    break;
                }

                case "ACTION_REFRESH_SDK_AFTER_UPDATE": {
                    // apply() updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    PreferenceManager.InstanceHolder.INSTANCE.getPreferences()
                            // lets download config again
                            .edit().putLong("config_download_time", 0)
                            .apply();

                    // The calls are submitted in this order: delete the update routine, refresh
                    // base routines with a null routine name, then re-init only when collection is
                    // enabled.
                    routineManager.deleteRoutine("ui_update_routine");

                    routineManager.onNewEvent(ScheduleManager.Event.REFRESH_BASE_ROUTINES, null);

                    boolean isRunning = PreferenceManager.InstanceHolder.INSTANCE.getPreferences()
                            .getBoolean("pref_data_collection_enabled", false);

                    if (isRunning) {
                        // runSpeed falls back to -1 when it was never stored.
                        int sdkMethod = PreferenceManager.InstanceHolder.INSTANCE.getPreferences()
                                .getInt("runSpeed", -1);

                        routineManager.initSdk(sdkMethod);
                    }

                    break;
                }

                case "ACTION_CANCEL_ALL_ALARMS": {
                    routineManager.cancelAllAlarms();
                    break;
                }

                case "ACTION_CANCEL_ALL_JOBS": {
                    routineManager.cancelAllJobs();
                    break;
                }

                default:
                    break;
            }

        }

    }

}
