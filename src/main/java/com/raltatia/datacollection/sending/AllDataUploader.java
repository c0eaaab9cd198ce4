/*
 * Sends every database-backed measurement table through the shared single-database sender on
 * demand. uploadAll raises a static uploading flag and, on its first call, computes and caches the
 * list of eligible measurement classes. For each class it then sends that class's database with
 * the standard schedule and the current configuration. It clears the flag after the last class.
 */
package com.raltatia.datacollection.sending;

import android.database.sqlite.SQLiteException;

import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.configurations.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides a means for the host app to ask to send all of the data held in the db at
 * that point in time.
 */
public class AllDataUploader {
    public Config config;

    public AllDataUploader(Config config) {
        this.config = config;
    }

    public static void uploadAll() {
        UploadTask.uploading = true;

        // The cached list is built once and reused by later calls, so the filtering below runs
        // only while UploadTask.uploadClasses is null.
        List<MeasurementManager.MeasurementClass> uploadClasses = UploadTask.uploadClasses;
        if (uploadClasses == null) {
            uploadClasses = new ArrayList<>();

            for (MeasurementManager.MeasurementClass measureClass : MeasurementManager.MeasurementClass.values()) {
                // EMPTY and DAILY are skipped, as is any class whose measurement type does not
                // implement HasDbTable. This filter is what makes the HasDbTable cast in the send
                // loop hold.
                if (measureClass == MeasurementManager.MeasurementClass.EMPTY
                        || measureClass == MeasurementManager.MeasurementClass.DAILY
                        || !HasDbTable.class.isAssignableFrom(measureClass.getMeasurementType())) {
                    continue;
                }
                uploadClasses.add(measureClass);
            }
            UploadTask.uploadClasses = uploadClasses;
        }

        for (MeasurementManager.MeasurementClass measurementClass : uploadClasses) {
            HasDbTable measurement = (HasDbTable) measurementClass.getMeasurement();
            // An SQLiteException is caught per class, so one failing table does not stop the
            // remaining classes from being sent.
            try {
                // A fresh Exceptions object is created for each class and set on the shared sender
                // before each send call.
                Exceptions exceptions = Exceptions.create(PreferenceManager.InstanceHolder.INSTANCE);
                SendSingleDatabase sendSingleDatabase = SendSingleDatabase.SingletonHolder.INSTANCE;
                sendSingleDatabase.exceptions = exceptions;
                MeasurementDb measureDb = (MeasurementDb) measurement.getMeasurementDb();
                ConfigImpl config = ConfigManager.getInstance().config;
                sendSingleDatabase.send(
                    measurementClass,
                    measurement,
                    measureDb,
                    SendSingleDatabase.SendSchedule.STANDARD,
                    config
                );
            } catch (SQLiteException ignored) {
            }
        }

        UploadTask.uploading = false;
    }

    public static class UploadTask {
        public static volatile boolean uploading;

        public static volatile List<MeasurementManager.MeasurementClass> uploadClasses;
    }
}
