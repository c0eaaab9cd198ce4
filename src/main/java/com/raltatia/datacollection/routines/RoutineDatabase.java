/*
 * Persists routine data in an SQLite database named "routines", where one routine name can own
 * several rows, such as one per event it waits for, and updates by NAME touch all of them. The
 * inner DatabaseHelper creates the table from the Field enum and, when the stored version differs,
 * runs per-column statements and backfills LAST_RUN from the alarm database. Access goes through a
 * lazily created singleton whose helper needs RaltaTiaNdcSdk.context. Insert methods copy a
 * caller's base ContentValues and add EVENT, MEASUREMENT, LISTENER_REQD or IS_WAITING; the query
 * methods turn a routine's rows back into measurement and monitor instructions, and
 * updateInterruptedState sets INTERRUPTED across every row of the affected routines.
 */
package com.raltatia.datacollection.routines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.schedules.MonitorInstruction;
import com.raltatia.datacollection.schedules.OneShotMonitorInstruction;
import com.raltatia.datacollection.schedules.PeriodicMonitorInstruction;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores routines and their scheduling state in the "routines" table.
 */
public class RoutineDatabase implements Database {

    public enum Status {
        INTERRUPTED,
        NOT_INTERRUPTED
    }

    /**
     * Public and assignable directly; getInstance() fills it only when it is still null.
     */
    public static RoutineDatabase instance;

    /**
     * Each column carries its Java type and the database version it reports through
     * getVersionAdded; the helper opens at 4025, the highest value here, which belongs to
     * LAST_RUN.
     */
    public enum Field implements DbField {
        NAME(String.class, 4000),
        VERSION(Integer.class, 4000),
        EVENT(String.class, 4000),
        PDC_DELAY(Integer.class, 4000),
        PDC_PERIOD(Integer.class, 4000), // repeat period - for monitors
        PDC_WAKE(Integer.class, 4000),
        SCHEDULE(String.class, 4000),
        INTERRUPTER(Integer.class, 4000),
        IS_WAITING(Integer.class, 4024),
        MEASUREMENT(String.class, 4000),
        SAVE(Boolean.class, 4023),
        LISTENER_REQD(Integer.class, 4002),
        INTERRUPTED(Integer.class, 4000),
        LAST_RUN(Integer.class, 4025),
        ;

        public final Class type;
        public final int version;

        Field(Class type, int version) {
            this.type = type;
            this.version = version;
        }

        public static String getFieldList() {
            // The column part of the create statement is produced by CommonDbUtils from every
            // constant, passed in declaration order.
            return CommonDbUtils.getFieldList(values());
        }

        @NonNull
        public static List<String> getFieldUpdateList(final int newVersion, final int oldVersion, final String tableName) {
            // Hands both versions, the table name and all constants to CommonDbUtils; onUpgrade
            // executes each returned statement in list order.
            return CommonDbUtils.getFieldUpdateList(newVersion, oldVersion, tableName, values());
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

    /**
     * Non-static so onUpgrade can pass the enclosing RoutineDatabase to the backfill.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, "routines", null, 4025);
        }

        @Override
        public void onCreate(@NonNull SQLiteDatabase db) {
            DbUtils.executeStatement(db, RoutineDatabase.getCreateTableStatement());
        }

        @Override
        public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
            for (final String statement : Field.getFieldUpdateList(newVersion, oldVersion, "routines")) {
                DbUtils.executeStatement(db, statement);
            }

            // Runs after the column statements so the LAST_RUN column exists before it is written,
            // and only when the stored version predates 4025.
            if (oldVersion < 4025) {
                RoutineDatabase.updateLastRunFromAlarms(RoutineDatabase.this, db);
            }
        }

        @Override
        public void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade reuses the upgrade path with oldVersion above newVersion, so the
            // LAST_RUN backfill then depends only on oldVersion being below 4025.
            onUpgrade(db, oldVersion, newVersion);
        }

    }

    public static String getCreateTableStatement() {
        return "create table routines (_id INTEGER PRIMARY KEY AUTOINCREMENT," + Field.getFieldList() + " )";
    }

    /**
     * Works on the db handed to onUpgrade instead of calling getDatabase(), since SQLiteOpenHelper
     * refuses to reopen a database while it is still upgrading it.
     */
    public static void updateLastRunFromAlarms(RoutineDatabase routineDatabase, SQLiteDatabase db) {
        // creates the instance that holds the alarm database
        AlarmDatabase.getInstance();
        Cursor cursors = AlarmDatabase.database.rawQuery("select NAME,LAST_CREATE_TIME from alarms", null);

        // If several alarms share a NAME, the row read last wins.
        Map<String, Long> alarmsMap = new HashMap<>();
        // write alarms to memory:
        if (cursors.moveToFirst()) {
            do {
                alarmsMap.put(cursors.getString(0),
                              cursors.getLong(1));
            } while (cursors.moveToNext());
        }
        cursors.close();

        for (String name : alarmsMap.keySet()) {
            long lastCreateTime = alarmsMap.get(name);
            Long pdcPeriodLong = null;
            SQLiteStatement statement = null;
            try {
                statement = db.compileStatement("select " + Field.PDC_PERIOD + " from routines where "
                        + Field.NAME + "=? AND " + Field.PDC_PERIOD + ">0");
                statement.bindString(1, String.valueOf(name));
                // When no row matches, simpleQueryForLong throws SQLiteDoneException, a subclass
                // of SQLiteException, so pdcPeriodLong stays null and the name is skipped.
                pdcPeriodLong = statement.simpleQueryForLong();
            }
            catch (SQLiteException sqliteEx) {
                // No routine for given name exists
            }
            finally {
                if (statement != null) {
                    statement.close();
                }
            }
            if (pdcPeriodLong == null) {
                continue;
            }
            // LAST_RUN is one period before the alarm's last create time
            long halfRoutineLastRun = lastCreateTime - pdcPeriodLong;
            // write LastRun
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(Field.LAST_RUN.getName(), halfRoutineLastRun);
            db.update("routines", contentValues, Field.NAME + " = ?", new String[]{String.valueOf(name)});
        }
    }

    public static EnumSet<MeasurementManager.MeasurementClass> exoPlayerVideoClasses = EnumSet.of(
            MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST,
            MeasurementManager.MeasurementClass.CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST,
            MeasurementManager.MeasurementClass.CORE_X_FACEBOOK_EXOPLAYER_VIDEOTEST,
            MeasurementManager.MeasurementClass.CORE_X_NETFLIX_EXOPLAYER_VIDEOTEST);

    /**
     * Marked nullable, but the constructor always sets it.
     */
    @Nullable public RoutineDatabase.DatabaseHelper databaseHelper;

    /**
     * Lazily created singleton, synchronized so concurrent first calls share one instance.
     * RaltaTiaNdcSdk.context must be set before the first call.
     */
    public synchronized static RoutineDatabase getInstance() {
        if (instance == null) {
            instance = new RoutineDatabase();
        }
        return instance;
    }

    public RoutineDatabase() {
        // Building the helper does not open the file; opening is deferred until getDatabase() is
        // called.
        databaseHelper = new RoutineDatabase.DatabaseHelper(RaltaTiaNdcSdk.context);
    }

    @NonNull
    public final ContentValues toContentValues(@NonNull Routine routine) {
        // Only NAME and SAVE are filled; the insert methods copy such a base map and add the event
        // and other columns per row.
        ContentValues cv = new ContentValues();
        cv.put(Field.NAME.getName(), routine.name);
        cv.put(Field.SAVE.getName(), routine.save);
        return cv;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        try {
            return databaseHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            // On a failed open the helper is closed and opening is retried once; a second failure
            // propagates to the caller.
            databaseHelper.close();
            return databaseHelper.getWritableDatabase();
        }
    }

    @Nullable
    public final MeasurementManager.MeasurementClass parseMeasurementClass(String className) {
        MeasurementManager.MeasurementClass measurementClass = null;
        try {
            // An unknown name yields null instead of an exception, but a null className makes
            // valueOf throw NullPointerException, which is not caught here.
            measurementClass = MeasurementManager.MeasurementClass.valueOf(className);
        } catch (IllegalArgumentException ignored) {
        }
        return measurementClass;
    }

    /**
     * Passing true sets IS_WAITING to 1 only on the routine's row for the given event, while false
     * clears it on all of the routine's rows whatever their event; rows with negative or NULL
     * IS_WAITING are never touched, because the ">=0" test fails for both.
     */
    public void setRoutineWaitingState(String routineName, ScheduleManager.Event eventToWaitFor, boolean wait) {
        final String fMessage = "setRoutineWaitingState() called with: routineName = [" + routineName + "], eventToWaitFor = [" + eventToWaitFor + "], waiting = [" + wait + "]";
        final ContentValues cv = new ContentValues();
        // should either be set to 1 (if waiting), or 0 (not waiting)
        int waiting = 0;
        if (wait) {
            waiting = 1;
        }
        cv.put(Field.IS_WAITING.getName(), waiting);
        // WHERE
        String seedName = Field.NAME.getName() + "=?";
        //AND
        seedName += " AND " + Field.IS_WAITING.getName() + ">=0 ";
        String[] whereArgs;
        if (wait) {
            // For example ("r", event E, true) produces "NAME=? AND IS_WAITING>=0 AND EVENT=?"
            // with arguments "r" and "E".
            seedName += "AND " + Field.EVENT.getName() + "=?";
            whereArgs = new String[]{String.valueOf(routineName), String.valueOf(eventToWaitFor)};
        } else {
            whereArgs = new String[]{String.valueOf(routineName)};
        }

        SQLiteDatabase db = getDatabase();

        db.update("routines", cv, seedName, whereArgs);
    }

    public final void insertRoutineEvent(@NonNull Routine routine, ContentValues cv, String event) {
        // The caller's map is copied, so the added EVENT, MEASUREMENT and LISTENER_REQD values
        // never leak back into it.
        ContentValues mutableValues = new ContentValues(cv);
        mutableValues.put(Field.EVENT.getName(), event);

        Measurement measurement = routine.measurement;
        // A MeasurementClass is unwrapped to its underlying measurement so the stored MEASUREMENT
        // is that measurement's type name.
        if (measurement instanceof MeasurementManager.MeasurementClass) {
            measurement = ((MeasurementManager.MeasurementClass) measurement).getMeasurement();
        }
        String typeOf = measurement.getType().name();
        mutableValues.put(Field.MEASUREMENT.getName(), typeOf);

        int is_monitor = 0;
        Measurement eResult = routine.measurement;
        if (eResult instanceof MeasurementManager.MeasurementClass) {
            eResult = ((MeasurementManager.MeasurementClass) eResult).getMeasurement();
        }

        // LISTENER_REQD becomes 1 only when the unwrapped measurement implements
        // HasRequiredListeners; getMeasurementInstructions reads back only such rows.
        if (eResult instanceof HasRequiredListeners) {
            is_monitor = 1;
        }

        mutableValues.put(Field.LISTENER_REQD.getName(), is_monitor);
        SQLiteDatabase db = getDatabase();
        db.insert("routines", null, mutableValues);
    }

    /**
     * Inserts one row per event, copying the given values and setting IS_WAITING to 0.
     *
     * @param events         A list of event you wish to wait for until routine is allowed to run
     * @param eventWaitingOn values copied into every inserted row
     */
    public final void insertEventsToWaitFor(@NonNull List<ScheduleManager.Event> events, @NonNull ContentValues eventWaitingOn) {
        final String fMessage = "insertEventsToWaitFor() called with: events = [" + events + "], content = [" + eventWaitingOn + "]";
        SQLiteDatabase db = getDatabase();

        for (ScheduleManager.Event event : events) {
            // A fresh copy per event gives each inserted row its own EVENT while sharing the base
            // values; an empty list inserts nothing.
            ContentValues eventsToWaitFor = new ContentValues(eventWaitingOn);
            String fEvent = event.name();
            eventsToWaitFor.put(Field.EVENT.getName(), fEvent);
            eventsToWaitFor.put(Field.IS_WAITING.getName(), 0);
            db.insert("routines", null, eventsToWaitFor);
        }
    }

    /**
     * A lastRun of 0 means the routine has never run, and its age is measured from the
     * installation time against 1.5 times period; otherwise the time since lastRun is compared
     * against 1.5 times waking24hours, and period plays no part.
     */
    public final boolean isStale(long lastRun, long period, final long waking24hours) {
        boolean isStale = false;
        long now = System.currentTimeMillis();
        if (lastRun == 0) {
            long installationTimeMs = 0L;
            String uuid = Installation.getInstance().getUuid();
            // get the first 13 long digits which is time in milliseconds
            if (uuid.length() >= 13) {
                try {
                    installationTimeMs = Long.parseLong(uuid.substring(0, 13));
                }
                catch (StringIndexOutOfBoundsException sool) {
                } catch (NumberFormatException nfe) {
                }
            }
            // never run: measure from the installation time
            isStale = (now - installationTimeMs) > 1.5f * period;
        } else if ((now - lastRun) > 1.5f * waking24hours) {
            isStale = true;
        }
        return isStale;
    }

    //*** ROUTINE FUNCTIONS ***//

    public final List<MeasurementInstruction> getMeasurementInstructions(String name) {
        List<MeasurementInstruction> measurementInstructions = new ArrayList<>();
        // Grouping by the first column returns each distinct measurement name once, so repeated
        // rows give a single instruction.
        String rawQuery = "select " + Field.MEASUREMENT + " from routines where " + Field.NAME + " = ? and "
                + Field.MEASUREMENT + " is not null  and " + Field.LISTENER_REQD + " = 1  and " + Field.LISTENER_REQD
                + " is not null  group by 1 ;";

        SQLiteDatabase db = getDatabase();
        Cursor exCursors = db.rawQuery(rawQuery, new String[]{String.valueOf(name)});

        if (exCursors.moveToFirst()) {
            do {
                String measurementName = exCursors.getString(0);
                MeasurementManager.MeasurementClass measurementClass = parseMeasurementClass(measurementName);

                // Names that are no longer MeasurementClass constants are dropped rather than
                // failing the whole lookup.
                if (measurementClass != null) {
                    measurementInstructions.add(new MeasurementInstruction("", measurementClass, false));
                }
            } while (exCursors.moveToNext());
        }
        exCursors.close();
        return measurementInstructions;
    }

    @NonNull
    public List<MonitorInstruction> getMonitorInstructions(String name) {
        List<MonitorInstruction> monitorInstructions = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        // Only rows whose SCHEDULE is PERIODIC or ONE_SHOT qualify, and grouping by NAME while
        // filtering on one name returns at most one row, so the list holds at most one
        // instruction.
        String rawQuery = "select " + Field.NAME + ", " + Field.PDC_DELAY + ", " + Field.PDC_PERIOD
                + "  from routines where " + Field.NAME + " = ? and " + Field.SCHEDULE + " is not null  and ("
                + Field.SCHEDULE + " = '" + ScheduleManager.Event.PERIODIC + "'  or " + Field.SCHEDULE + " = '"
                + ScheduleManager.Event.ONE_SHOT + "')  group by 1 ;";
        Cursor exCursors = db.rawQuery(rawQuery, new String[]{String.valueOf(name)});
        monitorInstructions = readMonitorInstructions(monitorInstructions, exCursors);
        exCursors.close();
        return monitorInstructions;
    }

    @NonNull
    public final List<MonitorInstruction> readMonitorInstructions(@NonNull List<MonitorInstruction> monitorInstructions, @NonNull Cursor cursors) {
        if (cursors.moveToFirst()) {
            do {
                long repeatInterval = cursors.getLong(2);

                // A positive PDC_PERIOD makes a periodic instruction with PDC_DELAY as delay; zero
                // or a negative value makes a one-shot instruction with that delay only.
                if (repeatInterval > 0) {
                    monitorInstructions.add(new PeriodicMonitorInstruction(cursors.getString(0), cursors.getLong(1), repeatInterval));
                } else {
                    monitorInstructions.add((new OneShotMonitorInstruction(cursors.getString(0), cursors.getLong(1))));
                }
            } while (cursors.moveToNext());
        }

        return monitorInstructions;
    }

    @NonNull
    public InterruptedChanges updateInterruptedState(String eventName) {
        SQLiteDatabase db = getDatabase();
        String[] whereArgs = new String[]{String.valueOf(eventName)};
        ContentValues interrupted = new ContentValues();
        interrupted.put(Field.INTERRUPTED.getName(), 1);
        // Marks as interrupted every row of a routine that has a row for this event with
        // INTERRUPTER 1, skipping its rows whose INTERRUPTER is 0.
        int hasInterruptedChanged = db.update("routines", interrupted,
                                              Field.NAME + " in (" +
                                              "select " + Field.NAME + " from routines where " + Field.EVENT + " = ? AND " + Field.INTERRUPTER + " = 1) "
                                              +
                                              "AND (" + Field.INTERRUPTER + " <> 0 or " + Field.INTERRUPTER + " is null)"
                , whereArgs);
        ContentValues uninterrupted = new ContentValues();
        uninterrupted.put(Field.INTERRUPTED.getName(), 0);
        // Runs after the first update, so a routine that has both an INTERRUPTER 1 and an
        // INTERRUPTER 0 row for the same event ends with all its rows back at 0.
        int hasUninterruptedChanged =
                db.update("routines", uninterrupted, Field.NAME + " in (" +
                                                     "select " + Field.NAME + " from routines where " + Field.EVENT + " = ? AND " + Field.INTERRUPTER + " = 0) ", whereArgs);
        // Each flag is true when its update matched at least one row, even if the stored value was
        // already the same.
        return new InterruptedChanges(hasInterruptedChanged > 0, hasUninterruptedChanged > 0);
    }

    /**
     * Non-static, so each instance keeps a reference to the RoutineDatabase that created it.
     */
    public class InterruptedChanges {

        public final boolean interruptedChanged;
        public final boolean uninterruptedChanged;

        public InterruptedChanges(boolean interruptedChanged, boolean uninterruptedChanged) {
            this.interruptedChanged = interruptedChanged;
            this.uninterruptedChanged = uninterruptedChanged;
        }

    }

}
