/*
 * Keeps collection routines in the SQLite "routines" table and acts on events by reading that
 * table to decide which measurements run, which schedule monitors start or stop, and which
 * routines wait for another event first. Each routine is stored as several rows: its trigger,
 * refresh rows that tell REFRESH_BASE_ROUTINES which events to monitor, interrupter and resume
 * rows, and wait-for rows. registerOrUpdateRoutine writes those rows and then clears the in-memory
 * caches, while performTasksForEvent is the dispatch path that ends in runMeasurementThrottled and
 * runMeasurement. The maps below cache query results per event or per routine and only refresh
 * after clearCaches or removeRoutine. Duplicate runs are suppressed either in memory (method 1) or
 * through the LAST_RUN column (method 2), as chosen by the configuration.
 */
package com.raltatia.datacollection.routines;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.jobs.JobUtils;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.VideoMeasurementInstruction;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.routines.RoutineDatabase.Field;
import com.raltatia.datacollection.schedules.MonitorInstruction;
import com.raltatia.datacollection.schedules.PeriodicMonitorInstruction;
import com.raltatia.datacollection.schedules.ScheduleByEvent;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.ScheduleManager.Event;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.schedules.TimeBasedSchedule;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.schedules.timebased.OneShotReceiver;
import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;
import com.raltatia.datacollection.sending.AllDataUploader;
import com.raltatia.datacollection.sending.DailyDataSender;
import com.raltatia.datacollection.sending.DailySendingConfig;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.sending.SendingDatabase;
import com.raltatia.datacollection.threading.RunMeasurementRunnable;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.configurations.VideoTestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Callers normally use getInstance, which returns the one instance held by SingletonHolder. The
 * public constructor still lets tests build separate instances, each with its own ScheduleManager
 * and caches.
 */
public class RoutineManager implements RoutineManagerInterface {
    /**
     * Monitor instructions per event, filled by startMonitorsForEvent on the first call for that
     * event. It is a plain HashMap, unlike the concurrent maps, and clearCaches and removeRoutine
     * both empty it.
     */
    @NonNull
    public final Map<Event, List<MonitorInstruction>> monitorsByEvent =
            new HashMap<>();
    /**
     * Events a routine must see active before it runs, loaded by runTimeBasedMeasurement from the
     * rows whose IS_WAITING is 0 or more. An empty list is cached as well and means the routine
     * never waits.
     */
    @NonNull
    public final Map<String, List<Event>> eventsToWaitForByRoutine =
            new ConcurrentHashMap<>();
    /**
     * True when at least one row for the event has an INTERRUPTER value (1 for an interrupt row, 0
     * for a resume row). In that case performTasksForEvent recomputes the interrupted state each
     * time the event arrives.
     */
    @NonNull
    public final Map<Event, Boolean> eventHasInterrupters =
            new HashMap<>();
    /**
     * Non-interrupted measurements triggered directly by an event, filled in performTasksForEvent.
     * An entry is rebuilt only after clearCaches or removeRoutine, so changes to the interrupted
     * flags alone do not reach it.
     */
    @NonNull
    public final Map<Event, List<MeasurementInstruction>> measurementsByEvent =
            new HashMap<>();
    /**
     * Periodic and one-shot measurements per routine, filled by runTimeBasedMeasurement. An empty
     * list is stored but counts as a miss, so such a routine queries the database on every run.
     */
    @NonNull
    public final Map<String, List<MeasurementInstruction>> cachedMeasurementsByRoutine =
            new ConcurrentHashMap<>();
    /**
     * Supplies the duplicate-check method and threshold read on every dispatch.
     */
    public final ConfigManager configManager;
    /**
     * Whether any row for the event has a non-empty IS_WAITING value, that is, whether some
     * routine may be waiting for it.
     */
    @NonNull
    public final Map<Event, Boolean> eventHasWaitingRoutines =
            new HashMap<>();
    /**
     * Result of hasAlarm per routine name. clearCaches leaves this map untouched, so an answer
     * stays cached for the life of the instance.
     */
    @NonNull
    public final Map<String, Boolean> alarmExistsCache =
            new ConcurrentHashMap<>();
    /**
     * Map holding the time the SDK last ran the test for a specific routine,
     * keyed by routine name.
     */
    @NonNull
    public final Map<String, Long> lastRunTimes = new ConcurrentHashMap<>();
    /**
     * Public and non-final so that tests can replace it. The overdue query in performTasksForEvent
     * still goes through RoutineDatabase.getInstance().
     */
    @VisibleForTesting
    public RoutineDatabase routineDatabase;
    public AlarmDatabase alarmDatabase;
    public ScheduleManager scheduleManager;

    /**
     * The databases and the configuration manager are shared singletons. Only the ScheduleManager
     * is created new for each RoutineManager.
     */
    public RoutineManager() {
        routineDatabase = RoutineDatabase.getInstance();
        alarmDatabase = AlarmDatabase.getInstance();
        scheduleManager = new ScheduleManager();
        configManager = ConfigManager.getInstance();
    }

    /**
     * Get singleton instance.
     */
    @NonNull
    public static RoutineManager getInstance() {
        // The holder class is loaded on first access, so the instance is created once and lazily,
        // with thread-safe initialisation guaranteed by JVM class loading.
        return RoutineManager.SingletonHolder.instance;
    }

    @Override
    public void stopCollection(int reason) {
        // Delegates to the shared CollectionRoutineProcessor instance, which keeps no link to this
        // manager's state.
        CollectionRoutineProcessor.InstanceHolder.instance.stopCollection(reason);
    }

    /**
     * Runs one measurement unless the duplicate check says it ran too recently.
     * duplicateCheckMethod 1 applies the in-memory check below, and any other value runs the
     * measurement at once.
     */
    public void runMeasurementThrottled(@Nullable final MeasurementInstruction instruction,
                                        int duplicateCheckMethod,
                                        long thresholdForPeriodicDuplication) {
        String instructLogMessage = "run() called with: instruction = [" + instruction + "]" +
                " From thread: " + Thread.currentThread().getId() +
                " isMainThread [" + (Looper.myLooper() == Looper.getMainLooper()) + "]";
        // A null instruction or one without a measurement is dropped quietly. No run time is
        // recorded for it.
        if (instruction == null || instruction.measurement == null) {
            String willNotRunMessage = "Will not run instruction = [" +
                    instruction + "] ==> Invalid instruction";
            return;
        }
        // Method 1 throttles on the in-memory lastRunTimes. Any other value runs at once; method 2
        // has already been checked against the database in runTimeBasedMeasurement.
        if (duplicateCheckMethod == 1) {
            long now = System.currentTimeMillis();
            RoutineDatabase dbHelper = routineDatabase;
            Map<String, Long> map = lastRunTimes;
            String routine = instruction.name;
            // period of the first periodic monitor of the routine, 0 if there is none
            long period = 0L;
            // The period is read from the database on every call. It decides whether the
            // configured threshold applies at all.
            for (MonitorInstruction monitorInstruction : dbHelper.getMonitorInstructions(routine)) {
                if (monitorInstruction instanceof PeriodicMonitorInstruction) {
                    period = ((PeriodicMonitorInstruction) monitorInstruction).period;
                    break;
                }
            }
            // Only periods strictly longer than one minute (60000 ms) are throttled. A period of
            // exactly 60000 ms, or a routine with no periodic monitor (period 0), gets threshold 0
            // and runs every time.
            boolean periodicIsLong = period > 60 * 1000;
            boolean runInstruction = false;
            Long lastRunTime = map.get(routine);
            long threshold;
            if (periodicIsLong) {
                threshold = thresholdForPeriodicDuplication;
            } else {
                threshold = 0l;
            }
            // The time is recorded before the run, so the window counts from the start of the last
            // accepted run, and a rejected call leaves the stored time as it was. Example: period
            // 900000, threshold 600000, last run 300000 ms ago gives 300000 < 600000, so the call
            // is skipped. The key is instruction.name.
            if (lastRunTime == null || now - lastRunTime >= threshold) {
                map.put(routine, now);
                runInstruction = true;
            }
            if (runInstruction) {
                runMeasurement(instruction);
            } else {
                String willNotRunMessage = "Will not run instruction = [" +
                        instruction + "] ==> threshold not reached";
            }
        } else {
            runMeasurement(instruction);
        }
    }

    @VisibleForTesting
    public void runMeasurement(@NonNull final MeasurementInstruction instruction) {
        final String routine = instruction.name;
        // LAST_RUN is written only for routines that have an alarm row. It is written to every row
        // with that name, and both the method 2 duplicate check and the overdue check in
        // performTasksForEvent read it.
        if (hasAlarm(routine)) {
            long currentTimeMillis = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(Field.LAST_RUN.getName(), currentTimeMillis);
            routineDatabase.getDatabase()
                    .update("routines", values, Field.NAME + " = ?", new String[]{routine});
        }
        new RunMeasurementRunnable(instruction).run();
    }

    @VisibleForTesting
    public void startStopContinuousMonitors(@NonNull RoutineDatabase routineDatabase,
                                            RoutineDatabase.Status status) {
        String message = "startStopContinuousMonitors() called with: " +
                "routineDatabase = [" + routineDatabase + "], status = [" + status + "]";
        String clause;
        // min(INTERRUPTED)=1 holds only when every row in the group is 1. max=0 or null holds when
        // no row in the group is 1.
        if (status == RoutineDatabase.Status.INTERRUPTED) {
            clause = " having (min(" + Field.INTERRUPTED + ")=1 and min(" + Field.INTERRUPTED +
                    ") is not null) ";
        } else {
            clause = " having (max(" + Field.INTERRUPTED + ")=0 or "
                    + "max(" + Field.INTERRUPTED + ") is  null) ";
        }
        List<MeasurementInstruction> instructions =
                routineDatabase.getMeasurementInstructions(clause);
        for (MeasurementInstruction instruction : instructions) {
            // Every instruction this query returns must implement HasRequiredListeners, or the
            // cast throws ClassCastException.
            HasRequiredListeners measurement = (HasRequiredListeners) instruction.measurement;
            for (ContinuousMonitor requiredListener : measurement.getRequiredListeners()) {
                if (status == RoutineDatabase.Status.NOT_INTERRUPTED) {
                    requiredListener.startMonitoring();
                } else if (status == RoutineDatabase.Status.INTERRUPTED) {
                    requiredListener.stopMonitoring();
                } else {
                    // The exception is thrown only when at least one listener exists. With no
                    // instructions or no listeners, any other status value passes without effect.
                    throw new IllegalStateException("Status must be NOT_INTERRUPTED or INTERRUPTED" +
                            " for starting/stopping ContinuousMonitors");
                }
            }
        }
    }

    /**
     * Start monitoring of listeners required for this event.
     *
     * @param event Event
     */
    @VisibleForTesting
    public void startMonitorsForEvent(Event event) {
        // A base refresh also restarts the continuous listeners of all non-interrupted routines
        // before the event's own monitors start.
        if (event == Event.REFRESH_BASE_ROUTINES) {
            startStopContinuousMonitors(routineDatabase, RoutineDatabase.Status.NOT_INTERRUPTED);
        }
        List<MonitorInstruction> monitorInstructions = monitorsByEvent.get(event);
        if (monitorInstructions == null) {
            SQLiteDatabase database = routineDatabase.getDatabase();
            List<MonitorInstruction> eventMonitors = new ArrayList<>();
            // Event-based schedules first: the distinct SCHEDULE values of rows for this event,
            // excluding the PERIODIC and ONE_SHOT markers and interrupted rows. group by 1 removes
            // duplicates when several routines share a schedule.
            Cursor cursor = database.rawQuery("select " + Field.SCHEDULE + " from routines where "
                    + Field.EVENT + " = '" + event + "' and " + Field.SCHEDULE + " is not null  and ("
                    + Field.INTERRUPTED + " <> 1 or " + Field.INTERRUPTED + " is null ) and "
                    + Field.SCHEDULE + " <> '" + Event.PERIODIC + "' and " + Field.SCHEDULE + " <> '"
                    + Event.ONE_SHOT + "' group by 1 ;", null);
            if (cursor.moveToFirst()) {
                do {
                    eventMonitors.add(new MonitorInstruction(cursor.getString(0)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Time-based rows carry name, delay and period, which addTimeBasedMonitors turns into
            // monitors and appends to the event-based list.
            Cursor timeBasedCursor = database.rawQuery("select " + Field.NAME + ", " + Field.PDC_DELAY
                    + ", " + Field.PDC_PERIOD + "  from routines where " + Field.EVENT + " = '" + event
                    + "' and (" + Field.SCHEDULE + " = '" + Event.PERIODIC + "' OR " + Field.SCHEDULE
                    + " = '" + Event.ONE_SHOT + "' )  and (" + Field.INTERRUPTED + " <> 1 or "
                    + Field.INTERRUPTED + " is null );", null);
            monitorInstructions = routineDatabase.addTimeBasedMonitors(eventMonitors, timeBasedCursor);
            timeBasedCursor.close();
            // The combined list is cached even when it is empty, so later calls for this event
            // skip both queries until the caches are cleared.
            monitorsByEvent.put(event, monitorInstructions);
        }
        for (MonitorInstruction monitorInstruction : monitorInstructions) {
            scheduleManager.startMonitor(monitorInstruction);
        }
    }

    /**
     * Adds or updates routine in the database table for routines.
     *
     * @param routine the routine
     */
    @Override
    public void registerOrUpdateRoutine(@NonNull Routine routine) {
        RoutineDatabase db = routineDatabase;

        String message = "registerOrUpdateRoutine() called with: routine = [" + routine + "]";

        // The count is matched on the name parameter, so any row of the routine, of whatever kind,
        // counts as existing.
        long count = DatabaseUtils.longForQuery(db.getDatabase(), "select count(*) " +
                " from routines where " + Field.NAME.getName() + " = ?;", new String[]{routine.name});
        boolean exists = count > 0;

        //make sure an existing routine is not replaced with interrupter list
        if (exists && routine.schedule instanceof TimeBasedSchedule) {

            // Only a periodic update changes anything here. An existing routine that is now
            // one-shot keeps its rows, and only the caches are cleared.
            if (routine.schedule instanceof SchedulePeriodic) {
                SchedulePeriodic schedulePeriodic = (SchedulePeriodic) routine.schedule;

                String message2 = "deleteEventToWaitFor() called with: routine = [" + routine + "]";

                // Removes only the wait-for rows (IS_WAITING 0 or more). Rows with a NULL
                // IS_WAITING never match the comparison and are kept.
                db.getDatabase().delete("routines", Field.NAME + " = ?" +
                        " AND " + Field.IS_WAITING + " >= 0 ", new String[]{routine.name});

                final ContentValues values = new ContentValues();
                values.put(Field.PDC_DELAY.getName(), schedulePeriodic.delay);
                values.put(Field.PDC_PERIOD.getName(), schedulePeriodic.period);
                // Updates delay and period only on the row that already has a positive period,
                // which is the routine's periodic trigger row.
                db.getDatabase()
                        .update("routines", values, "NAME=? AND " + Field.PDC_PERIOD + ">0", new String[]{routine.name});
                db.insertEventsToWaitFor(schedulePeriodic.eventsToWaitFor, db.toContentValues(routine));
            }
        } else {

            SQLiteDatabase _db = db.getDatabase();
            // The delete and all the inserts below happen in one transaction, so readers never see
            // a routine half rewritten.
            _db.beginTransaction();

            db.getDatabase().delete("routines", Field.NAME + " = ?", new String[]{routine.name});

            final ContentValues contentValues = db.toContentValues(routine);

            if (routine.schedule instanceof ScheduleByEvent) {
                //register each event trigger as separate row in database
                final ScheduleByEvent schedule = (ScheduleByEvent) routine.schedule;
                // For each trigger event two rows are written: a refresh row (EVENT
                // REFRESH_BASE_ROUTINES, SCHEDULE the trigger) that makes a base refresh monitor
                // the trigger, and the row from insertRoutineEvent. Both start from the same base
                // values.
                for (final Event event : schedule.events) {
                    final ContentValues cv = new ContentValues(contentValues);
                    cv.put(Field.EVENT.getName(), Event.REFRESH_BASE_ROUTINES.name());
                    cv.put(Field.SCHEDULE.getName(), event.name());
                    db.getDatabase().insert("routines", null, cv);
                    db.insertRoutineEvent(routine, contentValues, event.name());
                }
            } else if (routine.schedule instanceof TimeBasedSchedule) {
                final TimeBasedSchedule timeBasedSchedule = (TimeBasedSchedule) routine.schedule;

                final ContentValues cv = new ContentValues(contentValues);
                // The time-based row is keyed by the schedule's start event, with SCHEDULE set to
                // ONE_SHOT or PERIODIC so that the queries in startMonitorsForEvent can tell the
                // two kinds apart.
                cv.put(Field.EVENT.getName(), timeBasedSchedule.event.name());
                cv.put(Field.PDC_DELAY.getName(), timeBasedSchedule.delay);

                final boolean isOneShot = timeBasedSchedule instanceof ScheduleOneShot;
                final String event = (isOneShot ? Event.ONE_SHOT : Event.PERIODIC).name();
                cv.put(Field.SCHEDULE.getName(), event);
                // The period is stored only for periodic schedules. One-shot rows keep a NULL
                // PDC_PERIOD.
                if (!isOneShot) {
                    cv.put(Field.PDC_PERIOD.getName(), ((SchedulePeriodic) timeBasedSchedule).period);
                }
                db.getDatabase().insert("routines", null, cv);

                db.insertEventsToWaitFor(timeBasedSchedule.eventsToWaitFor, contentValues);
                db.insertRoutineEvent(routine, contentValues, event);
            }

            // Each session writes an interrupter row (INTERRUPTER 1) and a refresh row for its
            // interrupt event. Each resume event then adds three more rows: one that monitors the
            // interrupt event, a resume row (INTERRUPTER 0), and a refresh row for the resume
            // event. Example: interrupt A with resumes B and C gives 2 + 3×2 = 8 rows.
            for (Session session : routine.interrupters) {
                SQLiteDatabase database = db.getDatabase();

                ContentValues interrupterValues = new ContentValues(contentValues);
                interrupterValues.put(Field.EVENT.getName(), session.interruptEvent.name());
                interrupterValues.put(Field.INTERRUPTER.getName(), true);
                database.insert("routines", null, interrupterValues);

                ContentValues refreshValues = new ContentValues(contentValues);
                refreshValues.put(Field.EVENT.getName(), Event.REFRESH_BASE_ROUTINES.name());
                refreshValues.put(Field.SCHEDULE.getName(), session.interruptEvent.name());
                database.insert("routines", null, refreshValues);

                for (final Event event : session.resumeEvents) {
                    ContentValues eventValues = new ContentValues(contentValues);
                    eventValues.put(Field.EVENT.getName(), event.name());
                    eventValues.put(Field.SCHEDULE.getName(), session.interruptEvent.name());
                    database.insert("routines", null, eventValues);

                    ContentValues resumeValues = new ContentValues(contentValues);
                    resumeValues.put(Field.EVENT.getName(), event.name());
                    resumeValues.put(Field.INTERRUPTER.getName(), false);
                    database.insert("routines", null, resumeValues);

                    ContentValues eventRefreshValues = new ContentValues(contentValues);
                    eventRefreshValues.put(Field.EVENT.getName(), Event.REFRESH_BASE_ROUTINES.name());
                    eventRefreshValues.put(Field.SCHEDULE.getName(), event.name());
                    database.insert("routines", null, eventRefreshValues);
                }
            }
            // Commits only if no exception came earlier. Nothing here rolls back on a failed
            // insert, because insert reports failure by its return value, which is ignored.
            _db.setTransactionSuccessful();
            _db.endTransaction();
        }//end if routine exists

        // All caches are cleared because the new rows can change the answers for any event, not
        // only this routine's.
        clearCaches();
    }

    public final boolean isVideoRoutine(String routineName) {
        // Exact name match. runTimeBasedMeasurement uses this to bypass its per-routine cache for
        // these routines.
        return routineName.equals("video") || routineName.equals("video_wifi");
    }

    /**
     * Performs the tasks for the given event.
     *
     * @param event        the event
     * @param routineNameP the routine name
     */
    @Override
    public void performTasksForEvent(@NonNull Event event, String routineNameP) {

        String message = "performTasksForEvent() called with: event = [" + event + "], " +
                "routineName = [" + routineNameP + "]" +
                " From thread: " + Thread.currentThread().getId() +
                " isMainThread [" + (Looper.myLooper() == Looper.getMainLooper()) + "]";

        ConfigImpl config = ConfigManager.getInstance().config;

        //Check if we can send any data
        AllDataUploader allDataSender = new AllDataUploader(config);
        Config uploaderConfig = allDataSender.config;
        SendingConfig sendingConfig = SendingConfig.InstanceHolder.instance;
        // The shared SendingConfig instance is given the current configuration before shouldSend
        // reads it, so the decision uses the configuration loaded for this event.
        sendingConfig.config = uploaderConfig;

        // The uploading flag stops a new upload from starting while one is still running.
        if (sendingConfig.shouldSend() && !AllDataUploader.UploadTask.uploading) { //prevent multiple runs
            AllDataUploader.uploadAll();
        }

        // The daily send runs on its own thread, so event handling does not wait for the network.
        if (DailySendingConfig.trySend(allDataSender.config, SendingDatabase.getInstance())) {
            // send the daily data
            DailyDataSender dataSend = new DailyDataSender(
                    Exceptions.from(PreferenceManager.InstanceHolder.instance),
                    allDataSender.config
            );
            SendingDatabase.RowInserter rowInserter = new SendingDatabase.RowInserter();
            rowInserter.sendSchedule = SendSingleDatabase.SendSchedule.DAILY;
            new Thread(dataSend.new SendTask(rowInserter)).start();
        }

        // An EMPTY event still triggers the upload checks above, but nothing else.
        if (event == Event.EMPTY) {
            // nothing to do for an empty event
            return;
        }

        // A time-based event names the routine it belongs to, so that routine is run directly.
        if (event.isTimeBased()) {
            runTimeBasedMeasurement(event, routineNameP);
        }

        // On a base refresh, every interrupter event that is currently active has its routines'
        // interrupted state recomputed. Event.valueOf throws if a stored EVENT string is not an
        // Event name.
        if (event == Event.REFRESH_BASE_ROUTINES) {
            List<String> routineInterrupters = new ArrayList<>();
            Cursor interrupterCursor = routineDatabase.getDatabase().rawQuery("select " + Field.EVENT
                    + " from routines where " + Field.INTERRUPTER + " is not null  and " + Field.INTERRUPTER
                    + " = 1  group by 1 ;", null);
            if (interrupterCursor.moveToFirst()) {
                do {
                    routineInterrupters.add(interrupterCursor.getString(0));
                } while (interrupterCursor.moveToNext());
            }
            interrupterCursor.close();
            for (String interrupter : routineInterrupters) {
                if (scheduleManager.isEventActive(Event.valueOf(interrupter))) {
                    routineDatabase.updateInterruptedState(interrupter);
                }
            }

            // Monitoring of events with manifest receivers is reset: all are stopped, and then
            // only the events that some routine is waiting for (IS_WAITING=1) are started again.
            for (Event event1 : Event.getEventsWithManifestReceivers()) {
                event1.stopMonitoring();
            }
            List<Event> eventsCurrentlyWaiting = new ArrayList<>();
            Cursor waitingCursor = routineDatabase.getDatabase().rawQuery("select " + Field.EVENT
                    + " from routines where " + Field.IS_WAITING + "=1", null);
            if (waitingCursor.moveToFirst()) {
                do {
                    eventsCurrentlyWaiting.add(Event.valueOf(waitingCursor.getString(0)));
                } while (waitingCursor.moveToNext());
            }
            waitingCursor.close();
            String message3 = "getEventsCurrentlyWaiting() returned: " + eventsCurrentlyWaiting;
            for (Event event1 : eventsCurrentlyWaiting) {
                event1.startMonitoring();
            }
        }

        List<MonitorInstruction> instructions;
        // Begin Check Interrupt

        Boolean hasInterrupters = eventHasInterrupters.get(event);//cache for time efficiency reasons

        if (hasInterrupters == null) {
            String message3 = "eventHasInterruptersOrUninterrupters() called with: event = [" + event + "]";
            // max over the INTERRUPTER column gives "1" or "0" when the event has interrupt or
            // resume rows, and NULL when it has none. An aggregate always returns one row, so
            // simpleQueryForString does not fail for an event without rows.
            String maxInterrupter = routineDatabase.getDatabase()
                    .compileStatement("select max(interrupter) from routines where event ='" + event + "'")
                    .simpleQueryForString();
            hasInterrupters = maxInterrupter != null
                    && (maxInterrupter.equals("1") || maxInterrupter.equals("0"));
            eventHasInterrupters.put(event, hasInterrupters);
        }

        if (hasInterrupters) {
            // updateInterruptedState reports two separate flags: whether some routine became
            // interrupted and whether some became uninterrupted. Both can be true at once.
            RoutineDatabase.InterruptedChanges interruptedChanges = routineDatabase.updateInterruptedState(event.name());
            boolean interruptedChanged = interruptedChanges.interruptedChanged;
            boolean uninterruptedChanged = interruptedChanges.uninterruptedChanged;

            // When a routine became interrupted, three things happen in order: its continuous
            // listeners stop, schedule monitors whose rows are all interrupted stop, and the
            // resume events' monitors start so that the interruption can end.
            if (interruptedChanged) {
                startStopContinuousMonitors(routineDatabase, RoutineDatabase.Status.INTERRUPTED);

                // stop the monitors of the interrupted schedules
                SQLiteDatabase database = routineDatabase.getDatabase();
                instructions = new ArrayList<>();
                // Non-periodic schedules are stopped only when every row with that schedule is
                // interrupted (min=1), so a schedule shared with a running routine keeps its
                // monitor.
                Cursor scheduleCursor = database.rawQuery("select " + Field.SCHEDULE + " from routines where "
                        + Field.SCHEDULE + " is not null  and " + Field.SCHEDULE + " <>'" + Event.PERIODIC.name()
                        + "' group by " + Field.SCHEDULE + " having min(" + Field.INTERRUPTED + ") = 1 ;", null);
                if (scheduleCursor.moveToFirst()) {
                    do {
                        instructions.add(new MonitorInstruction(scheduleCursor.getString(0)));
                    } while (scheduleCursor.moveToNext());
                }
                scheduleCursor.close();
                // Periodic monitors are per routine, so every interrupted PERIODIC row gives its
                // own instruction built from name, delay and period.
                Cursor periodicCursor = database.rawQuery("select " + Field.NAME + ", " + Field.PDC_DELAY + ", "
                        + Field.PDC_PERIOD + "  from routines where " + Field.SCHEDULE + " is not null  and "
                        + Field.SCHEDULE + " ='PERIODIC' and " + Field.INTERRUPTED + " = 1 ;", null);
                if (periodicCursor.moveToFirst()) {
                    do {
                        instructions.add(new PeriodicMonitorInstruction(periodicCursor.getString(0),
                                periodicCursor.getLong(1), periodicCursor.getLong(2)));
                    } while (periodicCursor.moveToNext());
                }
                periodicCursor.close();

                for (MonitorInstruction instruction : instructions) {
                    scheduleManager.stopMonitor(instruction);
                }

                // start the monitors of the events that end an interruption
                instructions = new ArrayList<>();
                // INTERRUPTER = 0 marks resume rows. Their distinct events are the ones whose
                // arrival can end an interruption.
                Cursor uninterrupterCursor = routineDatabase.getDatabase().rawQuery("select " + Field.EVENT
                        + " from routines where " + Field.INTERRUPTER + " = 0  group by 1 ;", null);
                if (uninterrupterCursor.moveToFirst()) {
                    do {
                        instructions.add(new MonitorInstruction(uninterrupterCursor.getString(0)));
                    } while (uninterrupterCursor.moveToNext());
                }
                uninterrupterCursor.close();

                for (MonitorInstruction monitorInstruction : instructions) {
                    scheduleManager.startMonitor(monitorInstruction);
                }

            }
            // Routines that became uninterrupted get their continuous listeners back. Their
            // schedule monitors are restarted by the refresh step and by startMonitorsForEvent.
            if (uninterruptedChanged) {
                startStopContinuousMonitors(routineDatabase, RoutineDatabase.Status.NOT_INTERRUPTED);
            }

        }//end hasInterrupters

        // Rows with a non-null PDC_DELAY are time-based triggers. For each of their start events
        // that is active, the interrupted state is refreshed and the event's monitors are started.
        if (event == Event.REFRESH_BASE_ROUTINES) {
            List<String> eventsForRefresh = new ArrayList<>();
            Cursor refreshCursor = routineDatabase.getDatabase().rawQuery("select " + Field.EVENT
                    + " from routines where " + Field.PDC_DELAY + " is not null  group by 1 ;", null);
            if (refreshCursor.moveToFirst()) {
                do {
                    eventsForRefresh.add(refreshCursor.getString(0));
                } while (refreshCursor.moveToNext());
            }
            refreshCursor.close();
            for (String eventForRefresh : eventsForRefresh) {
                if (scheduleManager.isEventActive(Event.valueOf(eventForRefresh))) {
                    routineDatabase.updateInterruptedState(eventForRefresh);
                    startMonitorsForEvent(Event.valueOf(eventForRefresh));
                }
            }

            RoutineDatabase overdueDatabase = RoutineDatabase.getInstance();
            List<MeasurementInstruction> measurementInstructions = new ArrayList<>();
            SQLiteDatabase database = overdueDatabase.getDatabase();
            String name = Field.NAME.getName();
            // The subquery folds all rows of a routine into one line, because IS_WAITING,
            // MEASUREMENT and SAVE live on different rows. Only routines started by DEVICE_BOOT
            // with a period of at least 60000 ms that are not waiting are considered.
            Cursor overdueCursor = database.rawQuery("select aaa." + name + ", " + Field.PDC_DELAY.getName()
                    + ", " + Field.PDC_PERIOD.getName() + ", " + Field.LAST_RUN.getName()
                    + ", periodic_measurement, should_save from routines aaa  inner join    (select " + name
                    + "    , max(" + Field.IS_WAITING.getName() + ") as waiting    , max("
                    + Field.MEASUREMENT.getName() + ") as periodic_measurement    , max(" + Field.SAVE.getName()
                    + ") as should_save     from routines group by 1) bbb  on bbb." + name + " = aaa." + name
                    + "  where " + Field.EVENT + "= '" + Event.DEVICE_BOOT + "' AND " + Field.PDC_PERIOD
                    + " >= " + 60000 + " AND waiting != 1;", null);
            if (overdueCursor.moveToFirst()) {
                do {
                    long lastRun = overdueCursor.getLong(overdueCursor.getColumnIndex(Field.LAST_RUN.getName()));
                    long period = overdueCursor.getLong(overdueCursor.getColumnIndex(Field.PDC_PERIOD.getName()));
                    long delay = overdueCursor.getLong(overdueCursor.getColumnIndex(Field.PDC_DELAY.getName()));
                    String measurementName = overdueCursor.getString(overdueCursor.getColumnIndex("periodic_measurement"));
                    String overdueRoutineName = overdueCursor.getString(overdueCursor.getColumnIndex(name));
                    boolean save = overdueCursor.getInt(overdueCursor.getColumnIndex("should_save")) == 1;
                    MeasurementManager.MeasurementClass measurementClass =
                            overdueDatabase.getMeasurementClass(measurementName);
                    // isOverdue compares LAST_RUN, delay and period. Rows whose measurement name
                    // does not resolve to a class are skipped.
                    if (overdueDatabase.isOverdue(lastRun, delay, period) && measurementClass != null) {
                        measurementInstructions.add(
                                new MeasurementInstruction(overdueRoutineName, measurementClass, save));
                    }
                } while (overdueCursor.moveToNext());
            }
            overdueCursor.close();

            String message3 = "getOverduePeriodicMeasurements() returned: " + measurementInstructions;
            // Only the routine name of each overdue instruction is used. runTimeBasedMeasurement
            // reloads the measurements and applies the wait and duplicate checks itself.
            for (MeasurementInstruction instruction : measurementInstructions) {

                final String routineName = instruction.name;

                runTimeBasedMeasurement(Event.PERIODIC, routineName);
            }
        }

        // Event-triggered work: first resume routines that were waiting for this event, then run
        // the measurements triggered by it.
        if (!event.isTimeBased()) {
            String message4 = "runMeasurementsForEvent() called with: event = [" + event + "]";

            Boolean _eventToWaitFor = eventHasWaitingRoutines.get(event);
            if (_eventToWaitFor == null) {
                String message5 = "isRoutinePossiblyWaitingFor() called with: event = [" + event + "]";
                // count(*)>0 evaluates to 1 or 0, so comparing with 1L gives the boolean, which is
                // then cached per event.
                _eventToWaitFor = routineDatabase.getDatabase().compileStatement(
                        "select count(*)>0 from routines where " + Field.IS_WAITING + " is not null AND "
                                + Field.IS_WAITING + "<>'' AND " + Field.EVENT + "='" + event + "'")
                        .simpleQueryForLong() == 1L;
                eventHasWaitingRoutines.put(event, _eventToWaitFor);
            }
            if (_eventToWaitFor) {
                String message5 = "getRoutinesWaitingForEvent() called with: event = [" + event + "]";
                List<String> routineNames = new ArrayList<>();
                // For PERIODIC the list stays empty, so no routine is resumed through this path.
                if (event != Event.PERIODIC) {
                    Cursor waitingCursor = routineDatabase.getDatabase().rawQuery("select " + Field.NAME
                            + " from routines where " + Field.EVENT + " = '" + event + "' and "
                            + Field.IS_WAITING + " = 1  group by 1;", null);
                    if (waitingCursor.moveToFirst()) {
                        do {
                            routineNames.add(waitingCursor.getString(0));
                        } while (waitingCursor.moveToNext());
                    }
                    waitingCursor.close();
                    String message6 = "getRoutinesWaitingForEvent() returned: " + routineNames;
                }
                // The waiting flag is cleared before the delayed run. runTimeBasedMeasurement then
                // checks the remaining wait-for events again and may set a new waiting flag.
                for (String name : routineNames) {
                    routineDatabase.setRoutineWaitingState(name, event, false);
                }

                final List<String> finalRoutineNames = routineNames;
                // run the routines that were waiting for this event
                Runnable task = new Runnable() {
                    public void run() {
                        for (String routineName : finalRoutineNames) {
                            // The triggering event is passed on. runTimeBasedMeasurement uses its
                            // event argument only in a log message.
                            runTimeBasedMeasurement(event, routineName);
                        }
                    }
                };
                // A fresh single-thread executor runs the task after 2 seconds. Shutting it down
                // right after scheduling still lets the delayed task run, since
                // ScheduledThreadPoolExecutor executes already delayed tasks after shutdown by
                // default, and the thread then ends.
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                executor.schedule(task, 2, TimeUnit.SECONDS);
                executor.shutdown();
            }

            List<MeasurementInstruction> measurements = measurementsByEvent.get(event);
            if (measurements == null) {
                measurements = new ArrayList<>();
                // Loads the non-interrupted measurements of rows whose EVENT is this event. A name
                // that does not resolve to a class is dropped.
                Cursor cursor = routineDatabase.getDatabase().rawQuery("select " + Field.NAME + ", "
                        + Field.MEASUREMENT + ", " + Field.SAVE + " from routines where " + Field.EVENT + " = '"
                        + event + "' and " + Field.MEASUREMENT + " is not null  and (" + Field.INTERRUPTED
                        + " <> 1 or " + Field.INTERRUPTED + " is null );", null);
                if (cursor.moveToFirst()) {
                    do {
                        MeasurementManager.MeasurementClass measurementClass = routineDatabase.getMeasurementClass(
                                cursor.getString(cursor.getColumnIndex(Field.MEASUREMENT.getName())));
                        if (measurementClass != null) {
                            measurements.add(new MeasurementInstruction(
                                    cursor.getString(cursor.getColumnIndex(Field.NAME.getName())),
                                    measurementClass,
                                    cursor.getInt(cursor.getColumnIndex(Field.SAVE.getName())) == 1));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                measurementsByEvent.put(event, measurements);
            }

            // Both values are read on every dispatch, so a configuration change applies without
            // clearing caches.
            int method = configManager.config.getDuplicateCheckMethod();
            long threshold = configManager.config.getDuplicateThresholdMs();

            for (MeasurementInstruction measurement : measurements) {
                // The cached instruction objects themselves are modified, so this value is reset
                // on every dispatch.
                measurement.time = -1;
                runMeasurementThrottled(measurement, method, threshold);
            }
        }//end if event isn't time based


        // Runs for every event except EMPTY, time-based events included, so the next occurrence
        // stays scheduled.
        startMonitorsForEvent(event);
    }

    /**
     * Deletes schedules for routine name.
     *
     * @param routine the routine
     */
    @Override
    public void removeRoutine(String routine) {
        List<MonitorInstruction> monitorInstructions =
                routineDatabase.getMonitorInstructions(routine);
        for (MonitorInstruction monitor : monitorInstructions) {
            scheduleManager.stopMonitor(monitor);
        }

        routineDatabase.getDatabase().delete("routines",
                Field.NAME + "=?", new String[]{routine});

        // This routine's measurements, the per-event measurements and all event monitors leave
        // the caches; eventHasInterrupters and the other maps keep their values.
        cachedMeasurementsByRoutine.remove(routine);
        measurementsByEvent.clear();
        monitorsByEvent.clear();
    }

    /**
     * Deletes schedules for list of routines
     *
     * @param routines List of routines to cancel
     */
    @Override
    public void removeRoutines(List<String> routines) {
        // Each call clears the per-event caches again, so a long list repeats that work once per
        // routine.
        for (String routine : routines) {
            removeRoutine(routine);
        }
    }

    @Override
    public void clearAll() {
        List<MeasurementInstruction> instructions =
                routineDatabase.getMeasurementInstructions("");
        for (MeasurementInstruction measurementInstruction : instructions) {
            HasRequiredListeners measurement =
                    (HasRequiredListeners) measurementInstruction.measurement;
            for (ContinuousMonitor requiredListener : measurement.getRequiredListeners()) {
                requiredListener.stopMonitoring();
            }
        }

        SQLiteDatabase database = routineDatabase.getDatabase();
        DbUtils.execute(database, "delete from routines");
        DbUtils.execute(database, "vacuum;");
        clearCaches();
        // With the table empty, deleteStaleAlarms finds no scheduled routine for either marker.
        deleteStaleAlarms(Event.PERIODIC.name());
        deleteStaleAlarms(Event.ONE_SHOT.name());
    }

    @SuppressLint("NewApi")
    @Override
    public void cancelAllJobs() {
        DeviceApi.getInstance();
        if (Build.VERSION.SDK_INT >= 26) {
            JobScheduler jobScheduler = RaltaTiaNdcSdk.context.getSystemService(JobScheduler.class);
            List<JobInfo> jobsList = JobUtils.getPendingJobs(jobScheduler);

            for (JobInfo jobInfo : jobsList) {
                jobScheduler.cancel(jobInfo.getId());
            }
        }
    }

    @VisibleForTesting
    public boolean shouldRunUsingDatabaseAsDuplicationMethod(long currentTimeMillis, RoutineDatabase db,
                                                             String routineName, long threshold) {
        String message = "shouldRunUsingDatabaseAsDuplicationMethod() called with: " +
                "currentTimeMillis = [" + currentTimeMillis + "], routineDatabase = [" + db
                + "], routineName = [" + routineName + "]";

        Cursor cursor;
        cursor = db.getDatabase().rawQuery(
                "select " + Field.PDC_PERIOD.getName() +
                        " FROM routines" +
                        " WHERE " + Field.NAME.getName() + " = ? AND " +
                        Field.PDC_PERIOD.getName() + " IS NOT NULL LIMIT 1", new String[]{routineName});
        // -1 means no row has a period. That is not above 60000, so the threshold becomes 0.
        long periodValue = -1;
        while (cursor.moveToFirst()) {
            periodValue = cursor.getLong(0);
            break;
        }
        cursor.close();

        cursor = db.getDatabase().rawQuery(
                "select " + Field.LAST_RUN.getName() +
                        " FROM routines" +
                        " WHERE " + Field.NAME.getName() + " = ? AND " +
                        Field.LAST_RUN.getName() + " IS NOT NULL", new String[]{routineName});
        // -1 means the routine never recorded a run, which makes the difference larger than any
        // threshold. LAST_RUN is written only by runMeasurement, and only for routines with an
        // alarm.
        long lastRunValue = -1;
        while (cursor.moveToFirst()) {
            lastRunValue = cursor.getLong(0);
            break;
        }
        cursor.close();

        boolean periodicIsLong = periodValue > 60 * 1000;
        long time = currentTimeMillis;
        long difference = time - lastRunValue;
        long thr = periodicIsLong ? threshold : 0;
        // Example: period 900000, threshold 600000, now 1000000, last run 700000 gives a
        // difference of 300000 < 600000, so the result is false. A period of 60000 or less gives
        // threshold 0, and the run goes ahead unless LAST_RUN lies in the future.
        return !(difference < thr);
    }

    @VisibleForTesting
    public void runTimeBasedMeasurement(final Event event, @NonNull final String routineName) {
        String message = "runTimeBasedMeasurement() called with: event = [" + event + "], " +
                "routineName = [" + routineName + "]";

        int method = configManager.config.getDuplicateCheckMethod();
        long threshold = configManager.config.getDuplicateThresholdMs();

        // method 2 checks for duplicates using the routines database
        if (method == 2) {
            boolean shouldRun = shouldRunUsingDatabaseAsDuplicationMethod(
                    System.currentTimeMillis(), routineDatabase, routineName, threshold);
            if (!shouldRun) {
                return;
            }
        }

        List<Event> eventsToWaitFor = eventsToWaitForByRoutine.get(routineName);
        if (eventsToWaitFor == null) {
            eventsToWaitFor = new ArrayList<>();
            // Rows with IS_WAITING 0 or more are the wait-for rows written by
            // insertEventsToWaitFor. Their EVENT is the event to wait for.
            Cursor cursor = routineDatabase.getDatabase().rawQuery("select " + Field.EVENT
                    + " from routines where " + Field.NAME + "=? and "
                    + Field.IS_WAITING + ">=0", new String[]{routineName});
            if (cursor.moveToFirst()) {
                do {
                    eventsToWaitFor.add(Event.valueOf(cursor.getString(0)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            String message2 = "getEventsToWaitFor() returned: " + eventsToWaitFor;
            eventsToWaitForByRoutine.put(routineName, eventsToWaitFor);
        }

        // The first inactive wait-for event marks the routine waiting, starts that event's monitor
        // and returns. The routine runs when that event arrives in performTasksForEvent.
        for (Event eventToWaitFor : eventsToWaitFor) {
            if (!scheduleManager.isEventActive(eventToWaitFor)) {
                routineDatabase.setRoutineWaitingState(routineName, eventToWaitFor, true);
                eventToWaitFor.startMonitoring();
                return; //wait for this event
            }
        }

        List<MeasurementInstruction> measurements =
                cachedMeasurementsByRoutine.get(routineName);
        String message2 = "measurements from cache " + measurements;
        // video routines are always read from the database
        if ((measurements == null || measurements.isEmpty())
                || isVideoRoutine(routineName)) {

            List<MeasurementInstruction> routineMeasurements = new ArrayList<>();
            Cursor cursor = routineDatabase.getDatabase().rawQuery("select " + Field.NAME + ", "
                    + Field.MEASUREMENT + ", " + Field.SAVE + " from routines where (" + Field.EVENT + " = '"
                    + Event.PERIODIC + "' or " + Field.EVENT + " = '" + Event.ONE_SHOT + "') and "
                    + Field.NAME + " = ?  and " + Field.MEASUREMENT + " is not null  and ("
                    + Field.INTERRUPTED + " <> 1 or " + Field.INTERRUPTED + " is null );",
                    new String[]{routineName});
            if (cursor.moveToFirst()) {
                do {
                    MeasurementManager.MeasurementClass measurementClass =
                            routineDatabase.getMeasurementClass(cursor.getString(1));
                    String message3 = "measurementClass from database: " + measurementClass;
                    boolean save = cursor.getInt(2) == 1;
                    // A video measurement is built from the current video test configuration. The
                    // class comes from the entry in ConfigManager.videoMeasurementNames whose
                    // value equals the test's name, and it stays null when no entry matches.
                    if (RoutineDatabase.videoMeasurementClasses.contains(measurementClass)) {
                        ConfigManager manager = ConfigManager.InstanceHolder.instance;
                        VideoTestConfig videoTestConfig = manager.getVideoTestConfig(manager.getVideoTestKey());
                        String videoName = videoTestConfig.name;
                        MeasurementManager.MeasurementClass videoClass = null;
                        for (Map.Entry<MeasurementManager.MeasurementClass, String> entry
                                : ConfigManager.videoMeasurementNames.entrySet()) {
                            if (entry.getValue().equals(videoName)) {
                                videoClass = entry.getKey().getType();
                                break;
                            }
                        }
                        MeasurementInstruction instruction =
                                new VideoMeasurementInstruction(videoClass, save, videoTestConfig, null);
                        // The routine name is set by hand so the throttle key and LAST_RUN
                        // handling match this routine.
                        instruction.name = routineName;
                        routineMeasurements.add(instruction);
                    } else if (measurementClass != null) {
                        routineMeasurements.add(
                                new MeasurementInstruction(cursor.getString(0), measurementClass, save));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

            // The list is cached even when empty, but the check above treats empty as missing, so
            // it is loaded again next time.
            cachedMeasurementsByRoutine.put(routineName, routineMeasurements);
            measurements = routineMeasurements;
        }

        for (final MeasurementInstruction measurement : measurements) {
            runMeasurementThrottled(measurement, method, threshold);
        }
    }

    /**
     * Deletes every alarm whose name is not among the routines that have a row for this event.
     * Alarms of routines with such a row are kept.
     */
    public final void deleteStaleAlarms(String event) {
        List<String> scheduledRoutines = new ArrayList<>();
        Cursor cursor = routineDatabase.getDatabase().rawQuery("select " + Field.NAME
                + " from routines where " + Field.EVENT + " is not null  AND " + Field.EVENT + "='"
                + event + "' group by 1;", null);
        if (cursor.moveToFirst()) {
            do {
                scheduledRoutines.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // One placeholder per name, e.g. three routines give "not in (?,?,?)". An empty list still
        // gets one placeholder with one argument, so the counts match.
        String[] routineArgs = scheduledRoutines.isEmpty()
                ? new String[]{""}
                : scheduledRoutines.toArray(new String[0]);
        String placeholders = TextUtils.join(",", Collections.nCopies(routineArgs.length, "?"));
        AlarmDatabase.database.delete("alarms", AlarmDatabase.Field.NAME
                + " not in (" + placeholders + ")", routineArgs);
    }

    @Override
    public void cancelAllAlarms() {
        OneShotReceiver oneShotReceiver = OneShotReceiver.getInstance();
        oneShotReceiver.cancel(new Intent(RaltaTiaNdcSdk.context, OneShotReceiver.class));

        PeriodicReceiver periodicReceiver = PeriodicReceiver.getInstance();
        AlarmDatabase database = AlarmDatabase.getInstance();
        Cursor cursor = AlarmDatabase.database.rawQuery("select NAME from alarms", null);
        List<String> routineNames = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                routineNames.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        periodicReceiver.cancelAlarms(database, routineNames);

        // Make sure that, if there is any Timer left, it is cancelled and removed
        for (Timer timer : PeriodicReceiver.timers.values()) {
            timer.cancel();
        }
        PeriodicReceiver.timers.clear();
    }

    /**
     * Answers from the cache first and queries the alarms table once per routine name. The map is
     * final and initialised, so the null check never fails.
     */
    public final boolean hasAlarm(String routineName) {
        Map<String, Boolean> map = alarmExistsCache;
        if (map != null && map.containsKey(routineName)) {
            return alarmExistsCache.get(routineName);
        } else {
            boolean exists = DatabaseUtils.longForQuery(AlarmDatabase.database,
                    "select count(*) from alarms where NAME = ?",
                    new String[]{routineName}) > 0L;
            alarmExistsCache.put(routineName, exists);
            return exists;
        }
    }

    /**
     * Clear cached object maps used to reduce database calls.
     */
    @VisibleForTesting
    public void clearCaches() {
        cachedMeasurementsByRoutine.clear();
        eventHasWaitingRoutines.clear();
        measurementsByEvent.clear();
        monitorsByEvent.clear();
        eventHasInterrupters.clear();
        eventsToWaitForByRoutine.clear();
        lastRunTimes.clear();
    }

    /**
     * Initialised when first accessed, through getInstance or directly, since the holder is
     * public.
     */
    public static class SingletonHolder {
        public static final RoutineManager instance = new RoutineManager();
    }

}
