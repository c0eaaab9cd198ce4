package com.raltatia.datacollection.utils;

import android.database.sqlite.SQLiteDatabase;

/**
 * One of the SDK's databases, opened.
 */
public interface Database {

    SQLiteDatabase getDatabase();
}
