package com.raltatia.datacollection.utils;

import android.database.sqlite.SQLiteDatabase;

public final class DbUtils {

    private DbUtils() {
    }

    /**
     * Runs one statement that returns no rows.
     */
    public static void executeSql(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }
}
