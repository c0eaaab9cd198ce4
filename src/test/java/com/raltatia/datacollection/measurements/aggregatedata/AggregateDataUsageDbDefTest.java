package com.raltatia.datacollection.measurements.aggregatedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AggregateDataUsageDbDefTest {

    @Test
    public void hourAndDayTablesAreCreatedAndTakeTheirRows() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // As the measurement database upgrades: the new version first, then the version it had.
        for (String table : new String[] {"data_use_hour", "data_use_day"}) {
            for (String statement : AggregateDataUsageDbDef.getTableStatements(3065000, 3011000, table)) {
                db.execSQL(statement);
            }
            ContentValues row = new ContentValues();
            row.put(AggregateDataUsageDbDef.SaveableField.TIME.getName(), 1_700_000_000_000L);
            row.put(AggregateDataUsageDbDef.SaveableField.NETWORK_CONNECTION_TYPE.getName(), "WIFI");
            row.put(AggregateDataUsageDbDef.SaveableField.DIRECTION.getName(), "RX");
            row.put(AggregateDataUsageDbDef.SaveableField.MIN.getName(), 10L);
            row.put(AggregateDataUsageDbDef.SaveableField.MAX.getName(), 5_000_000_000L);
            row.put(AggregateDataUsageDbDef.SaveableField.TOTAL.getName(), 5_000_000_010L);
            assertTrue(db.insert(table, null, row) > 0);

            try (Cursor cursor = db.query(table, null, null, null, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                assertEquals(1_700_000_000_000L, cursor.getLong(cursor.getColumnIndexOrThrow("TIME")));
                assertEquals("WIFI", cursor.getString(cursor.getColumnIndexOrThrow("NETWORK_CONNECTION_TYPE")));
                assertEquals("RX", cursor.getString(cursor.getColumnIndexOrThrow("DIRECTION")));
                assertEquals(5_000_000_010L, cursor.getLong(cursor.getColumnIndexOrThrow("TOTAL")));
                assertEquals(7, cursor.getColumnCount());
            }
        }
        // A table made at or after the version that added its columns needs nothing more.
        assertEquals(0, AggregateDataUsageDbDef.getTableStatements(3065000, 3012000, "data_use_hour").size());
        db.close();
    }
}
