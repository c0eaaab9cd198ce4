package com.seltetro.sdk;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Written in the style of Room's generated DAOs (Room 1.1.1), as GeofenceDao_Impl is. Every write runs
 * in its own transaction, which nests into the caller's.
 */
public class BeaconDao_Impl extends BeaconDao {
    public final EntityInsertionAdapter<BeaconEntity> beaconInsertionAdapter;

    public final EntityInsertionAdapter<BeaconState> stateInsertionAdapter;

    public final RoomDatabase database;

    public BeaconDao_Impl(RoomDatabase database) {
        this.database = database;
        this.beaconInsertionAdapter = new EntityInsertionAdapter<BeaconEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `beacon_inventory`(`id`,`name`,`latitude`,`longitude`,`dwell_millis`,`hover_millis`,`distance`,`ttl`,`created_at`,`uuid`,`namespace`,`major`,`minor`,`instance`,`mac`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BeaconEntity value) {
                stmt.bindLong(1, value.mId);
                if (value.mName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.mName);
                }
                stmt.bindDouble(3, value.mLatitude);
                stmt.bindDouble(4, value.mLongitude);
                stmt.bindLong(5, value.mDwellMillis);
                stmt.bindLong(6, value.mHoverMillis);
                stmt.bindDouble(7, value.mDistance);
                if (value.mTtl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.mTtl);
                }
                stmt.bindLong(9, value.mCreatedAt);
                if (value.mUuid == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.mUuid);
                }
                if (value.mNamespace == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.mNamespace);
                }
                if (value.mMajor == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.mMajor);
                }
                if (value.mMinor == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.mMinor);
                }
                if (value.mInstance == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.mInstance);
                }
                if (value.mMac == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.mMac);
                }
            }
        };
        this.stateInsertionAdapter = new EntityInsertionAdapter<BeaconState>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `beacons_state`(`inventory_id`,`last_event`,`last_event_timestamp`,`scanned_mac`,`proximity`,`found_in_previous_scan`,`beacon_type`,`rssi`,`manufacturer`,`bluetooth_name`,`tx_power`,`proximity_status`,`proximity_timestamp`,`dwell_reported`,`hover_reported`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BeaconState value) {
                stmt.bindLong(1, value.mInventoryId);
                stmt.bindLong(2, value.mLastEvent);
                stmt.bindLong(3, value.mLastEventTimeStamp);
                if (value.mScannedMac == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mScannedMac);
                }
                if (value.mProximity == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, value.mProximity);
                }
                stmt.bindLong(6, value.mFoundInPreviousScan ? 1 : 0);
                if (value.mBeaconType == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.mBeaconType);
                }
                if (value.mRssi == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.mRssi);
                }
                if (value.mManufacturer == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.mManufacturer);
                }
                if (value.mBluetoothName == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.mBluetoothName);
                }
                if (value.mTxPower == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.mTxPower);
                }
                stmt.bindLong(12, value.mProximityStatus);
                stmt.bindLong(13, value.mProximityStatusTimestamp);
                stmt.bindLong(14, value.mDwellReported ? 1 : 0);
                stmt.bindLong(15, value.mHoverReported ? 1 : 0);
            }
        };
    }

    @Override
    public void insertAll(List<BeaconEntity> inventoryItems) {
        database.beginTransaction();
        try {
            beaconInsertionAdapter.insert(inventoryItems);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertState(BeaconState state) {
        database.beginTransaction();
        try {
            stateInsertionAdapter.insert(state);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void replaceAll(List<BeaconEntity> inventory) {
        database.beginTransaction();
        try {
            super.replaceAll(inventory);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteMissing(List<Long> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM beacon_inventory WHERE id NOT IN(");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (Long _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<StoredBeacon> findAll() {
        final String _sql = "SELECT beacon_inventory.*, beacons_state.* FROM beacon_inventory LEFT JOIN beacons_state ON(id = inventory_id)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final List<StoredBeacon> _result = new ArrayList<StoredBeacon>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readStoredBeacon(_cursor));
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
    public static StoredBeacon readStoredBeacon(Cursor _cursor) {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
        final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
        final int _cursorIndexOfDwellMillis = _cursor.getColumnIndexOrThrow("dwell_millis");
        final int _cursorIndexOfHoverMillis = _cursor.getColumnIndexOrThrow("hover_millis");
        final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
        final int _cursorIndexOfTtl = _cursor.getColumnIndexOrThrow("ttl");
        final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
        final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
        final int _cursorIndexOfNamespace = _cursor.getColumnIndexOrThrow("namespace");
        final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
        final int _cursorIndexOfMinor = _cursor.getColumnIndexOrThrow("minor");
        final int _cursorIndexOfInstance = _cursor.getColumnIndexOrThrow("instance");
        final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
        final int _cursorIndexOfInventoryId = _cursor.getColumnIndexOrThrow("inventory_id");
        final int _cursorIndexOfLastEvent = _cursor.getColumnIndexOrThrow("last_event");
        final int _cursorIndexOfLastEventTimestamp = _cursor.getColumnIndexOrThrow("last_event_timestamp");
        final int _cursorIndexOfScannedMac = _cursor.getColumnIndexOrThrow("scanned_mac");
        final int _cursorIndexOfProximity = _cursor.getColumnIndexOrThrow("proximity");
        final int _cursorIndexOfFoundInPreviousScan = _cursor.getColumnIndexOrThrow("found_in_previous_scan");
        final int _cursorIndexOfBeaconType = _cursor.getColumnIndexOrThrow("beacon_type");
        final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
        final int _cursorIndexOfManufacturer = _cursor.getColumnIndexOrThrow("manufacturer");
        final int _cursorIndexOfBluetoothName = _cursor.getColumnIndexOrThrow("bluetooth_name");
        final int _cursorIndexOfTxPower = _cursor.getColumnIndexOrThrow("tx_power");
        final int _cursorIndexOfProximityStatus = _cursor.getColumnIndexOrThrow("proximity_status");
        final int _cursorIndexOfProximityTimestamp = _cursor.getColumnIndexOrThrow("proximity_timestamp");
        final int _cursorIndexOfDwellReported = _cursor.getColumnIndexOrThrow("dwell_reported");
        final int _cursorIndexOfHoverReported = _cursor.getColumnIndexOrThrow("hover_reported");
        final StoredBeacon _item = new StoredBeacon();
        final BeaconEntity _tmpEntity;
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName)
                && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude)
                && _cursor.isNull(_cursorIndexOfDwellMillis) && _cursor.isNull(_cursorIndexOfHoverMillis)
                && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfTtl)
                && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUuid)
                && _cursor.isNull(_cursorIndexOfNamespace) && _cursor.isNull(_cursorIndexOfMajor)
                && _cursor.isNull(_cursorIndexOfMinor) && _cursor.isNull(_cursorIndexOfInstance)
                && _cursor.isNull(_cursorIndexOfMac)) {
            _tmpEntity = null;
        } else {
            _tmpEntity = new BeaconEntity();
            _tmpEntity.mId = _cursor.getLong(_cursorIndexOfId);
            _tmpEntity.mName = _cursor.getString(_cursorIndexOfName);
            _tmpEntity.mLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _tmpEntity.mLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _tmpEntity.mDwellMillis = _cursor.getLong(_cursorIndexOfDwellMillis);
            _tmpEntity.mHoverMillis = _cursor.getLong(_cursorIndexOfHoverMillis);
            _tmpEntity.mDistance = _cursor.getFloat(_cursorIndexOfDistance);
            _tmpEntity.mTtl = _cursor.isNull(_cursorIndexOfTtl) ? null : _cursor.getLong(_cursorIndexOfTtl);
            _tmpEntity.mCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpEntity.mUuid = _cursor.getString(_cursorIndexOfUuid);
            _tmpEntity.mNamespace = _cursor.getString(_cursorIndexOfNamespace);
            _tmpEntity.mMajor = _cursor.isNull(_cursorIndexOfMajor) ? null : _cursor.getInt(_cursorIndexOfMajor);
            _tmpEntity.mMinor = _cursor.isNull(_cursorIndexOfMinor) ? null : _cursor.getInt(_cursorIndexOfMinor);
            _tmpEntity.mInstance = _cursor.getString(_cursorIndexOfInstance);
            _tmpEntity.mMac = _cursor.getString(_cursorIndexOfMac);
        }
        _item.entity = _tmpEntity;
        final BeaconState _tmpState;
        if (_cursor.isNull(_cursorIndexOfInventoryId) && _cursor.isNull(_cursorIndexOfLastEvent)
                && _cursor.isNull(_cursorIndexOfLastEventTimestamp) && _cursor.isNull(_cursorIndexOfScannedMac)
                && _cursor.isNull(_cursorIndexOfProximity) && _cursor.isNull(_cursorIndexOfFoundInPreviousScan)
                && _cursor.isNull(_cursorIndexOfBeaconType) && _cursor.isNull(_cursorIndexOfRssi)
                && _cursor.isNull(_cursorIndexOfManufacturer) && _cursor.isNull(_cursorIndexOfBluetoothName)
                && _cursor.isNull(_cursorIndexOfTxPower) && _cursor.isNull(_cursorIndexOfProximityStatus)
                && _cursor.isNull(_cursorIndexOfProximityTimestamp) && _cursor.isNull(_cursorIndexOfDwellReported)
                && _cursor.isNull(_cursorIndexOfHoverReported)) {
            _tmpState = null;
        } else {
            _tmpState = new BeaconState();
            _tmpState.mInventoryId = _cursor.getLong(_cursorIndexOfInventoryId);
            _tmpState.mLastEvent = _cursor.getInt(_cursorIndexOfLastEvent);
            _tmpState.mLastEventTimeStamp = _cursor.getLong(_cursorIndexOfLastEventTimestamp);
            _tmpState.mScannedMac = _cursor.getString(_cursorIndexOfScannedMac);
            _tmpState.mProximity = _cursor.isNull(_cursorIndexOfProximity) ? null : _cursor.getDouble(_cursorIndexOfProximity);
            _tmpState.mFoundInPreviousScan = _cursor.getInt(_cursorIndexOfFoundInPreviousScan) != 0;
            _tmpState.mBeaconType = _cursor.getString(_cursorIndexOfBeaconType);
            _tmpState.mRssi = _cursor.isNull(_cursorIndexOfRssi) ? null : _cursor.getInt(_cursorIndexOfRssi);
            _tmpState.mManufacturer = _cursor.isNull(_cursorIndexOfManufacturer) ? null : _cursor.getInt(_cursorIndexOfManufacturer);
            _tmpState.mBluetoothName = _cursor.getString(_cursorIndexOfBluetoothName);
            _tmpState.mTxPower = _cursor.isNull(_cursorIndexOfTxPower) ? null : _cursor.getInt(_cursorIndexOfTxPower);
            _tmpState.mProximityStatus = _cursor.getInt(_cursorIndexOfProximityStatus);
            _tmpState.mProximityStatusTimestamp = _cursor.getLong(_cursorIndexOfProximityTimestamp);
            _tmpState.mDwellReported = _cursor.getInt(_cursorIndexOfDwellReported) != 0;
            _tmpState.mHoverReported = _cursor.getInt(_cursorIndexOfHoverReported) != 0;
        }
        _item.state = _tmpState;
        return _item;
    }
}
