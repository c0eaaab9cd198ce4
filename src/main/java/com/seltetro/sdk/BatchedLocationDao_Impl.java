package com.seltetro.sdk;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Written in the style of Room's generated DAOs (Room 1.1.1), as GeofenceDao_Impl is. Every write runs
 * in its own transaction, which nests into the caller's.
 */
public class BatchedLocationDao_Impl extends BatchedLocationDao {
    public final EntityInsertionAdapter<BatchedLocation> locationInsertionAdapter;

    public final EntityDeletionOrUpdateAdapter<BatchedLocation> locationDeletionAdapter;

    public final RoomDatabase database;

    public BatchedLocationDao_Impl(RoomDatabase database) {
        this.database = database;
        this.locationInsertionAdapter = new EntityInsertionAdapter<BatchedLocation>(database) {
            @Override
            public String createQuery() {
                return "INSERT INTO `batched_locations`(`id`,`latitude`,`longitude`,`accuracy`,`bearing`,`altitude`,`altitude_accuracy`,`speed`,`speed_accuracy`,`sdk_timestamp`,`provider`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BatchedLocation value) {
                stmt.bindLong(1, value.id);
                stmt.bindDouble(2, value.latitude);
                stmt.bindDouble(3, value.longitude);
                if (value.accuracy == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindDouble(4, value.accuracy);
                }
                stmt.bindDouble(5, value.bearing);
                stmt.bindDouble(6, value.altitude);
                if (value.altitudeAccuracy == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.altitudeAccuracy);
                }
                if (value.speed == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.speed);
                }
                if (value.speedAccuracy == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.speedAccuracy);
                }
                stmt.bindLong(10, value.sdkTimestamp);
                if (value.provider == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.provider);
                }
            }
        };
        this.locationDeletionAdapter = new EntityDeletionOrUpdateAdapter<BatchedLocation>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `batched_locations` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BatchedLocation value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    @Override
    public void insert(List<BatchedLocation> locations) {
        database.beginTransaction();
        try {
            locationInsertionAdapter.insert(locations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(List<BatchedLocation> locations) {
        database.beginTransaction();
        try {
            locationDeletionAdapter.handleMultiple(locations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<BatchedLocation> getAll() {
        final String _sql = "SELECT * FROM batched_locations ORDER BY id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final List<BatchedLocation> _result = new ArrayList<BatchedLocation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readBatchedLocation(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads the row the cursor is on, as Room's generated queries do for each row.
     */
    public static BatchedLocation readBatchedLocation(Cursor _cursor) {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
        final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
        final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
        final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
        final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
        final int _cursorIndexOfAltitudeAccuracy = _cursor.getColumnIndexOrThrow("altitude_accuracy");
        final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
        final int _cursorIndexOfSpeedAccuracy = _cursor.getColumnIndexOrThrow("speed_accuracy");
        final int _cursorIndexOfSdkTimestamp = _cursor.getColumnIndexOrThrow("sdk_timestamp");
        final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
        final BatchedLocation _item = new BatchedLocation();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.accuracy = _cursor.isNull(_cursorIndexOfAccuracy) ? null : _cursor.getFloat(_cursorIndexOfAccuracy);
        _item.bearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.altitudeAccuracy = _cursor.isNull(_cursorIndexOfAltitudeAccuracy) ? null : _cursor.getFloat(_cursorIndexOfAltitudeAccuracy);
        _item.speed = _cursor.isNull(_cursorIndexOfSpeed) ? null : _cursor.getFloat(_cursorIndexOfSpeed);
        _item.speedAccuracy = _cursor.isNull(_cursorIndexOfSpeedAccuracy) ? null : _cursor.getFloat(_cursorIndexOfSpeedAccuracy);
        _item.sdkTimestamp = _cursor.getLong(_cursorIndexOfSdkTimestamp);
        _item.provider = _cursor.getString(_cursorIndexOfProvider);
        return _item;
    }
}
