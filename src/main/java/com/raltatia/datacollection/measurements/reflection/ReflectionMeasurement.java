/*
 * Runs one reflection measurement. perform() builds a new ReflectionMeasurementResult, reads the
 * reflection components from the current config and starts a ReflectorRunner with a callback
 * listener. The callbacks write the returned JSON into the result and can insert it as a row in
 * the "reflection" table. When the runner stops, the table may be sent at once, and then finish
 * listeners are notified. query() and deleteRows() let a sender read rows in batches of up to
 * 1000, oldest _id first, and then remove the range of ids it handled.
 */
package com.raltatia.datacollection.measurements.reflection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.ReflectionDatabase;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.reflection.ReflectionConfig;
import com.raltatia.reflection.ReflectionResult;
import com.raltatia.reflection.ReflectorListener;
import com.raltatia.reflection.ReflectorRunner;
import com.raltatia.reflection.SystemServiceProvider;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionMeasurement extends AbstractFinishListenable implements SingleMeasurement, HasDbTable {

    /**
     * Replaced by a new instance on each perform(), and filled in later by the runner callbacks;
     * reportError and the callbacks need perform() to have set it first.
     */
    public ReflectionMeasurementResult result;
    /**
     * Optional; when set, it gets only the runner's start and stop events.
     */
    public ReflectionMeasurementListener listener;

    @Override public Database getDatabase() {
        return ReflectionDatabase.getInstance();
    }

    /**
     * The range is inclusive at both ends: idStart 1 and idEnd 1000 removes exactly the first
     * batch query() returns from ids 1 to 1000.
     */
    @Override public void deleteRows(int idStart, int idEnd) {
        SQLiteDatabase db = ReflectionDatabase.getInstance().getSqLiteDatabase();
        DbUtils.executeSql(db, "delete from " + "reflection" + " where " + "_id" + ">=" + idStart + " AND " + "_id" + "<=" + idEnd);
        // Vacuum runs after every delete so SQLite gives back the space the deleted rows used.
        DbUtils.executeSql(db, "vacuum;");
    }

    /**
     * Stores a JSON object holding only the status, such as
     * {"ERROR":"CONFIGURATION_NOT_PROVIDED"}, as the result's reflection JSON, then ends the
     * measurement. If building the JSON fails, the old reflectionJson stays, but finish listeners
     * are still notified.
     */
    public final void reportError(ReflectorListener.ReflectionStatus status) {

        JSONObject errorJsonObject = new JSONObject();
        try {
            errorJsonObject.put("ERROR", status.toString());
            result.reflectionJson = errorJsonObject.toString();
        } catch (JSONException ignored) {
        }
        notifyFinished();
    }

    @Override public Cursor query() {
        // The returned instance is thrown away; the query then goes through the static
        // sqLiteDatabase field.
        ReflectionDatabase.getInstance();
        // Returns at most 1000 rows in ascending _id order, so each send handles the oldest rows
        // first.
        return ReflectionDatabase.sqLiteDatabase.rawQuery("select * from " + getTableName() + " order by " + "_id " + "asc" + " limit " + 1000, null);
    }

    @Override public String getTableName() {
        return "reflection";
    }

    @Override public int getTimeRequired() {
        return 0;
    }

    @Nullable @Override public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.REFLECTION;
    }

    @Override public void perform(MeasurementInstruction instruction) {

        result = new ReflectionMeasurementResult();
        // A time of zero or less in the instruction falls back to the current wall-clock time.
        result.time = (instruction.time > 0) ? instruction.time : System.currentTimeMillis();
        result.name = instruction.name;


        final Context context = RaltaTiaNdcSdk.context;
        final Config config = ConfigManager.getInstance().config;
        JSONObject componentsList = config.getReflectionComponents();

        // Checks for an empty config by comparing the JSON text with "{}". In that case it reports
        // CONFIGURATION_NOT_PROVIDED and returns before any runner is made, so no stop callback or
        // send follows.
        if (componentsList.toString().equalsIgnoreCase("{}")) {
            reportError(ReflectorListener.ReflectionStatus.CONFIGURATION_NOT_PROVIDED);
            return;
        }

        ReflectorListener reflectorListener = new ReflectorListener() {
            @Override public void onError(ReflectorListener.ReflectionStatus status) {
                reportError(status);
            }

            // A null result leaves reflectionJson unset and saves nothing. A non-null result is
            // written to the database only when the instruction asks for it, and always into the
            // "reflection" table.
            @Override public void onResultAvailable(ReflectionResult reflectionResult) {
                if (reflectionResult != null) {
                    result.reflectionJson = reflectionResult.getJsonObject().toString();
                    if (instruction.saveToDb) {
                        ReflectionDatabase.getInstance();
                        ContentValues cv = result.toContentValues(new ContentValues());
                        ReflectionDatabase.sqLiteDatabase.insert("reflection", null, cv);
                    }
                }
            }

            @Override public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            // Stop is where the measurement ends after a run. The listener is told first, then the
            // data may be sent, and notifyFinished comes last whether or not a send happened.
            @Override public void onStop() {
                if (listener != null) {
                    listener.onStop();
                }

                // The shared sending config gets the same Config that perform() read, so
                // shouldSend decides from the settings this run used.
                SendingConfig sendingConfig = SendingConfig.InstanceHolder.INSTANCE;
                sendingConfig.config = config;

                MeasurementManager.MeasurementClass measurementClass =
                        MeasurementManager.MeasurementClass.REFLECTION;

                // Sending passes this measurement as the table source with an IMMEDIATE schedule,
                // so the sender can use query() and deleteRows() above.
                if (sendingConfig.shouldSend(measurementClass)) {
                    Exceptions exceptions = Exceptions.create(PreferenceManager.InstanceHolder.INSTANCE);
                    SendSingleDatabase sendSingleDatabase = SendSingleDatabase.SingletonHolder.INSTANCE;
                    sendSingleDatabase.exceptions = exceptions;
                    sendSingleDatabase.send(measurementClass,
                            ReflectionMeasurement.this,
                            ReflectionDatabase.getInstance(),
                            SendSingleDatabase.SendSchedule.IMMEDIATE,
                            config);
                }

                notifyFinished();
            }
        };

        SystemServiceProvider systemServiceProvider = new SystemServiceProvider(context);
        ReflectorRunner reflectorRunner = new ReflectorRunner(context, systemServiceProvider, reflectorListener);
        ReflectionConfig reflectionConfig = new ReflectionConfig(componentsList);
        // start() only starts the run; results come back through the listener callbacks above, not
        // as a return value.
        reflectorRunner.start(reflectionConfig);
    }

    /**
     * Returns null until perform() has run at least once.
     */
    @Nullable @Override public Saveable retrieveResult() {
        return result;
    }

}
