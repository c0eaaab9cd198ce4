/*
 * Stores measurement rows in an Android SQLite database and rolls the raw composite_measurements
 * rows up into hourly and daily aggregate tables. DatabaseHelper builds the tables on first open
 * and migrates them on version changes; if a migration throws, every table is dropped and rebuilt.
 * getInstance creates the singleton and opens the writable database into static fields, which the
 * instance methods then use. Both roll-ups follow the same steps: copy the destination table into
 * a "_temp" table, add new bucketed aggregates for a range of composite_measurements ids, rebuild
 * the destination from the temp table, then drop it. Separate methods prune old aggregate rows and
 * count raw rows in a time window.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.aggregatedata.AggregateDataUsageDbDef;
import com.raltatia.datacollection.measurements.aggregatedata.AggregateNetworkDatabaseDefinition;
import com.raltatia.datacollection.measurements.base.SingleCellScanMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.sdk.current.common.annotations.Expose;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Responsible for storing and accessing measurement results stored inside the SQLite
 * database, and for rolling them up into the aggregated tables.
 */
public class MeasurementDatabase implements MeasurementDb {

    /**
     * Picks the bucket width for the roll-ups (HOUR is one hour; DAY and ALL_TIME, through the
     * switch default, are one day) and the look-back window for getCountFromCore.
     */
    public enum Timeframe {
        HOUR,
        DAY,
        ALL_TIME
    }


    public static class StatsQuery {
    }

    /**
     * Direction names are stored as text in the DIRECTION column of the data use tables, and
     * rollUpData maps them to the TX/RX parts of the raw column names.
     */
    public static class AggregateDataUsage {
        public enum Direction {
            DOWNLOAD,
            UPLOAD
        }
    }

    public static class AggregateNetworkStats {

    }

    /**
     * Helper used to open, create and upgrade the tables of the measurements database.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * The database file is "measurements"; when the stored version differs from 3065000,
         * SQLiteOpenHelper calls onUpgrade or onDowngrade on the first getWritableDatabase call.
         */
        public DatabaseHelper(Context context) {
            super(context, "measurements", null, 3065000);
        }

        @Override
        public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {

            // If any migration fails, all the tables are dropped and recreated
            String message = "onUpgrade() called with: db = [" + db + "], oldVersion = [" + oldVersion
                    + "], newVersion = [" + newVersion + "]";

            // The composite_measurements migration joins two lists, the core result columns first
            // and then the SemiVariable columns, and runs them as one batch.
            List<String> statements =
                    CoreMeasurementResult
                            .getUpgradeStatements(newVersion,
                                    oldVersion,
                                    "composite_measurements"
                            );
            ((ArrayList<String>) statements).addAll(
                    CommonDbUtils.getUpgradeStatements(
                            newVersion,
                            oldVersion,
                            "composite_measurements",
                            SemiVariable.SaveableField.values()
                    )
            );

            // Tables migrate in a fixed order; the first SQLException skips every later step and
            // goes to the recovery branch, and statements that already ran are not rolled back
            // here.
            try {
                executeStatements(db, statements);

                executeStatements(db,
                        CommonDbUtils.getUpgradeStatements(newVersion,
                                oldVersion,
                                "cell_scan",
                                SingleCellScanMeasurementResult.SaveableField.values()
                        )
                );

                executeStatements(db,
                        CommonDbUtils.getUpgradeStatements(newVersion,
                                oldVersion,
                                "network_type_hour",
                                AggregateNetworkDatabaseDefinition.SaveableField.values()
                        )
                );
                executeStatements(db,
                        CommonDbUtils.getUpgradeStatements(newVersion,
                                oldVersion,
                                "network_type_day",
                                AggregateNetworkDatabaseDefinition.SaveableField.values()
                        )
                );

                executeStatements(db,
                        AggregateDataUsageDbDef.getUpgradeStatements(newVersion,
                                oldVersion,
                                "data_use_hour"
                        )
                );
                executeStatements(db,
                        AggregateDataUsageDbDef.getUpgradeStatements(newVersion,
                                oldVersion,
                                "data_use_day"
                        )
                );

                // onCreate never creates wifi_scan, so every upgrade drops it if an older schema
                // left it behind.
                DbUtils.executeSql(db, "drop table if exists wifi_scan");

            } catch (SQLException exception) {
                // wifi_scan is in this list so recovery leaves no old table behind; onCreate then
                // rebuilds the other six tables with current columns, and all stored rows are
                // lost.
                String[] tables = {
                        "wifi_scan", "cell_scan", "composite_measurements",
                        "network_type_hour", "network_type_day", "data_use_hour",
                        "data_use_day"
                };

                for (String table : tables) {
                    DbUtils.executeSql(db, "drop table if exists " + table);
                }

                onCreate(db);
            }
        }

        /**
         * Runs statements in list order and stops at the first failure, letting the SQLException
         * reach the catch in onUpgrade.
         */
        public final void executeStatements(@NonNull SQLiteDatabase db, @NonNull List<String> statements)
                throws SQLException {
            for (String statement : statements) {
                db.execSQL(statement);
            }
        }

        /**
         * Downgrades reuse the upgrade path with the same argument order, so the statement
         * builders receive a newVersion lower than oldVersion, and any SQLException still leads to
         * a full rebuild.
         */
        @Override
        public void onDowngrade(@NonNull final SQLiteDatabase db, final int oldVersion,
                final int newVersion) {
            onUpgrade(db, oldVersion, newVersion);
        }


        @Override
        /**
         * This is called by the system when there is no existing database.
         *
         * @param db Reference to the database to be created.
         */
        public void onCreate(@NonNull SQLiteDatabase db) {

            List<String> statements = new ArrayList<>();
            // Every table gets an autoincrement _id; the roll-ups select composite_measurements
            // rows by _id range, so ids must grow in insertion order.
            String createStatement = "create table cell_scan (_id INTEGER"
                    + " PRIMARY KEY AUTOINCREMENT,"
                    + CommonDbUtils.getColumnsDefinition(GeneralDbFields.SaveableField.values())
                    + ", " + CommonDbUtils.getColumnsDefinition(SingleCellScanMeasurementResult.SaveableField.values())
                    + " )";
            statements.add(createStatement);

            createStatement = "create table composite_measurements (_id INTEGER"
                    + " PRIMARY KEY AUTOINCREMENT,"
                    + CommonDbUtils.getColumnsDefinition(SemiVariable.SaveableField.values())
                    + ","
                    + CoreMeasurementResult.getColumnsDefinition() + " )";
            statements.add(createStatement);

            // The hourly and daily network tables share one column set, so rollUpNetworkType and
            // addAggregateDataFromCursor can target either table.
            createStatement = "create table network_type_hour (_id INTEGER PRIMARY KEY"
                    + " AUTOINCREMENT," +
                    CommonDbUtils.getColumnsDefinition(AggregateNetworkDatabaseDefinition.SaveableField.values())
                    + " )";
            statements.add(createStatement);

            createStatement = "create table network_type_day (_id INTEGER PRIMARY KEY"
                    + " AUTOINCREMENT," +
                    CommonDbUtils.getColumnsDefinition(AggregateNetworkDatabaseDefinition.SaveableField.values())
                    + " )";
            statements.add(createStatement);

            // Both data use tables share the AggregateDataUsageDbDef columns; rollUpData relies on
            // TIME, NETWORK_CONNECTION_TYPE, DIRECTION, MIN, MAX and TOTAL being among them.
            createStatement = "create table data_use_hour (_id INTEGER PRIMARY KEY"
                    + " AUTOINCREMENT," +
                    CommonDbUtils.getColumnsDefinition(AggregateDataUsageDbDef.SaveableField.values()) + " )";
            statements.add(createStatement);

            createStatement = "create table data_use_day (_id INTEGER PRIMARY KEY"
                    + " AUTOINCREMENT," +
                    CommonDbUtils.getColumnsDefinition(AggregateDataUsageDbDef.SaveableField.values()) + " )";
            statements.add(createStatement);

            // Ok try to create all of the tables
            for (String statement : statements) {
                DbUtils.executeSql(db, statement);
            }

        }


    }

    /**
     * An instance of the {@link DatabaseHelper}, which is responsible for creating the database.
     */
    @Nullable
    public static DatabaseHelper dbHelper;

    /**
     * Null until getInstance opens it; deleteOldRecords, addAggregateDataFromCursor and
     * getCountFromCore all use this field, so getInstance must run before them.
     */
    public static SQLiteDatabase writableDatabase;

    public static MeasurementDatabase instance;

    /**
     * Each construction replaces the static dbHelper, and RaltaTiaNdcSdk.context must already be
     * set when this runs.
     */
    public MeasurementDatabase() {
        dbHelper = new DatabaseHelper(RaltaTiaNdcSdk.context);
    }

    /**
     * Gets the writeable database's reference.
     *
     * @return The writeable database reference, or null if the db is uninitialized.
     */
    @Override
    public SQLiteDatabase getDatabase() {
        return writableDatabase;
    }

    /**
     * The outer check skips the lock once both fields are set; inside the lock each field is
     * re-checked on its own, so a null database with an existing instance is reopened without
     * building a new instance. Opening it may trigger onCreate or onUpgrade.
     */
    public static MeasurementDatabase getInstance() {
        if (instance == null
                || writableDatabase == null) {
            synchronized (MeasurementDatabase.class) {
                if (instance == null) {
                    instance = new MeasurementDatabase();
                }
                if (writableDatabase == null) {
                    writableDatabase = dbHelper.getWritableDatabase();
                }
            }
        }

        return instance;
    }

    /**
     * Rolls up the data usage counters of the composite_measurements rows between the given ids
     * into the given data use table, one row per interval, network connection type and direction.
     */
    public static void rollUpData(
            @NonNull SQLiteDatabase db,
            int firstIdToProcess,
            int lastIdToProcess,
            String destTableName,
            @NonNull final Timeframe timeframe
    ) {
        long intervalMS;

        // ALL_TIME falls into the default case and uses day buckets.
        switch (timeframe) {
            case DAY:
                intervalMS = DateUtils.DAY_IN_MILLIS;
                break;
            case HOUR:
                intervalMS = DateUtils.HOUR_IN_MILLIS;
                break;
            default:
                intervalMS = DateUtils.DAY_IN_MILLIS;
                break;
        }

        // For example, destination "data_use_hour" gives the temp table "data_use_hour_temp".
        String tmpTableName = destTableName + "_temp";
        // Maps the stored DIRECTION text to the infix of the raw counter column, so UPLOAD with
        // WIFI reads DT_TOT_TX_BYTES_WIFI.
        HashMap<String, String> directions =
                new HashMap<String, String>() {{
                    put(AggregateDataUsage.Direction.UPLOAD.name(), "TX");
                    put(AggregateDataUsage.Direction.DOWNLOAD.name(), "RX");
                }};
        // Each key is written as the NETWORK_CONNECTION_TYPE value, and its value is the suffix of
        // the raw column name.
        HashMap<String, String> netTypes =
                new HashMap<String, String>() {{
                    put("0", "CELL");
                    put("1", "WIFI");
                }};
        String direction;
        String netTypeId;

        // Dropping any leftover temp table first lets the following "create table ... as select"
        // succeed.
        DbUtils.executeSql(
                db, "drop table if exists "
                        + tmpTableName + ";"
        );
        // The temp table starts as a copy of the current destination rows, so earlier buckets are
        // merged with the new ones when the destination is rebuilt.
        DbUtils.executeSql(
                db, "create table "
                        + tmpTableName + " as select "
                        + "_id, "
                        + "TIME, "
                        + "NETWORK_CONNECTION_TYPE, "
                        + "DIRECTION, "
                        + "MIN, "
                        + "MAX, "
                        + "TOTAL from "
                        + destTableName + ";"
        );


        // Four inserts run, one for each direction and network type pair. TIME is floored to the
        // start of its bucket: with hourly buckets, 5,400,000 ms gives cast(5400000/3600000)=1,
        // then 1*3,600,000 = 3,600,000. MIN and MAX are the smallest and largest cumulative
        // counter values in that bucket, and TOTAL is left null until the rebuild below.
        for (String key : directions.keySet()) {
            for (String s : netTypes.keySet()) {
                netTypeId = netTypes.get(s);
                direction = directions.get(key);

                DbUtils.executeSql(
                        db, "insert into " + tmpTableName + " select "
                                + "null,  "
                                + Math.round(intervalMS) + "*(cast("
                                + "TIME/" + intervalMS + " as integer)), "
                                + " " + s + " as NETWORK_CONNECTION_TYPE, "
                                + " \"" + key + "\"" + " as DIRECTION, "
                                + " " + "min" + "(DT_TOT_" + direction + "_BYTES_" + netTypeId + "), "
                                + " " + "max" + "(DT_TOT_" + direction + "_BYTES_" + netTypeId + "), "
                                + " null"
                                + " from composite_measurements"
                                + " where _id>=" + firstIdToProcess
                                + " and _id<=" + lastIdToProcess
                                + " group by 2,3,4;"
                );
            }
        }

        // The destination is emptied and rebuilt entirely from the temp table, which holds both
        // the old rows and the new ones.
        DbUtils.executeSql(
                db, "delete from " + destTableName + ";"
        );

        // Each bucket bbb is left-joined to the bucket exactly one interval earlier (aaa) with the
        // same direction and type. MIN takes aaa.MAX when it exists; TOTAL is bbb.MAX minus
        // aaa.MAX, or minus bbb.MIN when there is no earlier bucket or aaa.MAX is larger. Example:
        // aaa.MAX 1000, bbb.MIN 1200, bbb.MAX 1500 gives MIN 1000 and TOTAL 500; with aaa.MAX 2000
        // it gives TOTAL 300. The group by leaves one row per key.
        DbUtils.executeSql(
                db, "insert into " + destTableName +
                        " ("
                        + "_id, "
                        + "TIME, "
                        + "NETWORK_CONNECTION_TYPE, "
                        + "DIRECTION, "
                        + "MIN, "
                        + "MAX, "
                        + "TOTAL) "
                        + "select "
                        + "null, bbb."
                        + "TIME, bbb."
                        + "NETWORK_CONNECTION_TYPE, bbb."
                        + "DIRECTION, "
                        + "case when aaa.MAX is null then bbb.MIN else aaa.MAX end, "
                        + "bbb.MAX, "
                        + "bbb.MAX - (case when (aaa.MAX is null"
                        + " or (aaa.MAX>bbb.MAX)) then bbb.MIN else aaa.MAX end)" +
                        " from " + tmpTableName + " bbb "
                        + " left join  " + tmpTableName + " aaa"
                        + " on bbb.time = aaa.time+" + intervalMS
                        + " and bbb.DIRECTION = aaa.DIRECTION "
                        + " and bbb.NETWORK_CONNECTION_TYPE = aaa.NETWORK_CONNECTION_TYPE "
                        + " group by 2,3,4;"
        );

        // Drops the temp table so the next roll-up starts from a fresh copy.
        DbUtils.executeSql(
                db, "drop table " + tmpTableName + ";"
        );
    }

    /**
     * Daily tables (interval equal to DAY_IN_MILLIS) keep 31 days of rows; any other interval
     * keeps 24 hours. The cutoff is compared against the string form of the TIME field.
     */
    public final void deleteOldRecords(String table, long interval) {
        long now;
        long tooOld;

        now = System.currentTimeMillis();

        if (interval == DateUtils.DAY_IN_MILLIS) {
            tooOld = now - 31 * DateUtils.DAY_IN_MILLIS;
        } else {
            tooOld = now - DateUtils.DAY_IN_MILLIS;
        }

        String sql = "delete from " + table
                + " where " + AggregateNetworkDatabaseDefinition.SaveableField.TIME
                + "< " + tooOld;
        DbUtils.executeSql(writableDatabase, sql);

        // VACUUM rebuilds the whole database file to reclaim the space of the deleted rows, and it
        // runs on every call.
        sql = "vacuum;";
        DbUtils.executeSql(writableDatabase, sql);
    }

    /**
     * Inserts the rows of the cursor (time, network type, state, roaming, samples) into the
     * hourly or daily network type table.
     */
    @Expose
    public void addAggregateDataFromCursor(@NonNull Cursor cursor, Timeframe timeframe) {
        Long time;
        String network_type;
        int ss_roaming;
        int ss_state;
        long samples;

        String sql;

        String tableName;

        // Any timeframe other than HOUR, including DAY and ALL_TIME, writes to the daily table.
        if (timeframe == Timeframe.HOUR) {
            tableName = "network_type_hour";
        } else {
            tableName = "network_type_day";
        }

        // An empty cursor inserts nothing. The cursor is not closed here, so the caller still owns
        // it.
        if (!cursor.moveToFirst()) {
            return;
        }

        do {
            // The cursor must supply columns in this order: time, network type text, state,
            // roaming, sample count.
            time = cursor.getLong(0);
            network_type = cursor.getString(1);
            ss_state = cursor.getInt(2);
            ss_roaming = cursor.getInt(3);
            samples = cursor.getLong(4);

            // One insert runs per cursor row; only the network type is quoted as text, and
            // NETWORK_TYPE_INT is not set here.
            sql = "insert into " + tableName + " ("
                    + AggregateNetworkDatabaseDefinition.SaveableField.TIME + ","
                    + AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE + ","
                    + AggregateNetworkDatabaseDefinition.SaveableField.SS_STATE + ","
                    + AggregateNetworkDatabaseDefinition.SaveableField.SS_ROAMING + ","
                    + AggregateNetworkDatabaseDefinition.SaveableField.SAMPLES
                    + ") values (" + time + ",'" + network_type + "',"
                    + ss_state + "," + ss_roaming + "," + samples + ")";

            DbUtils.executeSql(writableDatabase, sql);
        } while (cursor.moveToNext());
    }

    /**
     * Rolls up the network types of the composite_measurements rows between the given ids into
     * the given network type table, counting the samples per interval.
     */
    public final void rollUpNetworkType(@NonNull SQLiteDatabase db, int firstIdToProcess,
            int lastIdToProcess, String destTableName, @NonNull Timeframe timeframe) {
        long intervalMS;

        // As in rollUpData, ALL_TIME falls into the default case and uses day buckets.
        switch (timeframe) {
            case DAY:
                intervalMS = DateUtils.DAY_IN_MILLIS;
                break;
            case HOUR:
                intervalMS = DateUtils.HOUR_IN_MILLIS;
                break;
            default:
                intervalMS = DateUtils.DAY_IN_MILLIS;
                break;
        }

        String tmpTableName = destTableName + "_temp";

        DbUtils.executeSql(db,
                "drop table if exists " + tmpTableName + ";");

        // The temp table starts as a copy of the destination rows, so existing sample counts are
        // kept and added to below.
        DbUtils.executeSql(db,
                "create table if not exists "
                        + tmpTableName
                        + " as select "
                        + "_id, "
                        + "TIME, "
                        + "NETWORK_TYPE, "
                        + "NETWORK_TYPE_INT, "
                        + "SS_STATE, "
                        + "SS_ROAMING, "
                        + "SAMPLES"
                        + " from "
                        + destTableName + ";");

        // Counts the raw rows in the id range per bucket, network type, type number, state and
        // roaming, leaving out rows with CALL_STATE of 1 or more. Rows with a null CALL_STATE are
        // still counted.
        DbUtils.executeSql(db,
                "insert into " + tmpTableName
                        + " select "
                        + "null"
                        + ","
                        + Math.round(intervalMS) + "*(cast(" + AggregateNetworkDatabaseDefinition.SaveableField.TIME +
                        "/" + intervalMS + " as integer)), "
                        + AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE
                        + ", "
                        + AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE_INT
                        + ", "
                        + AggregateNetworkDatabaseDefinition.SaveableField.SS_STATE
                        + ", "
                        + AggregateNetworkDatabaseDefinition.SaveableField.SS_ROAMING
                        + ", count(*) "
                        + "from composite_measurements"
                        + " where _id" +
                        ">=" +
                        firstIdToProcess + " and _id<=" + lastIdToProcess + " and (CALL_STATE<1 or "
                        + "CALL_STATE is null)" +
                        " group by 2,3,4,5,6;");

        DbUtils.executeSql(db,
                "delete from " + destTableName + ";");

        // Sums SAMPLES over the copied rows and the new ones for each key: a bucket holding 10
        // samples plus 3 new rows ends with 13. Rolling the same id range up twice therefore
        // counts its rows twice.
        DbUtils.executeSql(db,
                "insert into " + destTableName
                        + " ("
                        + "_id, "
                        + "TIME,"
                        + "NETWORK_TYPE,"
                        + "NETWORK_TYPE_INT,"
                        + "SS_STATE,"
                        + "SS_ROAMING,"
                        + "SAMPLES"
                        + ") "
                        + " select "
                        + "null"
                        + ","
                        + AggregateNetworkDatabaseDefinition.SaveableField.TIME
                        + ", "
                        + AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE
                        + ", "
                        + AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE_INT
                        + ", "
                        + AggregateNetworkDatabaseDefinition.SaveableField.SS_STATE
                        + ", "
                        + AggregateNetworkDatabaseDefinition.SaveableField.SS_ROAMING
                        + ", sum("
                        + AggregateNetworkDatabaseDefinition.SaveableField.SAMPLES
                        + ")"
                        + " from " + tmpTableName + " group by 2,3,4,5,6;");

        // Drops the temp table so the next roll-up starts from a fresh copy.
        DbUtils.executeSql(db,
                "drop table " + tmpTableName + ";");
    }

    /**
     * Returns the count of elements from the composite_measurements table
     *
     * @param timeframe The data window to query against.
     * @return The number of records matching the query specification
     * @throws SQLException Thrown if the requested table does not exist.
     */
    @Expose
    public long getCountFromCore(@NonNull Timeframe timeframe) throws SQLException {
        long now;
        String whereStatement;

        now = System.currentTimeMillis();

        // DAY and HOUR count rows from the last 24 hours or the last hour before now; ALL_TIME
        // counts every row with a positive TIME.
        switch (timeframe) {
            case DAY:
                whereStatement = "TIME>" + (now - DateUtils.DAY_IN_MILLIS);
                break;
            case HOUR:
                whereStatement = "TIME>" + (now - DateUtils.HOUR_IN_MILLIS);
                break;
            case ALL_TIME:
                whereStatement = "TIME>" + 0;
                break;
            default:
                whereStatement = "TIME>";
                break;
        }

        String sql = "select count(*) from composite_measurements where " + whereStatement;

        // Compiled on the shared writable database, so getInstance must have opened it first.
        SQLiteStatement sqLiteStatement = writableDatabase.compileStatement(sql);

        // simpleQueryForLong returns the first column of the single result row, here the count;
        // the finally block closes the statement even if the query throws.
        try {
            return sqLiteStatement.simpleQueryForLong();
        } finally {
            sqLiteStatement.close();
        }
    }

}
