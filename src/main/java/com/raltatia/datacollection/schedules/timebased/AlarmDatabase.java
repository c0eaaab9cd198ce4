/*
 * Keeps one stored "last create time" per activator name in a small SQLite table and reads or
 * replaces it on request. Callers go through getInstance, which lazily builds the shared instance
 * and opens the shared writable database under a class-level lock. Reads use a compiled
 * single-value query that yields 0 when no row matches. Writes delete any existing row for the
 * name before inserting the new one. The nested helper builds the table from the Field enum and,
 * when the stored version differs from DB_VERSION in either direction, applies update statements,
 * dropping and recreating the table if any of them fails.
 */
package com.raltatia.datacollection.schedules.timebased;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.util.List;

import unnamed.SqlStatementBuilder;

/**
 * Stores the last time each named activator created measurements successfully.
 */
public class AlarmDatabase implements Database {
    /**
     * Both static fields are shared by every caller; database stays null until getInstance has run
     * at least once.
     */
    public static AlarmDatabase instance;
    public static SQLiteDatabase database;

    @Nullable
    public static DatabaseHelper databaseHelper;

    /**
     * Every construction replaces the shared static helper. RaltaTiaNdcSdk.context must already
     * be set when this runs.
     */
    public AlarmDatabase() {
        databaseHelper = new DatabaseHelper(RaltaTiaNdcSdk.context);
    }

    /**
     * The constructor must run before getWritableDatabase because it is what assigns
     * databaseHelper. The inner checks are separate, so an existing instance whose database is
     * null gets the database reopened through the helper it already holds.
     */
    public static AlarmDatabase getInstance() {
        if (instance == null || database == null) {
            synchronized (AlarmDatabase.class) {
                if (instance == null) {
                    instance = new AlarmDatabase();
                }
                if (database == null)
                    database = databaseHelper.getWritableDatabase();
            }
        }

        return instance;
    }

    /**
     * Returns the last create time stored for the given activator, or 0 if there is none.
     *
     * @param activatorName name of the activator.
     * @return the stored time value
     */
    public long getLastCreateTime(String activatorName) {
        SQLiteStatement statement = null;
        try {
            // sqlEscapeString quotes the name and escapes any quotes inside it. String.valueOf
            // means a null name is looked up as the text "null".
            statement = database.compileStatement(
                    SqlStatementBuilder.newBuilder("select ")
                            .append(Field.LAST_CREATE_TIME)
                            .append(" from ")
                            .append(DatabaseHelper.TABLE_NAME)
                            .append(" where ")
                            .append(Field.NAME)
                            .append("=")
                            .append(DatabaseUtils.sqlEscapeString(String.valueOf(activatorName)))
                            .toString());
            // simpleQueryForLong returns the first column of the first row and throws
            // SQLiteDoneException when there is no row, which falls through to the 0 below.
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException e) {
            // occurs when there is no match found
        } finally {
            // Runs on the success path and the no-match path, so the compiled statement is closed
            // either way.
            if (statement != null) {
                statement.close();
            }
        }
        return 0;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * @param activatorName name of the activator.
     * @param time          when an activator finished creating schedules successfully
     */
    public void saveLastCreateTime(String activatorName, long time) {
        // Deleting before inserting keeps this method from adding a second row for a name. For
        // example, saving 500 for a name that held 300 leaves one row, and getLastCreateTime then
        // returns 500.
        DbUtils.executeSql(database,
                SqlStatementBuilder.newBuilder("delete from ")
                        .append(DatabaseHelper.TABLE_NAME)
                        .append(" where ")
                        .append(Field.NAME)
                        .append(" = ")
                        .append(DatabaseUtils.sqlEscapeString(String.valueOf(activatorName)))
                        .toString());

        ContentValues values = new ContentValues();

        // Enum toString gives the constant name, so the column keys are NAME and LAST_CREATE_TIME,
        // matching the names used in the queries.
        values.put(Field.NAME.toString(), activatorName);
        values.put(Field.LAST_CREATE_TIME.toString(), time);
        database.insert(DatabaseHelper.TABLE_NAME, null, values);
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 71000000;
        private static final String TABLE_NAME = "alarms";

        public DatabaseHelper(Context context) {
            // The table name is also passed as the database file name.
            super(context, TABLE_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(@NonNull SQLiteDatabase db) {
            DbUtils.executeSql(db,
                    SqlStatementBuilder.newBuilder("create table ")
                            .append(TABLE_NAME)
                            .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                            .append(Field.getFieldList())
                            .append(" )")
                            .toString());
        }

        @Override
        public void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
            // Routing downgrades through onUpgrade replaces SQLiteOpenHelper's default downgrade,
            // which throws.
            onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
            // if an update statement fails, the table is recreated
            List<String> sqlStatements = Field.getFieldUpdateList(newVersion, oldVersion, TABLE_NAME);
            // If one statement fails after others have already run, the table is dropped and
            // rebuilt empty. Every stored time is lost, and getLastCreateTime returns 0 for each
            // name afterwards.
            try {
                for (String statement : sqlStatements) {
                    db.execSQL(statement);
                }
            } catch (Exception e) {
                DbUtils.executeSql(db, "DROP TABLE " + TABLE_NAME);
                onCreate(db);
            }
        }
    }

    /**
     * Each constant carries its column type and the version reported by getVersionAdded. The two
     * static helpers pass all constants, in declaration order, to the shared builders for the
     * create and update SQL.
     */
    public enum Field implements DbField {
        NAME(String.class, 4000),
        LAST_CREATE_TIME(Long.class, 4000);

        public final Class type;
        public final int version;

        Field(Class type, int version) {
            this.type = type;
            this.version = version;
        }

        public static String getFieldList() {
            return CommonDbUtils.getFieldList(Field.values());
        }

        @NonNull
        public static List<String> getFieldUpdateList(int newVersion, int oldVersion,
                                                      String tableName) {
            return CommonDbUtils.getFieldUpdateList(newVersion, oldVersion, tableName, Field.values());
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
}
