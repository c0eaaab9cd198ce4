/*
 * Implements GeofenceDao on a RoomDatabase. Two insertion adapters hold INSERT OR REPLACE
 * statements and bind entity fields by position. Each write runs inside a begin / mark-successful
 * / end transaction, so a throwing step rolls back. Both reads run the same LEFT JOIN and resolve
 * column indexes by name once. They then build a StoredGeofence per row, setting its entity or
 * state to null when every column of that part is null. syncGeofences wraps the abstract class's
 * delete-then-insert sequence, and the inner writes' own transactions nest inside it.
 */
package com.seltetro.sdk;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class GeofenceDao_Impl extends GeofenceDao {
    /**
     * Writes GeofenceState rows into geofences_state. The bind positions 1 to 7 must follow the
     * column order listed in its createQuery.
     */
    public final EntityInsertionAdapter stateInsertionAdapter;

    /**
     * Writes GeofenceEntity rows into geofence_inventory. The bind positions 1 to 10 must follow
     * the column order listed in its createQuery.
     */
    public final EntityInsertionAdapter geofenceInsertionAdapter;

    /**
     * Database that every statement, cursor and transaction in this class goes through.
     */
    public final RoomDatabase database;

    public GeofenceDao_Impl(RoomDatabase database) {
        this.database = database;
        this.stateInsertionAdapter = new EntityInsertionAdapter<GeofenceState>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `geofences_state`(`inventory_id`,`last_event`,`last_event_timestamp`,`proximity_status`,`proximity_timestamp`,`dwell_reported`,`hover_reported`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GeofenceState value) {
                stmt.bindLong(1, value.getInventoryId());
                stmt.bindLong(2, value.getLastEvent());
                stmt.bindLong(3, value.getLastEventTimeStamp());
                stmt.bindLong(4, value.getProximityStatus());
                stmt.bindLong(5, value.getProximityStatusTimestamp());
                final int _tmp;
                // SQLite has no boolean type, so the flag is stored as 1 or 0; the reads turn any
                // nonzero value back into true.
                _tmp = value.isDwellReported() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isHoverReported() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
            }
        };
        this.geofenceInsertionAdapter = new EntityInsertionAdapter<GeofenceEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `geofence_inventory`(`id`,`name`,`latitude`,`longitude`,`dwell_millis`,`hover_millis`,`distance`,`ttl`,`created_at`,`radius`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GeofenceEntity value) {
                stmt.bindLong(1, value.getId());
                // A null name becomes SQL NULL, because bindString needs a non-null value.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindDouble(3, value.getLatitude());
                stmt.bindDouble(4, value.getLongitude());
                stmt.bindLong(5, value.getDwellMillis());
                stmt.bindLong(6, value.getHoverMillis());
                stmt.bindDouble(7, value.getDistance());
                // A null ttl is stored as NULL, so the reads can return it as a null Long instead
                // of 0.
                if (value.getTtl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getTtl());
                }
                stmt.bindLong(9, value.getCreatedAt());
                stmt.bindDouble(10, value.getRadius());
            }
        };
    }

    @Override
    public void insertState(GeofenceState state) {
        // setTransactionSuccessful is reached only if the insert did not throw. endTransaction in
        // finally then commits or rolls back, and releases the transaction in either case.
        database.beginTransaction();
        try {
            stateInsertionAdapter.insert(state);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertGeofences(List<GeofenceEntity> geofences) {
        database.beginTransaction();
        try {
            geofenceInsertionAdapter.insert(geofences);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteGeofencesNotIn(List<Long> ids) {
        // The SQL is built per call because the number of placeholders depends on the list size.
        // Example: 3 ids give "NOT IN(?,?,?)".
        final StringBuilder _stringBuilder =
                StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM geofence_inventory WHERE id NOT IN(");
        final int _inputSize = ids.size();
        // With an empty list this yields "NOT IN()", which SQLite accepts as matching every row,
        // so every inventory row is deleted.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        // SQLite bind indexes start at 1. Each id takes the next index in list order, matching the
        // placeholders appended above.
        int _argIndex = 1;
        for (Long _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is compiled before the transaction starts; only its execution is inside
        // it.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void syncGeofences(List<GeofenceEntity> geofences) {
        // Makes the delete and the insert done by the superclass one unit: if either throws,
        // neither takes effect. Their own transactions nest inside this one.
        database.beginTransaction();
        try {
            super.syncGeofences(geofences);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<StoredGeofence> getAllGeofences() {
        final String _sql = "SELECT * FROM geofence_inventory geofence LEFT JOIN geofences_state state ON(geofence.id = state.inventory_id)";
        // No arguments are bound, so the pooled statement is acquired with zero slots. It is
        // returned to the pool in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // Indexes are looked up once, before the loop. Any missing column name throws here
            // instead of inside the row loop.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final int _cursorIndexOfDwellMillis = _cursor.getColumnIndexOrThrow("dwell_millis");
            final int _cursorIndexOfHoverMillis = _cursor.getColumnIndexOrThrow("hover_millis");
            final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
            final int _cursorIndexOfTtl = _cursor.getColumnIndexOrThrow("ttl");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final int _cursorIndexOfRadius = _cursor.getColumnIndexOrThrow("radius");
            final int _cursorIndexOfInventoryId = _cursor.getColumnIndexOrThrow("inventory_id");
            final int _cursorIndexOfLastEvent = _cursor.getColumnIndexOrThrow("last_event");
            final int _cursorIndexOfLastEventTimeStamp = _cursor.getColumnIndexOrThrow("last_event_timestamp");
            final int _cursorIndexOfProximityStatus = _cursor.getColumnIndexOrThrow("proximity_status");
            final int _cursorIndexOfProximityStatusTimestamp = _cursor.getColumnIndexOrThrow("proximity_timestamp");
            final int _cursorIndexOfDwellReported = _cursor.getColumnIndexOrThrow("dwell_reported");
            final int _cursorIndexOfHoverReported = _cursor.getColumnIndexOrThrow("hover_reported");
            // Presized to the cursor's row count: one StoredGeofence per joined row.
            final List<StoredGeofence> _result = new ArrayList<StoredGeofence>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GeofenceEntity _tmpEntity;
                // The entity is left null only when all ten inventory columns are NULL. Any
                // non-null column makes it a full object.
                if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName)
                        && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude)
                        && _cursor.isNull(_cursorIndexOfDwellMillis) && _cursor.isNull(_cursorIndexOfHoverMillis)
                        && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfTtl)
                        && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfRadius)) {
                    _tmpEntity = null;
                } else {
                    _tmpEntity = new GeofenceEntity();
                    _tmpEntity.setId(_cursor.getLong(_cursorIndexOfId));
                    _tmpEntity.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpEntity.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                    _tmpEntity.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                    _tmpEntity.setDwellMillis(_cursor.getLong(_cursorIndexOfDwellMillis));
                    _tmpEntity.setHoverMillis(_cursor.getLong(_cursorIndexOfHoverMillis));
                    _tmpEntity.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
                    final Long _tmpTtl;
                    // ttl is checked with isNull so that a NULL column stays a null Long and is
                    // not read as a number.
                    if (_cursor.isNull(_cursorIndexOfTtl)) {
                        _tmpTtl = null;
                    } else {
                        _tmpTtl = _cursor.getLong(_cursorIndexOfTtl);
                    }
                    _tmpEntity.setTtl(_tmpTtl);
                    _tmpEntity.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                    _tmpEntity.setRadius(_cursor.getFloat(_cursorIndexOfRadius));
                }
                final GeofenceState _tmpState;
                // With the LEFT JOIN, a geofence that has no state row gives NULL in all seven
                // state columns, so state is null. Example: geofence 7 with no state row yields an
                // entity and a null state.
                if (_cursor.isNull(_cursorIndexOfInventoryId) && _cursor.isNull(_cursorIndexOfLastEvent)
                        && _cursor.isNull(_cursorIndexOfLastEventTimeStamp) && _cursor.isNull(_cursorIndexOfProximityStatus)
                        && _cursor.isNull(_cursorIndexOfProximityStatusTimestamp) && _cursor.isNull(_cursorIndexOfDwellReported)
                        && _cursor.isNull(_cursorIndexOfHoverReported)) {
                    _tmpState = null;
                } else {
                    _tmpState = new GeofenceState();
                    _tmpState.setInventoryId(_cursor.getLong(_cursorIndexOfInventoryId));
                    _tmpState.setLastEvent(_cursor.getInt(_cursorIndexOfLastEvent));
                    _tmpState.setLastEventTimeStamp(_cursor.getLong(_cursorIndexOfLastEventTimeStamp));
                    _tmpState.setProximityStatus(_cursor.getInt(_cursorIndexOfProximityStatus));
                    _tmpState.setProximityStatusTimestamp(_cursor.getLong(_cursorIndexOfProximityStatusTimestamp));
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfDwellReported);
                    // Any nonzero stored value counts as true, matching the 1/0 written by
                    // stateInsertionAdapter.
                    _tmpState.setDwellReported(_tmp != 0);
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfHoverReported);
                    _tmpState.setHoverReported(_tmp_1 != 0);
                }
                final StoredGeofence _item = new StoredGeofence();
                _item.entity = _tmpEntity;
                _item.state = _tmpState;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on both the return and the exception path, so the cursor is closed and the
            // pooled statement is released either way.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StoredGeofence getGeofence(long id) {
        final String _sql = "SELECT * FROM geofence_inventory geofence LEFT JOIN geofences_state state ON(geofence.id = state.inventory_id) WHERE id = ?";
        // One argument slot, filled with the requested id at bind index 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final int _cursorIndexOfDwellMillis = _cursor.getColumnIndexOrThrow("dwell_millis");
            final int _cursorIndexOfHoverMillis = _cursor.getColumnIndexOrThrow("hover_millis");
            final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
            final int _cursorIndexOfTtl = _cursor.getColumnIndexOrThrow("ttl");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final int _cursorIndexOfRadius = _cursor.getColumnIndexOrThrow("radius");
            final int _cursorIndexOfInventoryId = _cursor.getColumnIndexOrThrow("inventory_id");
            final int _cursorIndexOfLastEvent = _cursor.getColumnIndexOrThrow("last_event");
            final int _cursorIndexOfLastEventTimeStamp = _cursor.getColumnIndexOrThrow("last_event_timestamp");
            final int _cursorIndexOfProximityStatus = _cursor.getColumnIndexOrThrow("proximity_status");
            final int _cursorIndexOfProximityStatusTimestamp = _cursor.getColumnIndexOrThrow("proximity_timestamp");
            final int _cursorIndexOfDwellReported = _cursor.getColumnIndexOrThrow("dwell_reported");
            final int _cursorIndexOfHoverReported = _cursor.getColumnIndexOrThrow("hover_reported");
            final StoredGeofence _result;
            // When no row matches the id, moveToFirst fails and the method returns null. Only the
            // first row is read.
            if (_cursor.moveToFirst()) {
                final GeofenceEntity _tmpEntity;
                // Same null rules as getAllGeofences: entity null only if every inventory column
                // is NULL, state null when no state row joined.
                if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName)
                        && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude)
                        && _cursor.isNull(_cursorIndexOfDwellMillis) && _cursor.isNull(_cursorIndexOfHoverMillis)
                        && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfTtl)
                        && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfRadius)) {
                    _tmpEntity = null;
                } else {
                    _tmpEntity = new GeofenceEntity();
                    _tmpEntity.setId(_cursor.getLong(_cursorIndexOfId));
                    _tmpEntity.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpEntity.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                    _tmpEntity.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                    _tmpEntity.setDwellMillis(_cursor.getLong(_cursorIndexOfDwellMillis));
                    _tmpEntity.setHoverMillis(_cursor.getLong(_cursorIndexOfHoverMillis));
                    _tmpEntity.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
                    final Long _tmpTtl;
                    if (_cursor.isNull(_cursorIndexOfTtl)) {
                        _tmpTtl = null;
                    } else {
                        _tmpTtl = _cursor.getLong(_cursorIndexOfTtl);
                    }
                    _tmpEntity.setTtl(_tmpTtl);
                    _tmpEntity.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                    _tmpEntity.setRadius(_cursor.getFloat(_cursorIndexOfRadius));
                }
                final GeofenceState _tmpState;
                if (_cursor.isNull(_cursorIndexOfInventoryId) && _cursor.isNull(_cursorIndexOfLastEvent)
                        && _cursor.isNull(_cursorIndexOfLastEventTimeStamp) && _cursor.isNull(_cursorIndexOfProximityStatus)
                        && _cursor.isNull(_cursorIndexOfProximityStatusTimestamp) && _cursor.isNull(_cursorIndexOfDwellReported)
                        && _cursor.isNull(_cursorIndexOfHoverReported)) {
                    _tmpState = null;
                } else {
                    _tmpState = new GeofenceState();
                    _tmpState.setInventoryId(_cursor.getLong(_cursorIndexOfInventoryId));
                    _tmpState.setLastEvent(_cursor.getInt(_cursorIndexOfLastEvent));
                    _tmpState.setLastEventTimeStamp(_cursor.getLong(_cursorIndexOfLastEventTimeStamp));
                    _tmpState.setProximityStatus(_cursor.getInt(_cursorIndexOfProximityStatus));
                    _tmpState.setProximityStatusTimestamp(_cursor.getLong(_cursorIndexOfProximityStatusTimestamp));
                    final boolean _tmpDwellReported;
                    _tmpDwellReported = _cursor.getInt(_cursorIndexOfDwellReported) != 0;
                    _tmpState.setDwellReported(_tmpDwellReported);
                    final boolean _tmpHoverReported;
                    _tmpHoverReported = _cursor.getInt(_cursorIndexOfHoverReported) != 0;
                    _tmpState.setHoverReported(_tmpHoverReported);
                }
                _result = new StoredGeofence();
                _result.entity = _tmpEntity;
                _result.state = _tmpState;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
