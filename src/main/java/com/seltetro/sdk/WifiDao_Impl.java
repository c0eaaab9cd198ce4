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
public class WifiDao_Impl extends WifiDao {
    public final EntityInsertionAdapter<WifiEntity> wifiInsertionAdapter;

    public final EntityInsertionAdapter<WifiState> stateInsertionAdapter;

    public final RoomDatabase database;

    public WifiDao_Impl(RoomDatabase database) {
        this.database = database;
        this.wifiInsertionAdapter = new EntityInsertionAdapter<WifiEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `wifi_inventory`(`id`,`name`,`latitude`,`longitude`,`dwell_millis`,`hover_millis`,`distance`,`ttl`,`created_at`,`ssid`,`mac`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WifiEntity value) {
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
                if (value.mSSid == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.mSSid);
                }
                if (value.mMac == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.mMac);
                }
            }
        };
        this.stateInsertionAdapter = new EntityInsertionAdapter<WifiState>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `wifis_state`(`inventory_id`,`last_event`,`last_event_timestamp`,`connection_status`,`scanned_mac`,`level`,`frequency`,`center_freq0`,`center_freq1`,`venue_name`,`operator_friendly_name`,`capabilities`,`channel_width`,`proximity_status`,`proximity_timestamp`,`dwell_reported`,`hover_reported`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WifiState value) {
                stmt.bindLong(1, value.mInventoryId);
                stmt.bindLong(2, value.mLastEvent);
                stmt.bindLong(3, value.mLastEventTimeStamp);
                stmt.bindLong(4, value.mConnectionStatus);
                if (value.mScannedMac == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.mScannedMac);
                }
                if (value.mLevel == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.mLevel);
                }
                if (value.mFrequency == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.mFrequency);
                }
                if (value.mCenterFreq0 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.mCenterFreq0);
                }
                if (value.mCenterFreq1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.mCenterFreq1);
                }
                if (value.mVenueName == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.mVenueName);
                }
                if (value.mOperatorFriendlyName == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.mOperatorFriendlyName);
                }
                if (value.mCapabilities == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.mCapabilities);
                }
                if (value.mChannelWidth == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.mChannelWidth);
                }
                stmt.bindLong(14, value.mProximityStatus);
                stmt.bindLong(15, value.mProximityStatusTimestamp);
                stmt.bindLong(16, value.mDwellReported ? 1 : 0);
                stmt.bindLong(17, value.mHoverReported ? 1 : 0);
            }
        };
    }

    @Override
    public void insertAll(List<WifiEntity> inventoryItems) {
        database.beginTransaction();
        try {
            wifiInsertionAdapter.insert(inventoryItems);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertState(WifiState state) {
        database.beginTransaction();
        try {
            stateInsertionAdapter.insert(state);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void replaceAll(List<WifiEntity> inventory) {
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
        _stringBuilder.append("DELETE FROM wifi_inventory WHERE id NOT IN(");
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
    public StoredWifi findById(long id) {
        final String _sql = "SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory LEFT JOIN wifis_state ON(id = inventory_id) WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        final Cursor _cursor = database.query(_statement);
        try {
            final List<StoredWifi> _result = new ArrayList<StoredWifi>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readStoredWifi(_cursor));
            }
            return _result.isEmpty() ? null : _result.get(0);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StoredWifi> findAll() {
        final String _sql = "SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory LEFT JOIN wifis_state ON(id = inventory_id)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final List<StoredWifi> _result = new ArrayList<StoredWifi>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readStoredWifi(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StoredWifi> findBySsid(String ssid) {
        final String _sql = "SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory LEFT JOIN wifis_state ON(id = inventory_id) WHERE ssid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        if (ssid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, ssid);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final List<StoredWifi> _result = new ArrayList<StoredWifi>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readStoredWifi(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StoredWifi> findByConnectionStatus(int status) {
        final String _sql = "SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory LEFT JOIN wifis_state ON(id = inventory_id) WHERE connection_status = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, status);
        final Cursor _cursor = database.query(_statement);
        try {
            final List<StoredWifi> _result = new ArrayList<StoredWifi>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readStoredWifi(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StoredWifi> findByProximityAndExcludedSsids(Integer state, List<String> ssids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory LEFT JOIN wifis_state ON(id = inventory_id) WHERE proximity_status = ? AND ssid NOT IN(");
        StringUtil.appendPlaceholders(_stringBuilder, ssids.size());
        _stringBuilder.append(")");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 1 + ssids.size());
        if (state == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, state);
        }
        int _argIndex = 2;
        for (String _item : ssids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final List<StoredWifi> _result = new ArrayList<StoredWifi>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readStoredWifi(_cursor));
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
    public static StoredWifi readStoredWifi(Cursor _cursor) {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
        final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
        final int _cursorIndexOfDwellMillis = _cursor.getColumnIndexOrThrow("dwell_millis");
        final int _cursorIndexOfHoverMillis = _cursor.getColumnIndexOrThrow("hover_millis");
        final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
        final int _cursorIndexOfTtl = _cursor.getColumnIndexOrThrow("ttl");
        final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
        final int _cursorIndexOfSsid = _cursor.getColumnIndexOrThrow("ssid");
        final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
        final int _cursorIndexOfInventoryId = _cursor.getColumnIndexOrThrow("inventory_id");
        final int _cursorIndexOfLastEvent = _cursor.getColumnIndexOrThrow("last_event");
        final int _cursorIndexOfLastEventTimestamp = _cursor.getColumnIndexOrThrow("last_event_timestamp");
        final int _cursorIndexOfConnectionStatus = _cursor.getColumnIndexOrThrow("connection_status");
        final int _cursorIndexOfScannedMac = _cursor.getColumnIndexOrThrow("scanned_mac");
        final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
        final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
        final int _cursorIndexOfCenterFreq0 = _cursor.getColumnIndexOrThrow("center_freq0");
        final int _cursorIndexOfCenterFreq1 = _cursor.getColumnIndexOrThrow("center_freq1");
        final int _cursorIndexOfVenueName = _cursor.getColumnIndexOrThrow("venue_name");
        final int _cursorIndexOfOperatorFriendlyName = _cursor.getColumnIndexOrThrow("operator_friendly_name");
        final int _cursorIndexOfCapabilities = _cursor.getColumnIndexOrThrow("capabilities");
        final int _cursorIndexOfChannelWidth = _cursor.getColumnIndexOrThrow("channel_width");
        final int _cursorIndexOfProximityStatus = _cursor.getColumnIndexOrThrow("proximity_status");
        final int _cursorIndexOfProximityTimestamp = _cursor.getColumnIndexOrThrow("proximity_timestamp");
        final int _cursorIndexOfDwellReported = _cursor.getColumnIndexOrThrow("dwell_reported");
        final int _cursorIndexOfHoverReported = _cursor.getColumnIndexOrThrow("hover_reported");
        final StoredWifi _item = new StoredWifi();
        final WifiEntity _tmpEntity;
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName)
                && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude)
                && _cursor.isNull(_cursorIndexOfDwellMillis) && _cursor.isNull(_cursorIndexOfHoverMillis)
                && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfTtl)
                && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfSsid)
                && _cursor.isNull(_cursorIndexOfMac)) {
            _tmpEntity = null;
        } else {
            _tmpEntity = new WifiEntity();
            _tmpEntity.mId = _cursor.getLong(_cursorIndexOfId);
            _tmpEntity.mName = _cursor.getString(_cursorIndexOfName);
            _tmpEntity.mLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _tmpEntity.mLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _tmpEntity.mDwellMillis = _cursor.getLong(_cursorIndexOfDwellMillis);
            _tmpEntity.mHoverMillis = _cursor.getLong(_cursorIndexOfHoverMillis);
            _tmpEntity.mDistance = _cursor.getFloat(_cursorIndexOfDistance);
            _tmpEntity.mTtl = _cursor.isNull(_cursorIndexOfTtl) ? null : _cursor.getLong(_cursorIndexOfTtl);
            _tmpEntity.mCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpEntity.mSSid = _cursor.getString(_cursorIndexOfSsid);
            _tmpEntity.mMac = _cursor.getString(_cursorIndexOfMac);
        }
        _item.entity = _tmpEntity;
        final WifiState _tmpState;
        if (_cursor.isNull(_cursorIndexOfInventoryId) && _cursor.isNull(_cursorIndexOfLastEvent)
                && _cursor.isNull(_cursorIndexOfLastEventTimestamp) && _cursor.isNull(_cursorIndexOfConnectionStatus)
                && _cursor.isNull(_cursorIndexOfScannedMac) && _cursor.isNull(_cursorIndexOfLevel)
                && _cursor.isNull(_cursorIndexOfFrequency) && _cursor.isNull(_cursorIndexOfCenterFreq0)
                && _cursor.isNull(_cursorIndexOfCenterFreq1) && _cursor.isNull(_cursorIndexOfVenueName)
                && _cursor.isNull(_cursorIndexOfOperatorFriendlyName) && _cursor.isNull(_cursorIndexOfCapabilities)
                && _cursor.isNull(_cursorIndexOfChannelWidth) && _cursor.isNull(_cursorIndexOfProximityStatus)
                && _cursor.isNull(_cursorIndexOfProximityTimestamp) && _cursor.isNull(_cursorIndexOfDwellReported)
                && _cursor.isNull(_cursorIndexOfHoverReported)) {
            _tmpState = null;
        } else {
            _tmpState = new WifiState();
            _tmpState.mInventoryId = _cursor.getLong(_cursorIndexOfInventoryId);
            _tmpState.mLastEvent = _cursor.getInt(_cursorIndexOfLastEvent);
            _tmpState.mLastEventTimeStamp = _cursor.getLong(_cursorIndexOfLastEventTimestamp);
            _tmpState.mConnectionStatus = _cursor.getInt(_cursorIndexOfConnectionStatus);
            _tmpState.mScannedMac = _cursor.getString(_cursorIndexOfScannedMac);
            _tmpState.mLevel = _cursor.isNull(_cursorIndexOfLevel) ? null : _cursor.getInt(_cursorIndexOfLevel);
            _tmpState.mFrequency = _cursor.isNull(_cursorIndexOfFrequency) ? null : _cursor.getInt(_cursorIndexOfFrequency);
            _tmpState.mCenterFreq0 = _cursor.isNull(_cursorIndexOfCenterFreq0) ? null : _cursor.getInt(_cursorIndexOfCenterFreq0);
            _tmpState.mCenterFreq1 = _cursor.isNull(_cursorIndexOfCenterFreq1) ? null : _cursor.getInt(_cursorIndexOfCenterFreq1);
            _tmpState.mVenueName = _cursor.getString(_cursorIndexOfVenueName);
            _tmpState.mOperatorFriendlyName = _cursor.getString(_cursorIndexOfOperatorFriendlyName);
            _tmpState.mCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
            _tmpState.mChannelWidth = _cursor.isNull(_cursorIndexOfChannelWidth) ? null : _cursor.getInt(_cursorIndexOfChannelWidth);
            _tmpState.mProximityStatus = _cursor.getInt(_cursorIndexOfProximityStatus);
            _tmpState.mProximityStatusTimestamp = _cursor.getLong(_cursorIndexOfProximityTimestamp);
            _tmpState.mDwellReported = _cursor.getInt(_cursorIndexOfDwellReported) != 0;
            _tmpState.mHoverReported = _cursor.getInt(_cursorIndexOfHoverReported) != 0;
        }
        _item.state = _tmpState;
        return _item;
    }
}
