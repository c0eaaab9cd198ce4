package com.seltetro.sdk;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Written in the style of Room's generated DAOs (Room 1.1.1), as GeofenceDao_Impl is. Every write runs
 * in its own transaction, which nests into the caller's.
 */
public class HitDao_Impl extends HitDao {
    public final EntityInsertionAdapter<TrackBody> hitInsertionAdapter;

    public final EntityDeletionOrUpdateAdapter<TrackBody> hitDeletionAdapter;

    public final SharedSQLiteStatement deleteExpiredStatement;

    public final RoomDatabase database;

    public HitDao_Impl(RoomDatabase database) {
        this.database = database;
        this.hitInsertionAdapter = new EntityInsertionAdapter<TrackBody>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `batched_hits`(`event_id`,`sdk_timestamp`,`custom_id`,`expiration`,`device_device_id`,`device_lmt`,`device_device_type`,`device_make`,`device_model`,`device_screen_width`,`device_screen_height`,`device_sd_card_mounted`,`device_locale`,`device_os`,`device_os_version`,`device_timezone`,`device_location`,`device_ip`,`device_bluetooth`,`device_wifi`,`device_nfc`,`device_pressure`,`device_battery_level`,`device_battery_health`,`device_battery_saver`,`device_battery_temperature`,`device_battery_technology`,`device_battery_voltage`,`device_charging_on`,`device_charging_source`,`device_carrier_network_operator_name`,`device_carrier_network_operator`,`device_carrier_network_country_iso`,`device_carrier_network_specifier`,`device_carrier_sim_country_iso`,`device_carrier_sim_operator_name`,`device_carrier_network_roaming`,`device_carrier_data_activity`,`app_app_id`,`app_bundle_id`,`app_app_name`,`app_normalized_app_name`,`app_app_version`,`app_sdk_version`,`app_foreground`,`geo_provider`,`geo_latitude`,`geo_longitude`,`geo_accuracy`,`geo_bearing`,`geo_pressure`,`geo_altitudevalue`,`geo_altitudeaccuracy`,`geo_speedvalue`,`geo_speedaccuracy`,`geo_motion_type`,`geo_motion_confidence`,`trigger_trigger_type`,`trigger_inventory_id`,`trigger_beacon_id`,`trigger_major`,`trigger_minor`,`trigger_namespace`,`trigger_instance`,`trigger_rssi`,`trigger_bluetooth_name`,`trigger_manufactuer`,`trigger_tx_power`,`trigger_ssid`,`trigger_capabilities`,`trigger_mac`,`trigger_frequency`,`trigger_center_freq_0`,`trigger_center_freq_1`,`trigger_venue_name`,`trigger_operator_name`,`trigger_channel_width`,`trigger_trigger_code`,`trigger_trigger_variant`,`trigger_tag_id`,`trigger_tac`,`trigger_proximity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TrackBody value) {
                if (value.eventId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.eventId);
                }
                if (value.sdkTimestamp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.sdkTimestamp);
                }
                if (value.customId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.customId);
                }
                stmt.bindLong(4, value.expiration);
                final ApiRequestBody.DeviceData _tmpDevice1 = value.device;
                if (_tmpDevice1 != null) {
                    if (_tmpDevice1.deviceId == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, _tmpDevice1.deviceId);
                    }
                    if (_tmpDevice1.lmt == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindLong(6, _tmpDevice1.lmt ? 1 : 0);
                    }
                    if (_tmpDevice1.deviceType == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindLong(7, _tmpDevice1.deviceType);
                    }
                    if (_tmpDevice1.make == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpDevice1.make);
                    }
                    if (_tmpDevice1.model == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpDevice1.model);
                    }
                    if (_tmpDevice1.screenWidth == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindLong(10, _tmpDevice1.screenWidth);
                    }
                    if (_tmpDevice1.screenHeight == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindLong(11, _tmpDevice1.screenHeight);
                    }
                    if (_tmpDevice1.sdCardMounted == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindLong(12, _tmpDevice1.sdCardMounted ? 1 : 0);
                    }
                    if (_tmpDevice1.locale == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpDevice1.locale);
                    }
                    if (_tmpDevice1.os == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpDevice1.os);
                    }
                    if (_tmpDevice1.osVersion == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmpDevice1.osVersion);
                    }
                    if (_tmpDevice1.timezone == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, _tmpDevice1.timezone);
                    }
                    if (_tmpDevice1.location == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindLong(17, _tmpDevice1.location ? 1 : 0);
                    }
                    if (_tmpDevice1.ip == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpDevice1.ip);
                    }
                    if (_tmpDevice1.bluetooth == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindLong(19, _tmpDevice1.bluetooth ? 1 : 0);
                    }
                    if (_tmpDevice1.wifi == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindLong(20, _tmpDevice1.wifi ? 1 : 0);
                    }
                    if (_tmpDevice1.nfc == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindLong(21, _tmpDevice1.nfc ? 1 : 0);
                    }
                    if (_tmpDevice1.pressure == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindDouble(22, _tmpDevice1.pressure);
                    }
                    if (_tmpDevice1.batteryLevel == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindLong(23, _tmpDevice1.batteryLevel);
                    }
                    if (_tmpDevice1.batteryHealth == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindLong(24, _tmpDevice1.batteryHealth);
                    }
                    if (_tmpDevice1.batterySaver == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindLong(25, _tmpDevice1.batterySaver ? 1 : 0);
                    }
                    if (_tmpDevice1.batteryTemperature == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindLong(26, _tmpDevice1.batteryTemperature);
                    }
                    if (_tmpDevice1.batteryTechnology == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmpDevice1.batteryTechnology);
                    }
                    if (_tmpDevice1.batteryVoltage == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindLong(28, _tmpDevice1.batteryVoltage);
                    }
                    if (_tmpDevice1.chargingOn == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindLong(29, _tmpDevice1.chargingOn ? 1 : 0);
                    }
                    if (_tmpDevice1.chargingSource == null) {
                        stmt.bindNull(30);
                    } else {
                        stmt.bindLong(30, _tmpDevice1.chargingSource);
                    }
                    final ApiRequestBody.CarrierData _tmpCarrier2 = _tmpDevice1.carrier;
                    if (_tmpCarrier2 != null) {
                        if (_tmpCarrier2.networkOperatorName == null) {
                            stmt.bindNull(31);
                        } else {
                            stmt.bindString(31, _tmpCarrier2.networkOperatorName);
                        }
                        if (_tmpCarrier2.networkOperator == null) {
                            stmt.bindNull(32);
                        } else {
                            stmt.bindString(32, _tmpCarrier2.networkOperator);
                        }
                        if (_tmpCarrier2.networkCountryIso == null) {
                            stmt.bindNull(33);
                        } else {
                            stmt.bindString(33, _tmpCarrier2.networkCountryIso);
                        }
                        if (_tmpCarrier2.networkSpecifier == null) {
                            stmt.bindNull(34);
                        } else {
                            stmt.bindString(34, _tmpCarrier2.networkSpecifier);
                        }
                        if (_tmpCarrier2.simCountryIso == null) {
                            stmt.bindNull(35);
                        } else {
                            stmt.bindString(35, _tmpCarrier2.simCountryIso);
                        }
                        if (_tmpCarrier2.simOperatorName == null) {
                            stmt.bindNull(36);
                        } else {
                            stmt.bindString(36, _tmpCarrier2.simOperatorName);
                        }
                        if (_tmpCarrier2.networkRoaming == null) {
                            stmt.bindNull(37);
                        } else {
                            stmt.bindLong(37, _tmpCarrier2.networkRoaming ? 1 : 0);
                        }
                        if (_tmpCarrier2.dataActivity == null) {
                            stmt.bindNull(38);
                        } else {
                            stmt.bindLong(38, _tmpCarrier2.dataActivity);
                        }
                    } else {
                        stmt.bindNull(31);
                        stmt.bindNull(32);
                        stmt.bindNull(33);
                        stmt.bindNull(34);
                        stmt.bindNull(35);
                        stmt.bindNull(36);
                        stmt.bindNull(37);
                        stmt.bindNull(38);
                    }
                } else {
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                    stmt.bindNull(38);
                }
                final ApiRequestBody.AppData _tmpApp3 = value.app;
                if (_tmpApp3 != null) {
                    if (_tmpApp3.appId == null) {
                        stmt.bindNull(39);
                    } else {
                        stmt.bindString(39, _tmpApp3.appId);
                    }
                    if (_tmpApp3.bundleId == null) {
                        stmt.bindNull(40);
                    } else {
                        stmt.bindString(40, _tmpApp3.bundleId);
                    }
                    if (_tmpApp3.appName == null) {
                        stmt.bindNull(41);
                    } else {
                        stmt.bindString(41, _tmpApp3.appName);
                    }
                    if (_tmpApp3.normalizedAppName == null) {
                        stmt.bindNull(42);
                    } else {
                        stmt.bindString(42, _tmpApp3.normalizedAppName);
                    }
                    if (_tmpApp3.appVersion == null) {
                        stmt.bindNull(43);
                    } else {
                        stmt.bindString(43, _tmpApp3.appVersion);
                    }
                    if (_tmpApp3.sdkVersion == null) {
                        stmt.bindNull(44);
                    } else {
                        stmt.bindString(44, _tmpApp3.sdkVersion);
                    }
                    if (_tmpApp3.foreground == null) {
                        stmt.bindNull(45);
                    } else {
                        stmt.bindLong(45, _tmpApp3.foreground ? 1 : 0);
                    }
                } else {
                    stmt.bindNull(39);
                    stmt.bindNull(40);
                    stmt.bindNull(41);
                    stmt.bindNull(42);
                    stmt.bindNull(43);
                    stmt.bindNull(44);
                    stmt.bindNull(45);
                }
                final ApiRequestBody.GeoData _tmpGeo4 = value.geo;
                if (_tmpGeo4 != null) {
                    if (_tmpGeo4.provider == null) {
                        stmt.bindNull(46);
                    } else {
                        stmt.bindString(46, _tmpGeo4.provider);
                    }
                    if (_tmpGeo4.latitude == null) {
                        stmt.bindNull(47);
                    } else {
                        stmt.bindDouble(47, _tmpGeo4.latitude);
                    }
                    if (_tmpGeo4.longitude == null) {
                        stmt.bindNull(48);
                    } else {
                        stmt.bindDouble(48, _tmpGeo4.longitude);
                    }
                    if (_tmpGeo4.accuracy == null) {
                        stmt.bindNull(49);
                    } else {
                        stmt.bindDouble(49, _tmpGeo4.accuracy);
                    }
                    if (_tmpGeo4.bearing == null) {
                        stmt.bindNull(50);
                    } else {
                        stmt.bindDouble(50, _tmpGeo4.bearing);
                    }
                    if (_tmpGeo4.pressure == null) {
                        stmt.bindNull(51);
                    } else {
                        stmt.bindDouble(51, _tmpGeo4.pressure);
                    }
                    final GeoDataValue _tmpAltitude5 = _tmpGeo4.altitude;
                    if (_tmpAltitude5 != null) {
                        stmt.bindDouble(52, _tmpAltitude5.value);
                        if (_tmpAltitude5.accuracy == null) {
                            stmt.bindNull(53);
                        } else {
                            stmt.bindDouble(53, _tmpAltitude5.accuracy);
                        }
                    } else {
                        stmt.bindNull(52);
                        stmt.bindNull(53);
                    }
                    final GeoDataValue _tmpSpeed6 = _tmpGeo4.speed;
                    if (_tmpSpeed6 != null) {
                        stmt.bindDouble(54, _tmpSpeed6.value);
                        if (_tmpSpeed6.accuracy == null) {
                            stmt.bindNull(55);
                        } else {
                            stmt.bindDouble(55, _tmpSpeed6.accuracy);
                        }
                    } else {
                        stmt.bindNull(54);
                        stmt.bindNull(55);
                    }
                    final GeoMotionData _tmpMotion7 = _tmpGeo4.motion;
                    if (_tmpMotion7 != null) {
                        if (_tmpMotion7.type == null) {
                            stmt.bindNull(56);
                        } else {
                            stmt.bindLong(56, _tmpMotion7.type);
                        }
                        if (_tmpMotion7.confidence == null) {
                            stmt.bindNull(57);
                        } else {
                            stmt.bindLong(57, _tmpMotion7.confidence);
                        }
                    } else {
                        stmt.bindNull(56);
                        stmt.bindNull(57);
                    }
                } else {
                    stmt.bindNull(46);
                    stmt.bindNull(47);
                    stmt.bindNull(48);
                    stmt.bindNull(49);
                    stmt.bindNull(50);
                    stmt.bindNull(51);
                    stmt.bindNull(52);
                    stmt.bindNull(53);
                    stmt.bindNull(54);
                    stmt.bindNull(55);
                    stmt.bindNull(56);
                    stmt.bindNull(57);
                }
                final TriggerData _tmpTrigger8 = value.trigger;
                if (_tmpTrigger8 != null) {
                    if (_tmpTrigger8.triggerType == null) {
                        stmt.bindNull(58);
                    } else {
                        stmt.bindLong(58, _tmpTrigger8.triggerType);
                    }
                    if (_tmpTrigger8.inventoryId == null) {
                        stmt.bindNull(59);
                    } else {
                        stmt.bindLong(59, _tmpTrigger8.inventoryId);
                    }
                    if (_tmpTrigger8.uuid == null) {
                        stmt.bindNull(60);
                    } else {
                        stmt.bindString(60, _tmpTrigger8.uuid);
                    }
                    if (_tmpTrigger8.major == null) {
                        stmt.bindNull(61);
                    } else {
                        stmt.bindLong(61, _tmpTrigger8.major);
                    }
                    if (_tmpTrigger8.minor == null) {
                        stmt.bindNull(62);
                    } else {
                        stmt.bindLong(62, _tmpTrigger8.minor);
                    }
                    if (_tmpTrigger8.namespace == null) {
                        stmt.bindNull(63);
                    } else {
                        stmt.bindString(63, _tmpTrigger8.namespace);
                    }
                    if (_tmpTrigger8.instance == null) {
                        stmt.bindNull(64);
                    } else {
                        stmt.bindString(64, _tmpTrigger8.instance);
                    }
                    if (_tmpTrigger8.rssi == null) {
                        stmt.bindNull(65);
                    } else {
                        stmt.bindLong(65, _tmpTrigger8.rssi);
                    }
                    if (_tmpTrigger8.bluetoothName == null) {
                        stmt.bindNull(66);
                    } else {
                        stmt.bindString(66, _tmpTrigger8.bluetoothName);
                    }
                    if (_tmpTrigger8.manufactuer == null) {
                        stmt.bindNull(67);
                    } else {
                        stmt.bindLong(67, _tmpTrigger8.manufactuer);
                    }
                    if (_tmpTrigger8.txPower == null) {
                        stmt.bindNull(68);
                    } else {
                        stmt.bindLong(68, _tmpTrigger8.txPower);
                    }
                    if (_tmpTrigger8.ssid == null) {
                        stmt.bindNull(69);
                    } else {
                        stmt.bindString(69, _tmpTrigger8.ssid);
                    }
                    if (_tmpTrigger8.capabilities == null) {
                        stmt.bindNull(70);
                    } else {
                        stmt.bindString(70, _tmpTrigger8.capabilities);
                    }
                    if (_tmpTrigger8.mac == null) {
                        stmt.bindNull(71);
                    } else {
                        stmt.bindString(71, _tmpTrigger8.mac);
                    }
                    if (_tmpTrigger8.frequency == null) {
                        stmt.bindNull(72);
                    } else {
                        stmt.bindLong(72, _tmpTrigger8.frequency);
                    }
                    if (_tmpTrigger8.centerFreq0 == null) {
                        stmt.bindNull(73);
                    } else {
                        stmt.bindLong(73, _tmpTrigger8.centerFreq0);
                    }
                    if (_tmpTrigger8.centerFreq1 == null) {
                        stmt.bindNull(74);
                    } else {
                        stmt.bindLong(74, _tmpTrigger8.centerFreq1);
                    }
                    if (_tmpTrigger8.venueName == null) {
                        stmt.bindNull(75);
                    } else {
                        stmt.bindString(75, _tmpTrigger8.venueName);
                    }
                    if (_tmpTrigger8.operatorName == null) {
                        stmt.bindNull(76);
                    } else {
                        stmt.bindString(76, _tmpTrigger8.operatorName);
                    }
                    if (_tmpTrigger8.channelWidth == null) {
                        stmt.bindNull(77);
                    } else {
                        stmt.bindLong(77, _tmpTrigger8.channelWidth);
                    }
                    if (_tmpTrigger8.triggerCode == null) {
                        stmt.bindNull(78);
                    } else {
                        stmt.bindString(78, _tmpTrigger8.triggerCode);
                    }
                    if (_tmpTrigger8.triggerVariant == null) {
                        stmt.bindNull(79);
                    } else {
                        stmt.bindString(79, _tmpTrigger8.triggerVariant);
                    }
                    if (_tmpTrigger8.tagId == null) {
                        stmt.bindNull(80);
                    } else {
                        stmt.bindString(80, _tmpTrigger8.tagId);
                    }
                    if (_tmpTrigger8.tac == null) {
                        stmt.bindNull(81);
                    } else {
                        stmt.bindString(81, _tmpTrigger8.tac);
                    }
                    if (_tmpTrigger8.proximity == null) {
                        stmt.bindNull(82);
                    } else {
                        stmt.bindDouble(82, _tmpTrigger8.proximity);
                    }
                } else {
                    stmt.bindNull(58);
                    stmt.bindNull(59);
                    stmt.bindNull(60);
                    stmt.bindNull(61);
                    stmt.bindNull(62);
                    stmt.bindNull(63);
                    stmt.bindNull(64);
                    stmt.bindNull(65);
                    stmt.bindNull(66);
                    stmt.bindNull(67);
                    stmt.bindNull(68);
                    stmt.bindNull(69);
                    stmt.bindNull(70);
                    stmt.bindNull(71);
                    stmt.bindNull(72);
                    stmt.bindNull(73);
                    stmt.bindNull(74);
                    stmt.bindNull(75);
                    stmt.bindNull(76);
                    stmt.bindNull(77);
                    stmt.bindNull(78);
                    stmt.bindNull(79);
                    stmt.bindNull(80);
                    stmt.bindNull(81);
                    stmt.bindNull(82);
                }
            }
        };
        this.hitDeletionAdapter = new EntityDeletionOrUpdateAdapter<TrackBody>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `batched_hits` WHERE `event_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TrackBody value) {
                stmt.bindString(1, value.eventId);
            }
        };
        this.deleteExpiredStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM batched_hits WHERE expiration > 0 AND expiration < ?";
            }
        };
    }

    @Override
    public void insert(TrackBody hit) {
        database.beginTransaction();
        try {
            hitInsertionAdapter.insert(hit);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(List<TrackBody> hits) {
        database.beginTransaction();
        try {
            hitDeletionAdapter.handleMultiple(hits);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteExpired(long now) {
        final SupportSQLiteStatement _stmt = deleteExpiredStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.bindLong(1, now);
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteExpiredStatement.release(_stmt);
        }
    }

    @Override
    public List<TrackBody> getAll() {
        final String _sql = "SELECT * FROM batched_hits ORDER BY sdk_timestamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final List<TrackBody> _result = new ArrayList<TrackBody>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readTrackBody(_cursor));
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
    public static TrackBody readTrackBody(Cursor _cursor) {
        final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
        final int _cursorIndexOfSdkTimestamp = _cursor.getColumnIndexOrThrow("sdk_timestamp");
        final int _cursorIndexOfCustomId = _cursor.getColumnIndexOrThrow("custom_id");
        final int _cursorIndexOfExpiration = _cursor.getColumnIndexOrThrow("expiration");
        final int _cursorIndexOfDeviceDeviceId = _cursor.getColumnIndexOrThrow("device_device_id");
        final int _cursorIndexOfDeviceLmt = _cursor.getColumnIndexOrThrow("device_lmt");
        final int _cursorIndexOfDeviceDeviceType = _cursor.getColumnIndexOrThrow("device_device_type");
        final int _cursorIndexOfDeviceMake = _cursor.getColumnIndexOrThrow("device_make");
        final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("device_model");
        final int _cursorIndexOfDeviceScreenWidth = _cursor.getColumnIndexOrThrow("device_screen_width");
        final int _cursorIndexOfDeviceScreenHeight = _cursor.getColumnIndexOrThrow("device_screen_height");
        final int _cursorIndexOfDeviceSdCardMounted = _cursor.getColumnIndexOrThrow("device_sd_card_mounted");
        final int _cursorIndexOfDeviceLocale = _cursor.getColumnIndexOrThrow("device_locale");
        final int _cursorIndexOfDeviceOs = _cursor.getColumnIndexOrThrow("device_os");
        final int _cursorIndexOfDeviceOsVersion = _cursor.getColumnIndexOrThrow("device_os_version");
        final int _cursorIndexOfDeviceTimezone = _cursor.getColumnIndexOrThrow("device_timezone");
        final int _cursorIndexOfDeviceLocation = _cursor.getColumnIndexOrThrow("device_location");
        final int _cursorIndexOfDeviceIp = _cursor.getColumnIndexOrThrow("device_ip");
        final int _cursorIndexOfDeviceBluetooth = _cursor.getColumnIndexOrThrow("device_bluetooth");
        final int _cursorIndexOfDeviceWifi = _cursor.getColumnIndexOrThrow("device_wifi");
        final int _cursorIndexOfDeviceNfc = _cursor.getColumnIndexOrThrow("device_nfc");
        final int _cursorIndexOfDevicePressure = _cursor.getColumnIndexOrThrow("device_pressure");
        final int _cursorIndexOfDeviceBatteryLevel = _cursor.getColumnIndexOrThrow("device_battery_level");
        final int _cursorIndexOfDeviceBatteryHealth = _cursor.getColumnIndexOrThrow("device_battery_health");
        final int _cursorIndexOfDeviceBatterySaver = _cursor.getColumnIndexOrThrow("device_battery_saver");
        final int _cursorIndexOfDeviceBatteryTemperature = _cursor.getColumnIndexOrThrow("device_battery_temperature");
        final int _cursorIndexOfDeviceBatteryTechnology = _cursor.getColumnIndexOrThrow("device_battery_technology");
        final int _cursorIndexOfDeviceBatteryVoltage = _cursor.getColumnIndexOrThrow("device_battery_voltage");
        final int _cursorIndexOfDeviceChargingOn = _cursor.getColumnIndexOrThrow("device_charging_on");
        final int _cursorIndexOfDeviceChargingSource = _cursor.getColumnIndexOrThrow("device_charging_source");
        final int _cursorIndexOfDeviceCarrierNetworkOperatorName = _cursor.getColumnIndexOrThrow("device_carrier_network_operator_name");
        final int _cursorIndexOfDeviceCarrierNetworkOperator = _cursor.getColumnIndexOrThrow("device_carrier_network_operator");
        final int _cursorIndexOfDeviceCarrierNetworkCountryIso = _cursor.getColumnIndexOrThrow("device_carrier_network_country_iso");
        final int _cursorIndexOfDeviceCarrierNetworkSpecifier = _cursor.getColumnIndexOrThrow("device_carrier_network_specifier");
        final int _cursorIndexOfDeviceCarrierSimCountryIso = _cursor.getColumnIndexOrThrow("device_carrier_sim_country_iso");
        final int _cursorIndexOfDeviceCarrierSimOperatorName = _cursor.getColumnIndexOrThrow("device_carrier_sim_operator_name");
        final int _cursorIndexOfDeviceCarrierNetworkRoaming = _cursor.getColumnIndexOrThrow("device_carrier_network_roaming");
        final int _cursorIndexOfDeviceCarrierDataActivity = _cursor.getColumnIndexOrThrow("device_carrier_data_activity");
        final int _cursorIndexOfAppAppId = _cursor.getColumnIndexOrThrow("app_app_id");
        final int _cursorIndexOfAppBundleId = _cursor.getColumnIndexOrThrow("app_bundle_id");
        final int _cursorIndexOfAppAppName = _cursor.getColumnIndexOrThrow("app_app_name");
        final int _cursorIndexOfAppNormalizedAppName = _cursor.getColumnIndexOrThrow("app_normalized_app_name");
        final int _cursorIndexOfAppAppVersion = _cursor.getColumnIndexOrThrow("app_app_version");
        final int _cursorIndexOfAppSdkVersion = _cursor.getColumnIndexOrThrow("app_sdk_version");
        final int _cursorIndexOfAppForeground = _cursor.getColumnIndexOrThrow("app_foreground");
        final int _cursorIndexOfGeoProvider = _cursor.getColumnIndexOrThrow("geo_provider");
        final int _cursorIndexOfGeoLatitude = _cursor.getColumnIndexOrThrow("geo_latitude");
        final int _cursorIndexOfGeoLongitude = _cursor.getColumnIndexOrThrow("geo_longitude");
        final int _cursorIndexOfGeoAccuracy = _cursor.getColumnIndexOrThrow("geo_accuracy");
        final int _cursorIndexOfGeoBearing = _cursor.getColumnIndexOrThrow("geo_bearing");
        final int _cursorIndexOfGeoPressure = _cursor.getColumnIndexOrThrow("geo_pressure");
        final int _cursorIndexOfGeoAltitudevalue = _cursor.getColumnIndexOrThrow("geo_altitudevalue");
        final int _cursorIndexOfGeoAltitudeaccuracy = _cursor.getColumnIndexOrThrow("geo_altitudeaccuracy");
        final int _cursorIndexOfGeoSpeedvalue = _cursor.getColumnIndexOrThrow("geo_speedvalue");
        final int _cursorIndexOfGeoSpeedaccuracy = _cursor.getColumnIndexOrThrow("geo_speedaccuracy");
        final int _cursorIndexOfGeoMotionType = _cursor.getColumnIndexOrThrow("geo_motion_type");
        final int _cursorIndexOfGeoMotionConfidence = _cursor.getColumnIndexOrThrow("geo_motion_confidence");
        final int _cursorIndexOfTriggerTriggerType = _cursor.getColumnIndexOrThrow("trigger_trigger_type");
        final int _cursorIndexOfTriggerInventoryId = _cursor.getColumnIndexOrThrow("trigger_inventory_id");
        final int _cursorIndexOfTriggerBeaconId = _cursor.getColumnIndexOrThrow("trigger_beacon_id");
        final int _cursorIndexOfTriggerMajor = _cursor.getColumnIndexOrThrow("trigger_major");
        final int _cursorIndexOfTriggerMinor = _cursor.getColumnIndexOrThrow("trigger_minor");
        final int _cursorIndexOfTriggerNamespace = _cursor.getColumnIndexOrThrow("trigger_namespace");
        final int _cursorIndexOfTriggerInstance = _cursor.getColumnIndexOrThrow("trigger_instance");
        final int _cursorIndexOfTriggerRssi = _cursor.getColumnIndexOrThrow("trigger_rssi");
        final int _cursorIndexOfTriggerBluetoothName = _cursor.getColumnIndexOrThrow("trigger_bluetooth_name");
        final int _cursorIndexOfTriggerManufactuer = _cursor.getColumnIndexOrThrow("trigger_manufactuer");
        final int _cursorIndexOfTriggerTxPower = _cursor.getColumnIndexOrThrow("trigger_tx_power");
        final int _cursorIndexOfTriggerSsid = _cursor.getColumnIndexOrThrow("trigger_ssid");
        final int _cursorIndexOfTriggerCapabilities = _cursor.getColumnIndexOrThrow("trigger_capabilities");
        final int _cursorIndexOfTriggerMac = _cursor.getColumnIndexOrThrow("trigger_mac");
        final int _cursorIndexOfTriggerFrequency = _cursor.getColumnIndexOrThrow("trigger_frequency");
        final int _cursorIndexOfTriggerCenterFreq0 = _cursor.getColumnIndexOrThrow("trigger_center_freq_0");
        final int _cursorIndexOfTriggerCenterFreq1 = _cursor.getColumnIndexOrThrow("trigger_center_freq_1");
        final int _cursorIndexOfTriggerVenueName = _cursor.getColumnIndexOrThrow("trigger_venue_name");
        final int _cursorIndexOfTriggerOperatorName = _cursor.getColumnIndexOrThrow("trigger_operator_name");
        final int _cursorIndexOfTriggerChannelWidth = _cursor.getColumnIndexOrThrow("trigger_channel_width");
        final int _cursorIndexOfTriggerTriggerCode = _cursor.getColumnIndexOrThrow("trigger_trigger_code");
        final int _cursorIndexOfTriggerTriggerVariant = _cursor.getColumnIndexOrThrow("trigger_trigger_variant");
        final int _cursorIndexOfTriggerTagId = _cursor.getColumnIndexOrThrow("trigger_tag_id");
        final int _cursorIndexOfTriggerTac = _cursor.getColumnIndexOrThrow("trigger_tac");
        final int _cursorIndexOfTriggerProximity = _cursor.getColumnIndexOrThrow("trigger_proximity");
        final TrackBody _item = new TrackBody();
        _item.eventId = _cursor.getString(_cursorIndexOfEventId);
        _item.sdkTimestamp = _cursor.isNull(_cursorIndexOfSdkTimestamp) ? null : _cursor.getLong(_cursorIndexOfSdkTimestamp);
        _item.customId = _cursor.getString(_cursorIndexOfCustomId);
        _item.expiration = _cursor.getLong(_cursorIndexOfExpiration);
        final ApiRequestBody.DeviceData _tmpDeviceDevice;
        if (_cursor.isNull(_cursorIndexOfDeviceDeviceId) && _cursor.isNull(_cursorIndexOfDeviceLmt)
                && _cursor.isNull(_cursorIndexOfDeviceDeviceType) && _cursor.isNull(_cursorIndexOfDeviceMake)
                && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfDeviceScreenWidth)
                && _cursor.isNull(_cursorIndexOfDeviceScreenHeight) && _cursor.isNull(_cursorIndexOfDeviceSdCardMounted)
                && _cursor.isNull(_cursorIndexOfDeviceLocale) && _cursor.isNull(_cursorIndexOfDeviceOs)
                && _cursor.isNull(_cursorIndexOfDeviceOsVersion) && _cursor.isNull(_cursorIndexOfDeviceTimezone)
                && _cursor.isNull(_cursorIndexOfDeviceLocation) && _cursor.isNull(_cursorIndexOfDeviceIp)
                && _cursor.isNull(_cursorIndexOfDeviceBluetooth) && _cursor.isNull(_cursorIndexOfDeviceWifi)
                && _cursor.isNull(_cursorIndexOfDeviceNfc) && _cursor.isNull(_cursorIndexOfDevicePressure)
                && _cursor.isNull(_cursorIndexOfDeviceBatteryLevel) && _cursor.isNull(_cursorIndexOfDeviceBatteryHealth)
                && _cursor.isNull(_cursorIndexOfDeviceBatterySaver)
                && _cursor.isNull(_cursorIndexOfDeviceBatteryTemperature)
                && _cursor.isNull(_cursorIndexOfDeviceBatteryTechnology)
                && _cursor.isNull(_cursorIndexOfDeviceBatteryVoltage) && _cursor.isNull(_cursorIndexOfDeviceChargingOn)
                && _cursor.isNull(_cursorIndexOfDeviceChargingSource)
                && _cursor.isNull(_cursorIndexOfDeviceCarrierNetworkOperatorName)
                && _cursor.isNull(_cursorIndexOfDeviceCarrierNetworkOperator)
                && _cursor.isNull(_cursorIndexOfDeviceCarrierNetworkCountryIso)
                && _cursor.isNull(_cursorIndexOfDeviceCarrierNetworkSpecifier)
                && _cursor.isNull(_cursorIndexOfDeviceCarrierSimCountryIso)
                && _cursor.isNull(_cursorIndexOfDeviceCarrierSimOperatorName)
                && _cursor.isNull(_cursorIndexOfDeviceCarrierNetworkRoaming)
                && _cursor.isNull(_cursorIndexOfDeviceCarrierDataActivity)) {
            _tmpDeviceDevice = null;
        } else {
            _tmpDeviceDevice = new ApiRequestBody.DeviceData();
            _tmpDeviceDevice.deviceId = _cursor.getString(_cursorIndexOfDeviceDeviceId);
            _tmpDeviceDevice.lmt = _cursor.isNull(_cursorIndexOfDeviceLmt) ? null : _cursor.getInt(_cursorIndexOfDeviceLmt) != 0;
            _tmpDeviceDevice.deviceType = _cursor.isNull(_cursorIndexOfDeviceDeviceType) ? null : _cursor.getInt(_cursorIndexOfDeviceDeviceType);
            _tmpDeviceDevice.make = _cursor.getString(_cursorIndexOfDeviceMake);
            _tmpDeviceDevice.model = _cursor.getString(_cursorIndexOfDeviceModel);
            _tmpDeviceDevice.screenWidth = _cursor.isNull(_cursorIndexOfDeviceScreenWidth) ? null : _cursor.getInt(_cursorIndexOfDeviceScreenWidth);
            _tmpDeviceDevice.screenHeight = _cursor.isNull(_cursorIndexOfDeviceScreenHeight) ? null : _cursor.getInt(_cursorIndexOfDeviceScreenHeight);
            _tmpDeviceDevice.sdCardMounted = _cursor.isNull(_cursorIndexOfDeviceSdCardMounted) ? null : _cursor.getInt(_cursorIndexOfDeviceSdCardMounted) != 0;
            _tmpDeviceDevice.locale = _cursor.getString(_cursorIndexOfDeviceLocale);
            _tmpDeviceDevice.os = _cursor.getString(_cursorIndexOfDeviceOs);
            _tmpDeviceDevice.osVersion = _cursor.getString(_cursorIndexOfDeviceOsVersion);
            _tmpDeviceDevice.timezone = _cursor.getString(_cursorIndexOfDeviceTimezone);
            _tmpDeviceDevice.location = _cursor.isNull(_cursorIndexOfDeviceLocation) ? null : _cursor.getInt(_cursorIndexOfDeviceLocation) != 0;
            _tmpDeviceDevice.ip = _cursor.getString(_cursorIndexOfDeviceIp);
            _tmpDeviceDevice.bluetooth = _cursor.isNull(_cursorIndexOfDeviceBluetooth) ? null : _cursor.getInt(_cursorIndexOfDeviceBluetooth) != 0;
            _tmpDeviceDevice.wifi = _cursor.isNull(_cursorIndexOfDeviceWifi) ? null : _cursor.getInt(_cursorIndexOfDeviceWifi) != 0;
            _tmpDeviceDevice.nfc = _cursor.isNull(_cursorIndexOfDeviceNfc) ? null : _cursor.getInt(_cursorIndexOfDeviceNfc) != 0;
            _tmpDeviceDevice.pressure = _cursor.isNull(_cursorIndexOfDevicePressure) ? null : _cursor.getFloat(_cursorIndexOfDevicePressure);
            _tmpDeviceDevice.batteryLevel = _cursor.isNull(_cursorIndexOfDeviceBatteryLevel) ? null : _cursor.getInt(_cursorIndexOfDeviceBatteryLevel);
            _tmpDeviceDevice.batteryHealth = _cursor.isNull(_cursorIndexOfDeviceBatteryHealth) ? null : _cursor.getInt(_cursorIndexOfDeviceBatteryHealth);
            _tmpDeviceDevice.batterySaver = _cursor.isNull(_cursorIndexOfDeviceBatterySaver) ? null : _cursor.getInt(_cursorIndexOfDeviceBatterySaver) != 0;
            _tmpDeviceDevice.batteryTemperature = _cursor.isNull(_cursorIndexOfDeviceBatteryTemperature) ? null : _cursor.getInt(_cursorIndexOfDeviceBatteryTemperature);
            _tmpDeviceDevice.batteryTechnology = _cursor.getString(_cursorIndexOfDeviceBatteryTechnology);
            _tmpDeviceDevice.batteryVoltage = _cursor.isNull(_cursorIndexOfDeviceBatteryVoltage) ? null : _cursor.getInt(_cursorIndexOfDeviceBatteryVoltage);
            _tmpDeviceDevice.chargingOn = _cursor.isNull(_cursorIndexOfDeviceChargingOn) ? null : _cursor.getInt(_cursorIndexOfDeviceChargingOn) != 0;
            _tmpDeviceDevice.chargingSource = _cursor.isNull(_cursorIndexOfDeviceChargingSource) ? null : _cursor.getInt(_cursorIndexOfDeviceChargingSource);
            final ApiRequestBody.CarrierData _tmpDeviceCarrierCarrier;
            if (_cursor.isNull(_cursorIndexOfDeviceCarrierNetworkOperatorName)
                    && _cursor.isNull(_cursorIndexOfDeviceCarrierNetworkOperator)
                    && _cursor.isNull(_cursorIndexOfDeviceCarrierNetworkCountryIso)
                    && _cursor.isNull(_cursorIndexOfDeviceCarrierNetworkSpecifier)
                    && _cursor.isNull(_cursorIndexOfDeviceCarrierSimCountryIso)
                    && _cursor.isNull(_cursorIndexOfDeviceCarrierSimOperatorName)
                    && _cursor.isNull(_cursorIndexOfDeviceCarrierNetworkRoaming)
                    && _cursor.isNull(_cursorIndexOfDeviceCarrierDataActivity)) {
                _tmpDeviceCarrierCarrier = null;
            } else {
                _tmpDeviceCarrierCarrier = new ApiRequestBody.CarrierData();
                _tmpDeviceCarrierCarrier.networkOperatorName = _cursor.getString(_cursorIndexOfDeviceCarrierNetworkOperatorName);
                _tmpDeviceCarrierCarrier.networkOperator = _cursor.getString(_cursorIndexOfDeviceCarrierNetworkOperator);
                _tmpDeviceCarrierCarrier.networkCountryIso = _cursor.getString(_cursorIndexOfDeviceCarrierNetworkCountryIso);
                _tmpDeviceCarrierCarrier.networkSpecifier = _cursor.getString(_cursorIndexOfDeviceCarrierNetworkSpecifier);
                _tmpDeviceCarrierCarrier.simCountryIso = _cursor.getString(_cursorIndexOfDeviceCarrierSimCountryIso);
                _tmpDeviceCarrierCarrier.simOperatorName = _cursor.getString(_cursorIndexOfDeviceCarrierSimOperatorName);
                _tmpDeviceCarrierCarrier.networkRoaming = _cursor.isNull(_cursorIndexOfDeviceCarrierNetworkRoaming) ? null : _cursor.getInt(_cursorIndexOfDeviceCarrierNetworkRoaming) != 0;
                _tmpDeviceCarrierCarrier.dataActivity = _cursor.isNull(_cursorIndexOfDeviceCarrierDataActivity) ? null : _cursor.getInt(_cursorIndexOfDeviceCarrierDataActivity);
            }
            _tmpDeviceDevice.carrier = _tmpDeviceCarrierCarrier;
        }
        _item.device = _tmpDeviceDevice;
        final ApiRequestBody.AppData _tmpAppApp;
        if (_cursor.isNull(_cursorIndexOfAppAppId) && _cursor.isNull(_cursorIndexOfAppBundleId)
                && _cursor.isNull(_cursorIndexOfAppAppName) && _cursor.isNull(_cursorIndexOfAppNormalizedAppName)
                && _cursor.isNull(_cursorIndexOfAppAppVersion) && _cursor.isNull(_cursorIndexOfAppSdkVersion)
                && _cursor.isNull(_cursorIndexOfAppForeground)) {
            _tmpAppApp = null;
        } else {
            _tmpAppApp = new ApiRequestBody.AppData();
            _tmpAppApp.appId = _cursor.getString(_cursorIndexOfAppAppId);
            _tmpAppApp.bundleId = _cursor.getString(_cursorIndexOfAppBundleId);
            _tmpAppApp.appName = _cursor.getString(_cursorIndexOfAppAppName);
            _tmpAppApp.normalizedAppName = _cursor.getString(_cursorIndexOfAppNormalizedAppName);
            _tmpAppApp.appVersion = _cursor.getString(_cursorIndexOfAppAppVersion);
            _tmpAppApp.sdkVersion = _cursor.getString(_cursorIndexOfAppSdkVersion);
            _tmpAppApp.foreground = _cursor.isNull(_cursorIndexOfAppForeground) ? null : _cursor.getInt(_cursorIndexOfAppForeground) != 0;
        }
        _item.app = _tmpAppApp;
        final ApiRequestBody.GeoData _tmpGeoGeo;
        if (_cursor.isNull(_cursorIndexOfGeoProvider) && _cursor.isNull(_cursorIndexOfGeoLatitude)
                && _cursor.isNull(_cursorIndexOfGeoLongitude) && _cursor.isNull(_cursorIndexOfGeoAccuracy)
                && _cursor.isNull(_cursorIndexOfGeoBearing) && _cursor.isNull(_cursorIndexOfGeoPressure)
                && _cursor.isNull(_cursorIndexOfGeoAltitudevalue) && _cursor.isNull(_cursorIndexOfGeoAltitudeaccuracy)
                && _cursor.isNull(_cursorIndexOfGeoSpeedvalue) && _cursor.isNull(_cursorIndexOfGeoSpeedaccuracy)
                && _cursor.isNull(_cursorIndexOfGeoMotionType) && _cursor.isNull(_cursorIndexOfGeoMotionConfidence)) {
            _tmpGeoGeo = null;
        } else {
            _tmpGeoGeo = new ApiRequestBody.GeoData();
            _tmpGeoGeo.provider = _cursor.getString(_cursorIndexOfGeoProvider);
            _tmpGeoGeo.latitude = _cursor.isNull(_cursorIndexOfGeoLatitude) ? null : _cursor.getDouble(_cursorIndexOfGeoLatitude);
            _tmpGeoGeo.longitude = _cursor.isNull(_cursorIndexOfGeoLongitude) ? null : _cursor.getDouble(_cursorIndexOfGeoLongitude);
            _tmpGeoGeo.accuracy = _cursor.isNull(_cursorIndexOfGeoAccuracy) ? null : _cursor.getFloat(_cursorIndexOfGeoAccuracy);
            _tmpGeoGeo.bearing = _cursor.isNull(_cursorIndexOfGeoBearing) ? null : _cursor.getFloat(_cursorIndexOfGeoBearing);
            _tmpGeoGeo.pressure = _cursor.isNull(_cursorIndexOfGeoPressure) ? null : _cursor.getFloat(_cursorIndexOfGeoPressure);
            final GeoDataValue _tmpGeoAltitudealtitude;
            if (_cursor.isNull(_cursorIndexOfGeoAltitudevalue) && _cursor.isNull(_cursorIndexOfGeoAltitudeaccuracy)) {
                _tmpGeoAltitudealtitude = null;
            } else {
                _tmpGeoAltitudealtitude = new GeoDataValue();
                _tmpGeoAltitudealtitude.value = _cursor.getDouble(_cursorIndexOfGeoAltitudevalue);
                _tmpGeoAltitudealtitude.accuracy = _cursor.isNull(_cursorIndexOfGeoAltitudeaccuracy) ? null : _cursor.getFloat(_cursorIndexOfGeoAltitudeaccuracy);
            }
            _tmpGeoGeo.altitude = _tmpGeoAltitudealtitude;
            final GeoDataValue _tmpGeoSpeedspeed;
            if (_cursor.isNull(_cursorIndexOfGeoSpeedvalue) && _cursor.isNull(_cursorIndexOfGeoSpeedaccuracy)) {
                _tmpGeoSpeedspeed = null;
            } else {
                _tmpGeoSpeedspeed = new GeoDataValue();
                _tmpGeoSpeedspeed.value = _cursor.getDouble(_cursorIndexOfGeoSpeedvalue);
                _tmpGeoSpeedspeed.accuracy = _cursor.isNull(_cursorIndexOfGeoSpeedaccuracy) ? null : _cursor.getFloat(_cursorIndexOfGeoSpeedaccuracy);
            }
            _tmpGeoGeo.speed = _tmpGeoSpeedspeed;
            final GeoMotionData _tmpGeoMotionMotion;
            if (_cursor.isNull(_cursorIndexOfGeoMotionType) && _cursor.isNull(_cursorIndexOfGeoMotionConfidence)) {
                _tmpGeoMotionMotion = null;
            } else {
                _tmpGeoMotionMotion = new GeoMotionData();
                _tmpGeoMotionMotion.type = _cursor.isNull(_cursorIndexOfGeoMotionType) ? null : _cursor.getInt(_cursorIndexOfGeoMotionType);
                _tmpGeoMotionMotion.confidence = _cursor.isNull(_cursorIndexOfGeoMotionConfidence) ? null : _cursor.getInt(_cursorIndexOfGeoMotionConfidence);
            }
            _tmpGeoGeo.motion = _tmpGeoMotionMotion;
        }
        _item.geo = _tmpGeoGeo;
        final TriggerData _tmpTriggerTrigger;
        if (_cursor.isNull(_cursorIndexOfTriggerTriggerType) && _cursor.isNull(_cursorIndexOfTriggerInventoryId)
                && _cursor.isNull(_cursorIndexOfTriggerBeaconId) && _cursor.isNull(_cursorIndexOfTriggerMajor)
                && _cursor.isNull(_cursorIndexOfTriggerMinor) && _cursor.isNull(_cursorIndexOfTriggerNamespace)
                && _cursor.isNull(_cursorIndexOfTriggerInstance) && _cursor.isNull(_cursorIndexOfTriggerRssi)
                && _cursor.isNull(_cursorIndexOfTriggerBluetoothName) && _cursor.isNull(_cursorIndexOfTriggerManufactuer)
                && _cursor.isNull(_cursorIndexOfTriggerTxPower) && _cursor.isNull(_cursorIndexOfTriggerSsid)
                && _cursor.isNull(_cursorIndexOfTriggerCapabilities) && _cursor.isNull(_cursorIndexOfTriggerMac)
                && _cursor.isNull(_cursorIndexOfTriggerFrequency) && _cursor.isNull(_cursorIndexOfTriggerCenterFreq0)
                && _cursor.isNull(_cursorIndexOfTriggerCenterFreq1) && _cursor.isNull(_cursorIndexOfTriggerVenueName)
                && _cursor.isNull(_cursorIndexOfTriggerOperatorName) && _cursor.isNull(_cursorIndexOfTriggerChannelWidth)
                && _cursor.isNull(_cursorIndexOfTriggerTriggerCode) && _cursor.isNull(_cursorIndexOfTriggerTriggerVariant)
                && _cursor.isNull(_cursorIndexOfTriggerTagId) && _cursor.isNull(_cursorIndexOfTriggerTac)
                && _cursor.isNull(_cursorIndexOfTriggerProximity)) {
            _tmpTriggerTrigger = null;
        } else {
            _tmpTriggerTrigger = new TriggerData();
            _tmpTriggerTrigger.triggerType = _cursor.isNull(_cursorIndexOfTriggerTriggerType) ? null : _cursor.getInt(_cursorIndexOfTriggerTriggerType);
            _tmpTriggerTrigger.inventoryId = _cursor.isNull(_cursorIndexOfTriggerInventoryId) ? null : _cursor.getLong(_cursorIndexOfTriggerInventoryId);
            _tmpTriggerTrigger.uuid = _cursor.getString(_cursorIndexOfTriggerBeaconId);
            _tmpTriggerTrigger.major = _cursor.isNull(_cursorIndexOfTriggerMajor) ? null : _cursor.getInt(_cursorIndexOfTriggerMajor);
            _tmpTriggerTrigger.minor = _cursor.isNull(_cursorIndexOfTriggerMinor) ? null : _cursor.getInt(_cursorIndexOfTriggerMinor);
            _tmpTriggerTrigger.namespace = _cursor.getString(_cursorIndexOfTriggerNamespace);
            _tmpTriggerTrigger.instance = _cursor.getString(_cursorIndexOfTriggerInstance);
            _tmpTriggerTrigger.rssi = _cursor.isNull(_cursorIndexOfTriggerRssi) ? null : _cursor.getInt(_cursorIndexOfTriggerRssi);
            _tmpTriggerTrigger.bluetoothName = _cursor.getString(_cursorIndexOfTriggerBluetoothName);
            _tmpTriggerTrigger.manufactuer = _cursor.isNull(_cursorIndexOfTriggerManufactuer) ? null : _cursor.getInt(_cursorIndexOfTriggerManufactuer);
            _tmpTriggerTrigger.txPower = _cursor.isNull(_cursorIndexOfTriggerTxPower) ? null : _cursor.getInt(_cursorIndexOfTriggerTxPower);
            _tmpTriggerTrigger.ssid = _cursor.getString(_cursorIndexOfTriggerSsid);
            _tmpTriggerTrigger.capabilities = _cursor.getString(_cursorIndexOfTriggerCapabilities);
            _tmpTriggerTrigger.mac = _cursor.getString(_cursorIndexOfTriggerMac);
            _tmpTriggerTrigger.frequency = _cursor.isNull(_cursorIndexOfTriggerFrequency) ? null : _cursor.getInt(_cursorIndexOfTriggerFrequency);
            _tmpTriggerTrigger.centerFreq0 = _cursor.isNull(_cursorIndexOfTriggerCenterFreq0) ? null : _cursor.getInt(_cursorIndexOfTriggerCenterFreq0);
            _tmpTriggerTrigger.centerFreq1 = _cursor.isNull(_cursorIndexOfTriggerCenterFreq1) ? null : _cursor.getInt(_cursorIndexOfTriggerCenterFreq1);
            _tmpTriggerTrigger.venueName = _cursor.getString(_cursorIndexOfTriggerVenueName);
            _tmpTriggerTrigger.operatorName = _cursor.getString(_cursorIndexOfTriggerOperatorName);
            _tmpTriggerTrigger.channelWidth = _cursor.isNull(_cursorIndexOfTriggerChannelWidth) ? null : _cursor.getInt(_cursorIndexOfTriggerChannelWidth);
            _tmpTriggerTrigger.triggerCode = _cursor.getString(_cursorIndexOfTriggerTriggerCode);
            _tmpTriggerTrigger.triggerVariant = _cursor.getString(_cursorIndexOfTriggerTriggerVariant);
            _tmpTriggerTrigger.tagId = _cursor.getString(_cursorIndexOfTriggerTagId);
            _tmpTriggerTrigger.tac = _cursor.getString(_cursorIndexOfTriggerTac);
            _tmpTriggerTrigger.proximity = _cursor.isNull(_cursorIndexOfTriggerProximity) ? null : _cursor.getFloat(_cursorIndexOfTriggerProximity);
        }
        _item.trigger = _tmpTriggerTrigger;
        return _item;
    }
}
