/*
 * Defines the concrete Room database behind LocalDatabase. It describes nine tables: three
 * inventories (geofences, Wi-Fi networks and beacons), three per-item state tables, queued hits,
 * around-me triggers and queued locations. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates, drops and validates that schema, then wraps it in the platform open helper taken from
 * the configuration. The table list is kept in step across createAllTables, dropAllTables,
 * validateMigration, the invalidation tracker and clearAllTables. The DAO accessors create each
 * DAO at most once per database instance and bind it to this object.
 */
package com.seltetro.sdk;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database for the SDK's local store; it supplies the open helper, invalidation tracker,
 * table clearing and the six DAO accessors that LocalDatabase declares.
 */
public class LocalDatabase_Impl extends LocalDatabase {
  /**
   * Cached geofence DAO, written once under the monitor of this object in geofenceDao(); volatile
   * so the unsynchronized first read sees a fully built instance.
   */
  public volatile GeofenceDao _geofenceDao;

  /**
   * Cached Wi-Fi DAO, filled lazily by wifiDao() with the same double-checked pattern as the
   * geofence field.
   */
  public volatile WifiDao _wifiDao;

  /**
   * Cached beacon DAO, filled lazily by beaconDao(); stays null until that accessor is first
   * called.
   */
  public volatile BeaconDao _beaconDao;

  /**
   * Cached hit DAO, filled lazily by hitDao(); the DAO it holds is built with this database as its
   * argument.
   */
  public volatile HitDao _hitDao;

  /**
   * Cached around-me DAO; the accessor that fills it is named aroundMeTriggerDao(), not
   * aroundMeDao().
   */
  public volatile AroundMeDao _aroundMeDao;

  /**
   * Cached batched-location DAO, filled lazily by batchedLocationDao().
   */
  public volatile BatchedLocationDao _batchedLocationDao;

  /**
   * Builds the helper the database opens through. The delegate is declared with schema version 12
   * and followed by two hash strings: RoomOpenHelper checks the first against room_master_table
   * when the file is opened, and the second serves databases that lack that table. Changing any
   * table, column or index here means the version, the create SQL, the hash written in
   * createAllTables and the validateMigration expectations must all change together, or opening
   * will fail.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 12 is the schema version RoomOpenHelper compares with the file's stored version; on
    // a mismatch it runs the configured migrations and then calls validateMigration below.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      // Creates every table and index on a brand-new database, then records the identity hash.
      // RoomOpenHelper calls it for a new file and after dropAllTables during a destructive
      // rebuild.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The id column has no AUTOINCREMENT, so callers must supply the inventory id; only name
        // and ttl may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geofence_inventory` (`id` INTEGER NOT NULL, `name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `dwell_millis` INTEGER NOT NULL, `hover_millis` INTEGER NOT NULL, `distance` REAL NOT NULL, `ttl` INTEGER, `created_at` INTEGER NOT NULL, `radius` REAL NOT NULL, PRIMARY KEY(`id`))");
        // Same shared inventory columns as geofence_inventory, with ssid and mac in place of
        // radius.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wifi_inventory` (`id` INTEGER NOT NULL, `name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `dwell_millis` INTEGER NOT NULL, `hover_millis` INTEGER NOT NULL, `distance` REAL NOT NULL, `ttl` INTEGER, `created_at` INTEGER NOT NULL, `ssid` TEXT, `mac` TEXT, PRIMARY KEY(`id`))");
        // Unlike the table statements this one has no IF NOT EXISTS, so createAllTables expects
        // the index to be absent, which holds on a new file or after dropAllTables removed its
        // table.
        _db.execSQL("CREATE  INDEX `index_wifi_inventory_ssid` ON `wifi_inventory` (`ssid`)");
        // Beacon inventory adds identifier columns (uuid, namespace, major, minor, instance, mac),
        // all nullable, so one table can hold beacons identified by different fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `beacon_inventory` (`id` INTEGER NOT NULL, `name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `dwell_millis` INTEGER NOT NULL, `hover_millis` INTEGER NOT NULL, `distance` REAL NOT NULL, `ttl` INTEGER, `created_at` INTEGER NOT NULL, `uuid` TEXT, `namespace` TEXT, `major` INTEGER, `minor` INTEGER, `instance` TEXT, `mac` TEXT, PRIMARY KEY(`id`))");
        // Index on uuid speeds lookups of beacon inventory by that column; validateMigration
        // expects it by this exact name.
        _db.execSQL("CREATE  INDEX `index_beacon_inventory_uuid` ON `beacon_inventory` (`uuid`)");
        // One state row per inventory item, keyed by inventory_id with no foreign key, so SQLite
        // does not delete or check state rows when the matching inventory row changes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geofences_state` (`inventory_id` INTEGER NOT NULL, `last_event` INTEGER NOT NULL, `last_event_timestamp` INTEGER NOT NULL, `proximity_status` INTEGER NOT NULL, `proximity_timestamp` INTEGER NOT NULL, `dwell_reported` INTEGER NOT NULL, `hover_reported` INTEGER NOT NULL, PRIMARY KEY(`inventory_id`))");
        // Index on last_event, mirrored in validateMigration's expected index set for
        // geofences_state.
        _db.execSQL("CREATE  INDEX `index_geofences_state_last_event` ON `geofences_state` (`last_event`)");
        // Wi-Fi state adds connection_status and scan details; every scan detail is nullable,
        // while the event, proximity and reported flags are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wifis_state` (`inventory_id` INTEGER NOT NULL, `last_event` INTEGER NOT NULL, `last_event_timestamp` INTEGER NOT NULL, `connection_status` INTEGER NOT NULL, `scanned_mac` TEXT, `level` INTEGER, `frequency` INTEGER, `center_freq0` INTEGER, `center_freq1` INTEGER, `venue_name` TEXT, `operator_friendly_name` TEXT, `capabilities` TEXT, `channel_width` INTEGER, `proximity_status` INTEGER NOT NULL, `proximity_timestamp` INTEGER NOT NULL, `dwell_reported` INTEGER NOT NULL, `hover_reported` INTEGER NOT NULL, PRIMARY KEY(`inventory_id`))");
        // Index on last_event for wifis_state; validateMigration expects this index and the
        // connection_status one below.
        _db.execSQL("CREATE  INDEX `index_wifis_state_last_event` ON `wifis_state` (`last_event`)");
        // Second wifis_state index, on connection_status.
        _db.execSQL("CREATE  INDEX `index_wifis_state_connection_status` ON `wifis_state` (`connection_status`)");
        // Beacon state keeps last-scan readings (proximity, rssi, tx_power and so on) as nullable
        // columns; found_in_previous_scan is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `beacons_state` (`inventory_id` INTEGER NOT NULL, `last_event` INTEGER NOT NULL, `last_event_timestamp` INTEGER NOT NULL, `scanned_mac` TEXT, `proximity` REAL, `found_in_previous_scan` INTEGER NOT NULL, `beacon_type` TEXT, `rssi` INTEGER, `manufacturer` INTEGER, `bluetooth_name` TEXT, `tx_power` INTEGER, `proximity_status` INTEGER NOT NULL, `proximity_timestamp` INTEGER NOT NULL, `dwell_reported` INTEGER NOT NULL, `hover_reported` INTEGER NOT NULL, PRIMARY KEY(`inventory_id`))");
        // Only index on beacons_state, on last_event.
        _db.execSQL("CREATE  INDEX `index_beacons_state_last_event` ON `beacons_state` (`last_event`)");
        // Queued hits keyed by a text event_id. The device_, app_, geo_ and trigger_ prefixes
        // group the fields of one record into flat columns. Only event_id and expiration are NOT
        // NULL, so a row can be stored with any of the other groups empty.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `batched_hits` (`event_id` TEXT NOT NULL, `sdk_timestamp` INTEGER, `custom_id` TEXT, `expiration` INTEGER NOT NULL, `device_device_id` TEXT, `device_lmt` INTEGER, `device_device_type` INTEGER, `device_make` TEXT, `device_model` TEXT, `device_screen_width` INTEGER, `device_screen_height` INTEGER, `device_sd_card_mounted` INTEGER, `device_locale` TEXT, `device_os` TEXT, `device_os_version` TEXT, `device_timezone` TEXT, `device_location` INTEGER, `device_ip` TEXT, `device_bluetooth` INTEGER, `device_wifi` INTEGER, `device_nfc` INTEGER, `device_pressure` REAL, `device_battery_level` INTEGER, `device_battery_health` INTEGER, `device_battery_saver` INTEGER, `device_battery_temperature` INTEGER, `device_battery_technology` TEXT, `device_battery_voltage` INTEGER, `device_charging_on` INTEGER, `device_charging_source` INTEGER, `device_carrier_network_operator_name` TEXT, `device_carrier_network_operator` TEXT, `device_carrier_network_country_iso` TEXT, `device_carrier_network_specifier` TEXT, `device_carrier_sim_country_iso` TEXT, `device_carrier_sim_operator_name` TEXT, `device_carrier_network_roaming` INTEGER, `device_carrier_data_activity` INTEGER, `app_app_id` TEXT, `app_bundle_id` TEXT, `app_app_name` TEXT, `app_normalized_app_name` TEXT, `app_app_version` TEXT, `app_sdk_version` TEXT, `app_foreground` INTEGER, `geo_provider` TEXT, `geo_latitude` REAL, `geo_longitude` REAL, `geo_accuracy` REAL, `geo_bearing` REAL, `geo_pressure` REAL, `geo_altitudevalue` REAL, `geo_altitudeaccuracy` REAL, `geo_speedvalue` REAL, `geo_speedaccuracy` REAL, `geo_motion_type` INTEGER, `geo_motion_confidence` INTEGER, `trigger_trigger_type` INTEGER, `trigger_inventory_id` INTEGER, `trigger_beacon_id` TEXT, `trigger_major` INTEGER, `trigger_minor` INTEGER, `trigger_namespace` TEXT, `trigger_instance` TEXT, `trigger_rssi` INTEGER, `trigger_bluetooth_name` TEXT, `trigger_manufactuer` INTEGER, `trigger_tx_power` INTEGER, `trigger_ssid` TEXT, `trigger_capabilities` TEXT, `trigger_mac` TEXT, `trigger_frequency` INTEGER, `trigger_center_freq_0` INTEGER, `trigger_center_freq_1` INTEGER, `trigger_venue_name` TEXT, `trigger_operator_name` TEXT, `trigger_channel_width` INTEGER, `trigger_trigger_code` TEXT, `trigger_trigger_variant` TEXT, `trigger_tag_id` TEXT, `trigger_tac` TEXT, `trigger_proximity` REAL, PRIMARY KEY(`event_id`))");
        // The id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so inserting null lets
        // SQLite assign the next id, and AUTOINCREMENT keeps ids of deleted rows from being
        // reused; only sdk_timestamp is also NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `around_me_triggers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sdk_timestamp` INTEGER NOT NULL, `trigger_trigger_type` INTEGER, `trigger_inventory_id` INTEGER, `trigger_beacon_id` TEXT, `trigger_major` INTEGER, `trigger_minor` INTEGER, `trigger_namespace` TEXT, `trigger_instance` TEXT, `trigger_rssi` INTEGER, `trigger_bluetooth_name` TEXT, `trigger_manufactuer` INTEGER, `trigger_tx_power` INTEGER, `trigger_ssid` TEXT, `trigger_capabilities` TEXT, `trigger_mac` TEXT, `trigger_frequency` INTEGER, `trigger_center_freq_0` INTEGER, `trigger_center_freq_1` INTEGER, `trigger_venue_name` TEXT, `trigger_operator_name` TEXT, `trigger_channel_width` INTEGER, `trigger_trigger_code` TEXT, `trigger_trigger_variant` TEXT, `trigger_tag_id` TEXT, `trigger_tac` TEXT, `trigger_proximity` REAL, `geo_provider` TEXT, `geo_latitude` REAL, `geo_longitude` REAL, `geo_accuracy` REAL, `geo_bearing` REAL, `geo_pressure` REAL, `geo_altitudevalue` REAL, `geo_altitudeaccuracy` REAL, `geo_speedvalue` REAL, `geo_speedaccuracy` REAL, `geo_motion_type` INTEGER, `geo_motion_confidence` INTEGER)");
        // Same auto-assigned id scheme as around_me_triggers, but declared NOT NULL;
        // validateMigration checks that difference for each table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `batched_locations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL, `bearing` REAL NOT NULL, `altitude` REAL NOT NULL, `altitude_accuracy` REAL, `speed` REAL, `speed_accuracy` REAL, `sdk_timestamp` INTEGER NOT NULL, `provider` TEXT)");
        // Bookkeeping table Room reads on open to confirm the file matches this schema;
        // dropAllTables leaves it in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 and INSERT OR REPLACE keep exactly one hash row, overwritten on each
        // create; this hash must equal the first hash string passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a0f9fd9ca6a8d527adbdfa3c7965be14\")");
      }

      // Drops the nine entity tables so createAllTables can rebuild them; dropping a table also
      // drops its indices, which is what lets the plain CREATE INDEX statements succeed
      // afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets a rebuild continue when a table was never created in an older file.
        _db.execSQL("DROP TABLE IF EXISTS `geofence_inventory`");
        _db.execSQL("DROP TABLE IF EXISTS `wifi_inventory`");
        _db.execSQL("DROP TABLE IF EXISTS `beacon_inventory`");
        _db.execSQL("DROP TABLE IF EXISTS `geofences_state`");
        _db.execSQL("DROP TABLE IF EXISTS `wifis_state`");
        _db.execSQL("DROP TABLE IF EXISTS `beacons_state`");
        // Dropping batched_hits discards any hits still queued, so a destructive rebuild loses
        // unsent data.
        _db.execSQL("DROP TABLE IF EXISTS `batched_hits`");
        _db.execSQL("DROP TABLE IF EXISTS `around_me_triggers`");
        // Last of the nine; the list matches the tables created above and room_master_table is
        // deliberately left out.
        _db.execSQL("DROP TABLE IF EXISTS `batched_locations`");
      }

      // Runs after the tables are first created and forwards the event to every callback
      // registered when the database was built; with none registered it does nothing.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callback was added, hence the guard.
        if (mCallbacks != null) {
          // Indexed loop over the callback list, calling each one in the order it was registered.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the file is opened, after creation or migration have finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection before anything else so the tracker setup and callbacks below
        // can already query through the database.
        mDatabase = _db;
        // Prepares change tracking on this connection; it must happen before callbacks run so that
        // writes they make are still reported to observers.
        internalInitInvalidationTracker(_db);
        // Same null guard as onCreate; callbacks see the database only after tracking is ready.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations to prove the upgraded file matches this exact schema. Each table
      // is described by expected column, foreign-key and index sets, compared with what is read
      // from the file, and the first mismatch throws IllegalStateException, which aborts opening
      // the database.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Expected geofence_inventory columns. Each Column takes name, SQL type, a not-null flag
        // and the column's position in the primary key, where 0 means not a key column.
        final HashMap<String, TableInfo.Column> _columnsGeofenceInventory = new HashMap<String, TableInfo.Column>(10);
        // Position 1 marks id as the first and only primary-key column; a migration leaving id out
        // of the key fails the check.
        _columnsGeofenceInventory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGeofenceInventory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGeofenceInventory.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsGeofenceInventory.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsGeofenceInventory.put("dwell_millis", new TableInfo.Column("dwell_millis", "INTEGER", true, 0));
        _columnsGeofenceInventory.put("hover_millis", new TableInfo.Column("hover_millis", "INTEGER", true, 0));
        _columnsGeofenceInventory.put("distance", new TableInfo.Column("distance", "REAL", true, 0));
        // ttl is expected nullable, matching the create SQL; a migration that made it NOT NULL
        // would fail the comparison.
        _columnsGeofenceInventory.put("ttl", new TableInfo.Column("ttl", "INTEGER", false, 0));
        _columnsGeofenceInventory.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsGeofenceInventory.put("radius", new TableInfo.Column("radius", "REAL", true, 0));
        // Empty foreign-key set: the expected table declares none, so a migration that added one
        // would not match.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofenceInventory = new HashSet<TableInfo.ForeignKey>(0);
        // Empty expected index set; geofence_inventory is the only inventory table built with no
        // index.
        final HashSet<TableInfo.Index> _indicesGeofenceInventory = new HashSet<TableInfo.Index>(0);
        // Expected description assembled from the name and the three sets above.
        final TableInfo _infoGeofenceInventory = new TableInfo("geofence_inventory", _columnsGeofenceInventory, _foreignKeysGeofenceInventory, _indicesGeofenceInventory);
        // Reads the table's actual columns, foreign keys and indices from the open database.
        final TableInfo _existingGeofenceInventory = TableInfo.read(_db, "geofence_inventory");
        // If the table is missing or any column's name, type, nullability or key position differs,
        // the two descriptions are unequal and opening fails.
        if (! _infoGeofenceInventory.equals(_existingGeofenceInventory)) {
          // The message carries both descriptions so a bad migration can be diagnosed by comparing
          // Expected with Found.
          throw new IllegalStateException("Migration didn't properly handle geofence_inventory(com.seltetro.sdk.GeofenceEntity).\n"
                  + " Expected:\n" + _infoGeofenceInventory + "\n"
                  + " Found:\n" + _existingGeofenceInventory);
        }
        // Expected wifi_inventory columns: the shared inventory set plus nullable ssid and mac.
        final HashMap<String, TableInfo.Column> _columnsWifiInventory = new HashMap<String, TableInfo.Column>(11);
        _columnsWifiInventory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWifiInventory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsWifiInventory.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsWifiInventory.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsWifiInventory.put("dwell_millis", new TableInfo.Column("dwell_millis", "INTEGER", true, 0));
        _columnsWifiInventory.put("hover_millis", new TableInfo.Column("hover_millis", "INTEGER", true, 0));
        _columnsWifiInventory.put("distance", new TableInfo.Column("distance", "REAL", true, 0));
        _columnsWifiInventory.put("ttl", new TableInfo.Column("ttl", "INTEGER", false, 0));
        _columnsWifiInventory.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsWifiInventory.put("ssid", new TableInfo.Column("ssid", "TEXT", false, 0));
        _columnsWifiInventory.put("mac", new TableInfo.Column("mac", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWifiInventory = new HashSet<TableInfo.ForeignKey>(0);
        // One non-unique index is expected, matching the CREATE INDEX in createAllTables.
        final HashSet<TableInfo.Index> _indicesWifiInventory = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag and column list; false here matches the plain
        // CREATE INDEX without UNIQUE.
        _indicesWifiInventory.add(new TableInfo.Index("index_wifi_inventory_ssid", false, Arrays.asList("ssid")));
        final TableInfo _infoWifiInventory = new TableInfo("wifi_inventory", _columnsWifiInventory, _foreignKeysWifiInventory, _indicesWifiInventory);
        // Live wifi_inventory layout, compared in full against the expected one below.
        final TableInfo _existingWifiInventory = TableInfo.read(_db, "wifi_inventory");
        if (! _infoWifiInventory.equals(_existingWifiInventory)) {
          throw new IllegalStateException("Migration didn't properly handle wifi_inventory(com.seltetro.sdk.WifiEntity).\n"
                  + " Expected:\n" + _infoWifiInventory + "\n"
                  + " Found:\n" + _existingWifiInventory);
        }
        // Expected beacon_inventory columns; every beacon identifier column is nullable.
        final HashMap<String, TableInfo.Column> _columnsBeaconInventory = new HashMap<String, TableInfo.Column>(15);
        _columnsBeaconInventory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBeaconInventory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsBeaconInventory.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsBeaconInventory.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsBeaconInventory.put("dwell_millis", new TableInfo.Column("dwell_millis", "INTEGER", true, 0));
        _columnsBeaconInventory.put("hover_millis", new TableInfo.Column("hover_millis", "INTEGER", true, 0));
        _columnsBeaconInventory.put("distance", new TableInfo.Column("distance", "REAL", true, 0));
        _columnsBeaconInventory.put("ttl", new TableInfo.Column("ttl", "INTEGER", false, 0));
        _columnsBeaconInventory.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsBeaconInventory.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsBeaconInventory.put("namespace", new TableInfo.Column("namespace", "TEXT", false, 0));
        // major and minor are INTEGER but nullable, so beacons identified without them still
        // validate.
        _columnsBeaconInventory.put("major", new TableInfo.Column("major", "INTEGER", false, 0));
        _columnsBeaconInventory.put("minor", new TableInfo.Column("minor", "INTEGER", false, 0));
        _columnsBeaconInventory.put("instance", new TableInfo.Column("instance", "TEXT", false, 0));
        _columnsBeaconInventory.put("mac", new TableInfo.Column("mac", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeaconInventory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeaconInventory = new HashSet<TableInfo.Index>(1);
        // The uuid index must exist under exactly this name for validation to pass.
        _indicesBeaconInventory.add(new TableInfo.Index("index_beacon_inventory_uuid", false, Arrays.asList("uuid")));
        final TableInfo _infoBeaconInventory = new TableInfo("beacon_inventory", _columnsBeaconInventory, _foreignKeysBeaconInventory, _indicesBeaconInventory);
        // Live beacon_inventory layout for the comparison.
        final TableInfo _existingBeaconInventory = TableInfo.read(_db, "beacon_inventory");
        if (! _infoBeaconInventory.equals(_existingBeaconInventory)) {
          throw new IllegalStateException("Migration didn't properly handle beacon_inventory(com.seltetro.sdk.BeaconEntity).\n"
                  + " Expected:\n" + _infoBeaconInventory + "\n"
                  + " Found:\n" + _existingBeaconInventory);
        }
        // Expected geofences_state columns, all NOT NULL, with inventory_id as the single key
        // column.
        final HashMap<String, TableInfo.Column> _columnsGeofencesState = new HashMap<String, TableInfo.Column>(7);
        _columnsGeofencesState.put("inventory_id", new TableInfo.Column("inventory_id", "INTEGER", true, 1));
        _columnsGeofencesState.put("last_event", new TableInfo.Column("last_event", "INTEGER", true, 0));
        _columnsGeofencesState.put("last_event_timestamp", new TableInfo.Column("last_event_timestamp", "INTEGER", true, 0));
        _columnsGeofencesState.put("proximity_status", new TableInfo.Column("proximity_status", "INTEGER", true, 0));
        _columnsGeofencesState.put("proximity_timestamp", new TableInfo.Column("proximity_timestamp", "INTEGER", true, 0));
        // dwell_reported and hover_reported are NOT NULL integers, so any rows added by a
        // migration need a value for each.
        _columnsGeofencesState.put("dwell_reported", new TableInfo.Column("dwell_reported", "INTEGER", true, 0));
        _columnsGeofencesState.put("hover_reported", new TableInfo.Column("hover_reported", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofencesState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofencesState = new HashSet<TableInfo.Index>(1);
        // last_event index, matching the create SQL.
        _indicesGeofencesState.add(new TableInfo.Index("index_geofences_state_last_event", false, Arrays.asList("last_event")));
        final TableInfo _infoGeofencesState = new TableInfo("geofences_state", _columnsGeofencesState, _foreignKeysGeofencesState, _indicesGeofencesState);
        // Live geofences_state layout for the comparison.
        final TableInfo _existingGeofencesState = TableInfo.read(_db, "geofences_state");
        if (! _infoGeofencesState.equals(_existingGeofencesState)) {
          throw new IllegalStateException("Migration didn't properly handle geofences_state(com.seltetro.sdk.GeofenceState).\n"
                  + " Expected:\n" + _infoGeofencesState + "\n"
                  + " Found:\n" + _existingGeofencesState);
        }
        // Expected wifis_state columns: the state columns shared with geofences_state plus
        // connection and scan details.
        final HashMap<String, TableInfo.Column> _columnsWifisState = new HashMap<String, TableInfo.Column>(17);
        _columnsWifisState.put("inventory_id", new TableInfo.Column("inventory_id", "INTEGER", true, 1));
        _columnsWifisState.put("last_event", new TableInfo.Column("last_event", "INTEGER", true, 0));
        _columnsWifisState.put("last_event_timestamp", new TableInfo.Column("last_event_timestamp", "INTEGER", true, 0));
        // connection_status is NOT NULL and is also the column of the second index below.
        _columnsWifisState.put("connection_status", new TableInfo.Column("connection_status", "INTEGER", true, 0));
        _columnsWifisState.put("scanned_mac", new TableInfo.Column("scanned_mac", "TEXT", false, 0));
        // level and the frequency columns are nullable, so rows may be kept without scan readings.
        _columnsWifisState.put("level", new TableInfo.Column("level", "INTEGER", false, 0));
        _columnsWifisState.put("frequency", new TableInfo.Column("frequency", "INTEGER", false, 0));
        _columnsWifisState.put("center_freq0", new TableInfo.Column("center_freq0", "INTEGER", false, 0));
        _columnsWifisState.put("center_freq1", new TableInfo.Column("center_freq1", "INTEGER", false, 0));
        _columnsWifisState.put("venue_name", new TableInfo.Column("venue_name", "TEXT", false, 0));
        _columnsWifisState.put("operator_friendly_name", new TableInfo.Column("operator_friendly_name", "TEXT", false, 0));
        _columnsWifisState.put("capabilities", new TableInfo.Column("capabilities", "TEXT", false, 0));
        _columnsWifisState.put("channel_width", new TableInfo.Column("channel_width", "INTEGER", false, 0));
        _columnsWifisState.put("proximity_status", new TableInfo.Column("proximity_status", "INTEGER", true, 0));
        _columnsWifisState.put("proximity_timestamp", new TableInfo.Column("proximity_timestamp", "INTEGER", true, 0));
        _columnsWifisState.put("dwell_reported", new TableInfo.Column("dwell_reported", "INTEGER", true, 0));
        _columnsWifisState.put("hover_reported", new TableInfo.Column("hover_reported", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWifisState = new HashSet<TableInfo.ForeignKey>(0);
        // Two indices are expected here, the most of any table.
        final HashSet<TableInfo.Index> _indicesWifisState = new HashSet<TableInfo.Index>(2);
        // Index on last_event.
        _indicesWifisState.add(new TableInfo.Index("index_wifis_state_last_event", false, Arrays.asList("last_event")));
        // Index on connection_status; a migration dropping either index fails validation.
        _indicesWifisState.add(new TableInfo.Index("index_wifis_state_connection_status", false, Arrays.asList("connection_status")));
        final TableInfo _infoWifisState = new TableInfo("wifis_state", _columnsWifisState, _foreignKeysWifisState, _indicesWifisState);
        // Live wifis_state layout for the comparison.
        final TableInfo _existingWifisState = TableInfo.read(_db, "wifis_state");
        if (! _infoWifisState.equals(_existingWifisState)) {
          throw new IllegalStateException("Migration didn't properly handle wifis_state(com.seltetro.sdk.WifiState).\n"
                  + " Expected:\n" + _infoWifisState + "\n"
                  + " Found:\n" + _existingWifisState);
        }
        // Expected beacons_state columns; found_in_previous_scan is the only NOT NULL column
        // beyond the shared state set.
        final HashMap<String, TableInfo.Column> _columnsBeaconsState = new HashMap<String, TableInfo.Column>(15);
        _columnsBeaconsState.put("inventory_id", new TableInfo.Column("inventory_id", "INTEGER", true, 1));
        _columnsBeaconsState.put("last_event", new TableInfo.Column("last_event", "INTEGER", true, 0));
        _columnsBeaconsState.put("last_event_timestamp", new TableInfo.Column("last_event_timestamp", "INTEGER", true, 0));
        _columnsBeaconsState.put("scanned_mac", new TableInfo.Column("scanned_mac", "TEXT", false, 0));
        // proximity is REAL and nullable, unlike proximity_status and proximity_timestamp, which
        // are NOT NULL.
        _columnsBeaconsState.put("proximity", new TableInfo.Column("proximity", "REAL", false, 0));
        _columnsBeaconsState.put("found_in_previous_scan", new TableInfo.Column("found_in_previous_scan", "INTEGER", true, 0));
        _columnsBeaconsState.put("beacon_type", new TableInfo.Column("beacon_type", "TEXT", false, 0));
        _columnsBeaconsState.put("rssi", new TableInfo.Column("rssi", "INTEGER", false, 0));
        _columnsBeaconsState.put("manufacturer", new TableInfo.Column("manufacturer", "INTEGER", false, 0));
        _columnsBeaconsState.put("bluetooth_name", new TableInfo.Column("bluetooth_name", "TEXT", false, 0));
        _columnsBeaconsState.put("tx_power", new TableInfo.Column("tx_power", "INTEGER", false, 0));
        _columnsBeaconsState.put("proximity_status", new TableInfo.Column("proximity_status", "INTEGER", true, 0));
        _columnsBeaconsState.put("proximity_timestamp", new TableInfo.Column("proximity_timestamp", "INTEGER", true, 0));
        _columnsBeaconsState.put("dwell_reported", new TableInfo.Column("dwell_reported", "INTEGER", true, 0));
        _columnsBeaconsState.put("hover_reported", new TableInfo.Column("hover_reported", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeaconsState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeaconsState = new HashSet<TableInfo.Index>(1);
        // Single expected index, on last_event.
        _indicesBeaconsState.add(new TableInfo.Index("index_beacons_state_last_event", false, Arrays.asList("last_event")));
        final TableInfo _infoBeaconsState = new TableInfo("beacons_state", _columnsBeaconsState, _foreignKeysBeaconsState, _indicesBeaconsState);
        // Live beacons_state layout for the comparison.
        final TableInfo _existingBeaconsState = TableInfo.read(_db, "beacons_state");
        if (! _infoBeaconsState.equals(_existingBeaconsState)) {
          throw new IllegalStateException("Migration didn't properly handle beacons_state(com.seltetro.sdk.BeaconState).\n"
                  + " Expected:\n" + _infoBeaconsState + "\n"
                  + " Found:\n" + _existingBeaconsState);
        }
        // Expected batched_hits columns, listed in the same order as the create SQL.
        final HashMap<String, TableInfo.Column> _columnsBatchedHits = new HashMap<String, TableInfo.Column>(82);
        // event_id is TEXT and the sole key column, so a hit's identity is a string rather than a
        // generated number.
        _columnsBatchedHits.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 1));
        // sdk_timestamp is nullable here, unlike in around_me_triggers and batched_locations where
        // it is NOT NULL.
        _columnsBatchedHits.put("sdk_timestamp", new TableInfo.Column("sdk_timestamp", "INTEGER", false, 0));
        _columnsBatchedHits.put("custom_id", new TableInfo.Column("custom_id", "TEXT", false, 0));
        // expiration and event_id are the only not-null flags set to true for this table; every
        // other entry below is false.
        _columnsBatchedHits.put("expiration", new TableInfo.Column("expiration", "INTEGER", true, 0));
        _columnsBatchedHits.put("device_device_id", new TableInfo.Column("device_device_id", "TEXT", false, 0));
        _columnsBatchedHits.put("device_lmt", new TableInfo.Column("device_lmt", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_device_type", new TableInfo.Column("device_device_type", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_make", new TableInfo.Column("device_make", "TEXT", false, 0));
        _columnsBatchedHits.put("device_model", new TableInfo.Column("device_model", "TEXT", false, 0));
        _columnsBatchedHits.put("device_screen_width", new TableInfo.Column("device_screen_width", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_screen_height", new TableInfo.Column("device_screen_height", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_sd_card_mounted", new TableInfo.Column("device_sd_card_mounted", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_locale", new TableInfo.Column("device_locale", "TEXT", false, 0));
        _columnsBatchedHits.put("device_os", new TableInfo.Column("device_os", "TEXT", false, 0));
        _columnsBatchedHits.put("device_os_version", new TableInfo.Column("device_os_version", "TEXT", false, 0));
        _columnsBatchedHits.put("device_timezone", new TableInfo.Column("device_timezone", "TEXT", false, 0));
        _columnsBatchedHits.put("device_location", new TableInfo.Column("device_location", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_ip", new TableInfo.Column("device_ip", "TEXT", false, 0));
        _columnsBatchedHits.put("device_bluetooth", new TableInfo.Column("device_bluetooth", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_wifi", new TableInfo.Column("device_wifi", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_nfc", new TableInfo.Column("device_nfc", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_pressure", new TableInfo.Column("device_pressure", "REAL", false, 0));
        _columnsBatchedHits.put("device_battery_level", new TableInfo.Column("device_battery_level", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_battery_health", new TableInfo.Column("device_battery_health", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_battery_saver", new TableInfo.Column("device_battery_saver", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_battery_temperature", new TableInfo.Column("device_battery_temperature", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_battery_technology", new TableInfo.Column("device_battery_technology", "TEXT", false, 0));
        _columnsBatchedHits.put("device_battery_voltage", new TableInfo.Column("device_battery_voltage", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_charging_on", new TableInfo.Column("device_charging_on", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_charging_source", new TableInfo.Column("device_charging_source", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_carrier_network_operator_name", new TableInfo.Column("device_carrier_network_operator_name", "TEXT", false, 0));
        _columnsBatchedHits.put("device_carrier_network_operator", new TableInfo.Column("device_carrier_network_operator", "TEXT", false, 0));
        _columnsBatchedHits.put("device_carrier_network_country_iso", new TableInfo.Column("device_carrier_network_country_iso", "TEXT", false, 0));
        _columnsBatchedHits.put("device_carrier_network_specifier", new TableInfo.Column("device_carrier_network_specifier", "TEXT", false, 0));
        _columnsBatchedHits.put("device_carrier_sim_country_iso", new TableInfo.Column("device_carrier_sim_country_iso", "TEXT", false, 0));
        _columnsBatchedHits.put("device_carrier_sim_operator_name", new TableInfo.Column("device_carrier_sim_operator_name", "TEXT", false, 0));
        _columnsBatchedHits.put("device_carrier_network_roaming", new TableInfo.Column("device_carrier_network_roaming", "INTEGER", false, 0));
        _columnsBatchedHits.put("device_carrier_data_activity", new TableInfo.Column("device_carrier_data_activity", "INTEGER", false, 0));
        _columnsBatchedHits.put("app_app_id", new TableInfo.Column("app_app_id", "TEXT", false, 0));
        _columnsBatchedHits.put("app_bundle_id", new TableInfo.Column("app_bundle_id", "TEXT", false, 0));
        _columnsBatchedHits.put("app_app_name", new TableInfo.Column("app_app_name", "TEXT", false, 0));
        _columnsBatchedHits.put("app_normalized_app_name", new TableInfo.Column("app_normalized_app_name", "TEXT", false, 0));
        _columnsBatchedHits.put("app_app_version", new TableInfo.Column("app_app_version", "TEXT", false, 0));
        _columnsBatchedHits.put("app_sdk_version", new TableInfo.Column("app_sdk_version", "TEXT", false, 0));
        _columnsBatchedHits.put("app_foreground", new TableInfo.Column("app_foreground", "INTEGER", false, 0));
        _columnsBatchedHits.put("geo_provider", new TableInfo.Column("geo_provider", "TEXT", false, 0));
        _columnsBatchedHits.put("geo_latitude", new TableInfo.Column("geo_latitude", "REAL", false, 0));
        _columnsBatchedHits.put("geo_longitude", new TableInfo.Column("geo_longitude", "REAL", false, 0));
        _columnsBatchedHits.put("geo_accuracy", new TableInfo.Column("geo_accuracy", "REAL", false, 0));
        _columnsBatchedHits.put("geo_bearing", new TableInfo.Column("geo_bearing", "REAL", false, 0));
        _columnsBatchedHits.put("geo_pressure", new TableInfo.Column("geo_pressure", "REAL", false, 0));
        _columnsBatchedHits.put("geo_altitudevalue", new TableInfo.Column("geo_altitudevalue", "REAL", false, 0));
        _columnsBatchedHits.put("geo_altitudeaccuracy", new TableInfo.Column("geo_altitudeaccuracy", "REAL", false, 0));
        _columnsBatchedHits.put("geo_speedvalue", new TableInfo.Column("geo_speedvalue", "REAL", false, 0));
        _columnsBatchedHits.put("geo_speedaccuracy", new TableInfo.Column("geo_speedaccuracy", "REAL", false, 0));
        _columnsBatchedHits.put("geo_motion_type", new TableInfo.Column("geo_motion_type", "INTEGER", false, 0));
        _columnsBatchedHits.put("geo_motion_confidence", new TableInfo.Column("geo_motion_confidence", "INTEGER", false, 0));
        // The trigger_ group repeats the trigger columns of around_me_triggers, with the same
        // names and types.
        _columnsBatchedHits.put("trigger_trigger_type", new TableInfo.Column("trigger_trigger_type", "INTEGER", false, 0));
        _columnsBatchedHits.put("trigger_inventory_id", new TableInfo.Column("trigger_inventory_id", "INTEGER", false, 0));
        _columnsBatchedHits.put("trigger_beacon_id", new TableInfo.Column("trigger_beacon_id", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_major", new TableInfo.Column("trigger_major", "INTEGER", false, 0));
        _columnsBatchedHits.put("trigger_minor", new TableInfo.Column("trigger_minor", "INTEGER", false, 0));
        _columnsBatchedHits.put("trigger_namespace", new TableInfo.Column("trigger_namespace", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_instance", new TableInfo.Column("trigger_instance", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_rssi", new TableInfo.Column("trigger_rssi", "INTEGER", false, 0));
        _columnsBatchedHits.put("trigger_bluetooth_name", new TableInfo.Column("trigger_bluetooth_name", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_manufactuer", new TableInfo.Column("trigger_manufactuer", "INTEGER", false, 0));
        _columnsBatchedHits.put("trigger_tx_power", new TableInfo.Column("trigger_tx_power", "INTEGER", false, 0));
        _columnsBatchedHits.put("trigger_ssid", new TableInfo.Column("trigger_ssid", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_capabilities", new TableInfo.Column("trigger_capabilities", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_mac", new TableInfo.Column("trigger_mac", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_frequency", new TableInfo.Column("trigger_frequency", "INTEGER", false, 0));
        _columnsBatchedHits.put("trigger_center_freq_0", new TableInfo.Column("trigger_center_freq_0", "INTEGER", false, 0));
        _columnsBatchedHits.put("trigger_center_freq_1", new TableInfo.Column("trigger_center_freq_1", "INTEGER", false, 0));
        _columnsBatchedHits.put("trigger_venue_name", new TableInfo.Column("trigger_venue_name", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_operator_name", new TableInfo.Column("trigger_operator_name", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_channel_width", new TableInfo.Column("trigger_channel_width", "INTEGER", false, 0));
        _columnsBatchedHits.put("trigger_trigger_code", new TableInfo.Column("trigger_trigger_code", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_trigger_variant", new TableInfo.Column("trigger_trigger_variant", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_tag_id", new TableInfo.Column("trigger_tag_id", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_tac", new TableInfo.Column("trigger_tac", "TEXT", false, 0));
        _columnsBatchedHits.put("trigger_proximity", new TableInfo.Column("trigger_proximity", "REAL", false, 0));
        // No foreign keys or indices, so lookups on this table other than by event_id are not
        // backed by an index.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatchedHits = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatchedHits = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatchedHits = new TableInfo("batched_hits", _columnsBatchedHits, _foreignKeysBatchedHits, _indicesBatchedHits);
        // Live batched_hits layout for the comparison.
        final TableInfo _existingBatchedHits = TableInfo.read(_db, "batched_hits");
        if (! _infoBatchedHits.equals(_existingBatchedHits)) {
          throw new IllegalStateException("Migration didn't properly handle batched_hits(com.seltetro.sdk.TrackBody).\n"
                  + " Expected:\n" + _infoBatchedHits + "\n"
                  + " Found:\n" + _existingBatchedHits);
        }
        // Expected around_me_triggers columns, with the trigger_ group before the geo_ group as in
        // the create SQL.
        final HashMap<String, TableInfo.Column> _columnsAroundMeTriggers = new HashMap<String, TableInfo.Column>(39);
        // id is the key but its not-null flag is false, matching the create SQL that omits NOT
        // NULL; a migration declaring id NOT NULL would fail here.
        _columnsAroundMeTriggers.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        // sdk_timestamp is the only column expected NOT NULL.
        _columnsAroundMeTriggers.put("sdk_timestamp", new TableInfo.Column("sdk_timestamp", "INTEGER", true, 0));
        _columnsAroundMeTriggers.put("trigger_trigger_type", new TableInfo.Column("trigger_trigger_type", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("trigger_inventory_id", new TableInfo.Column("trigger_inventory_id", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("trigger_beacon_id", new TableInfo.Column("trigger_beacon_id", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_major", new TableInfo.Column("trigger_major", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("trigger_minor", new TableInfo.Column("trigger_minor", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("trigger_namespace", new TableInfo.Column("trigger_namespace", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_instance", new TableInfo.Column("trigger_instance", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_rssi", new TableInfo.Column("trigger_rssi", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("trigger_bluetooth_name", new TableInfo.Column("trigger_bluetooth_name", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_manufactuer", new TableInfo.Column("trigger_manufactuer", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("trigger_tx_power", new TableInfo.Column("trigger_tx_power", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("trigger_ssid", new TableInfo.Column("trigger_ssid", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_capabilities", new TableInfo.Column("trigger_capabilities", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_mac", new TableInfo.Column("trigger_mac", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_frequency", new TableInfo.Column("trigger_frequency", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("trigger_center_freq_0", new TableInfo.Column("trigger_center_freq_0", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("trigger_center_freq_1", new TableInfo.Column("trigger_center_freq_1", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("trigger_venue_name", new TableInfo.Column("trigger_venue_name", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_operator_name", new TableInfo.Column("trigger_operator_name", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_channel_width", new TableInfo.Column("trigger_channel_width", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("trigger_trigger_code", new TableInfo.Column("trigger_trigger_code", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_trigger_variant", new TableInfo.Column("trigger_trigger_variant", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_tag_id", new TableInfo.Column("trigger_tag_id", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_tac", new TableInfo.Column("trigger_tac", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("trigger_proximity", new TableInfo.Column("trigger_proximity", "REAL", false, 0));
        _columnsAroundMeTriggers.put("geo_provider", new TableInfo.Column("geo_provider", "TEXT", false, 0));
        _columnsAroundMeTriggers.put("geo_latitude", new TableInfo.Column("geo_latitude", "REAL", false, 0));
        _columnsAroundMeTriggers.put("geo_longitude", new TableInfo.Column("geo_longitude", "REAL", false, 0));
        _columnsAroundMeTriggers.put("geo_accuracy", new TableInfo.Column("geo_accuracy", "REAL", false, 0));
        _columnsAroundMeTriggers.put("geo_bearing", new TableInfo.Column("geo_bearing", "REAL", false, 0));
        _columnsAroundMeTriggers.put("geo_pressure", new TableInfo.Column("geo_pressure", "REAL", false, 0));
        _columnsAroundMeTriggers.put("geo_altitudevalue", new TableInfo.Column("geo_altitudevalue", "REAL", false, 0));
        _columnsAroundMeTriggers.put("geo_altitudeaccuracy", new TableInfo.Column("geo_altitudeaccuracy", "REAL", false, 0));
        _columnsAroundMeTriggers.put("geo_speedvalue", new TableInfo.Column("geo_speedvalue", "REAL", false, 0));
        _columnsAroundMeTriggers.put("geo_speedaccuracy", new TableInfo.Column("geo_speedaccuracy", "REAL", false, 0));
        _columnsAroundMeTriggers.put("geo_motion_type", new TableInfo.Column("geo_motion_type", "INTEGER", false, 0));
        _columnsAroundMeTriggers.put("geo_motion_confidence", new TableInfo.Column("geo_motion_confidence", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAroundMeTriggers = new HashSet<TableInfo.ForeignKey>(0);
        // No indices are expected for this table.
        final HashSet<TableInfo.Index> _indicesAroundMeTriggers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAroundMeTriggers = new TableInfo("around_me_triggers", _columnsAroundMeTriggers, _foreignKeysAroundMeTriggers, _indicesAroundMeTriggers);
        // Live around_me_triggers layout for the comparison.
        final TableInfo _existingAroundMeTriggers = TableInfo.read(_db, "around_me_triggers");
        if (! _infoAroundMeTriggers.equals(_existingAroundMeTriggers)) {
          throw new IllegalStateException("Migration didn't properly handle around_me_triggers(com.seltetro.sdk.AroundMeTrigger).\n"
                  + " Expected:\n" + _infoAroundMeTriggers + "\n"
                  + " Found:\n" + _existingAroundMeTriggers);
        }
        // Expected batched_locations columns.
        final HashMap<String, TableInfo.Column> _columnsBatchedLocations = new HashMap<String, TableInfo.Column>(11);
        // Unlike around_me_triggers, the auto-assigned id here is expected NOT NULL, matching its
        // create SQL.
        _columnsBatchedLocations.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBatchedLocations.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsBatchedLocations.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsBatchedLocations.put("accuracy", new TableInfo.Column("accuracy", "REAL", false, 0));
        // bearing and altitude are NOT NULL while accuracy, altitude_accuracy, speed and
        // speed_accuracy are nullable, so a location row needs a bearing and altitude.
        _columnsBatchedLocations.put("bearing", new TableInfo.Column("bearing", "REAL", true, 0));
        _columnsBatchedLocations.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0));
        _columnsBatchedLocations.put("altitude_accuracy", new TableInfo.Column("altitude_accuracy", "REAL", false, 0));
        _columnsBatchedLocations.put("speed", new TableInfo.Column("speed", "REAL", false, 0));
        _columnsBatchedLocations.put("speed_accuracy", new TableInfo.Column("speed_accuracy", "REAL", false, 0));
        _columnsBatchedLocations.put("sdk_timestamp", new TableInfo.Column("sdk_timestamp", "INTEGER", true, 0));
        _columnsBatchedLocations.put("provider", new TableInfo.Column("provider", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatchedLocations = new HashSet<TableInfo.ForeignKey>(0);
        // No indices or foreign keys are expected for batched_locations.
        final HashSet<TableInfo.Index> _indicesBatchedLocations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatchedLocations = new TableInfo("batched_locations", _columnsBatchedLocations, _foreignKeysBatchedLocations, _indicesBatchedLocations);
        // Live batched_locations layout; this is the last table checked.
        final TableInfo _existingBatchedLocations = TableInfo.read(_db, "batched_locations");
        if (! _infoBatchedLocations.equals(_existingBatchedLocations)) {
          throw new IllegalStateException("Migration didn't properly handle batched_locations(com.seltetro.sdk.BatchedLocation).\n"
                  + " Expected:\n" + _infoBatchedLocations + "\n"
                  + " Found:\n" + _existingBatchedLocations);
        }
      }
    }, "a0f9fd9ca6a8d527adbdfa3c7965be14", "1ed4cdeb507b4291a34aa7d9c15b8199");
    // The configuration's name becomes the file name, and passing RoomOpenHelper as the callback
    // routes the platform's create, upgrade and open events into the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory from the configuration builds the actual helper; it is the helper RoomDatabase
    // later returns from getOpenHelper().
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    // The helper is returned as built; the callbacks above run once it opens the database.
    return _helper;
  }

  /**
   * Lists the nine entity tables to observe; a write to any of them notifies observers registered
   * for that table. A new table must be added here as well as to create, drop and clear, or its
   * changes will not be reported.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "geofence_inventory","wifi_inventory","beacon_inventory","geofences_state","wifis_state","beacons_state","batched_hits","around_me_triggers","batched_locations");
  }

  /**
   * Empties every entity table in one transaction, then compacts the file. The schema and
   * room_master_table stay, so the database can be used again at once.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    // Opens or reuses the writable connection through the helper built in createOpenHelper.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is opened through RoomDatabase rather than _db, so the database's own
      // transaction handling, including change tracking, runs around the deletes.
      super.beginTransaction();
      // No foreign keys link these tables, so the delete order carries no constraint.
      _db.execSQL("DELETE FROM `geofence_inventory`");
      _db.execSQL("DELETE FROM `wifi_inventory`");
      _db.execSQL("DELETE FROM `beacon_inventory`");
      _db.execSQL("DELETE FROM `geofences_state`");
      _db.execSQL("DELETE FROM `wifis_state`");
      _db.execSQL("DELETE FROM `beacons_state`");
      // Clearing batched_hits drops every queued hit along with the other tables.
      _db.execSQL("DELETE FROM `batched_hits`");
      _db.execSQL("DELETE FROM `around_me_triggers`");
      _db.execSQL("DELETE FROM `batched_locations`");
      // Reached only when all nine deletes succeed; if one throws, endTransaction rolls everything
      // back and all tables keep their rows.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back according to whether it was marked
      // successful.
      super.endTransaction();
      // Runs a full write-ahead-log checkpoint so the deletions reach the main file before VACUUM;
      // the returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so compaction is skipped when the caller
      // already held an outer transaction that is still open.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the geofence DAO, creating it once. The unlocked null check keeps the common path
   * lock-free. The second check inside the lock stops two threads that both saw null from each
   * building a DAO; the second thread finds the first one's instance and returns it.
   */
  @Override
  public GeofenceDao geofenceDao() {
    if (_geofenceDao != null) {
      return _geofenceDao;
    } else {
      // Locks on this database object, the same monitor the other DAO accessors use.
      synchronized(this) {
        if(_geofenceDao == null) {
          // The DAO is bound to this database for all its queries.
          _geofenceDao = new GeofenceDao_Impl(this);
        }
        return _geofenceDao;
      }
    }
  }

  /**
   * Same create-once pattern as geofenceDao(), for the Wi-Fi DAO.
   */
  @Override
  public WifiDao wifiDao() {
    if (_wifiDao != null) {
      return _wifiDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so only one WifiDao_Impl is ever stored.
        if(_wifiDao == null) {
          _wifiDao = new WifiDao_Impl(this);
        }
        return _wifiDao;
      }
    }
  }

  /**
   * Same create-once pattern, for the beacon DAO.
   */
  @Override
  public BeaconDao beaconDao() {
    if (_beaconDao != null) {
      return _beaconDao;
    } else {
      synchronized(this) {
        // Second check inside the lock, as in the other accessors.
        if(_beaconDao == null) {
          _beaconDao = new BeaconDao_Impl(this);
        }
        return _beaconDao;
      }
    }
  }

  /**
   * Same create-once pattern, for the hit DAO.
   */
  @Override
  public HitDao hitDao() {
    if (_hitDao != null) {
      return _hitDao;
    } else {
      synchronized(this) {
        // Built only the first time; later calls return the field from the unlocked path.
        if(_hitDao == null) {
          _hitDao = new HitDao_Impl(this);
        }
        return _hitDao;
      }
    }
  }

  /**
   * Same create-once pattern, for the around-me DAO stored in _aroundMeDao.
   */
  @Override
  public AroundMeDao aroundMeTriggerDao() {
    if (_aroundMeDao != null) {
      return _aroundMeDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock before building the around-me DAO.
        if(_aroundMeDao == null) {
          _aroundMeDao = new AroundMeDao_Impl(this);
        }
        return _aroundMeDao;
      }
    }
  }

  /**
   * Same create-once pattern, for the batched-location DAO, the last of the six accessors.
   */
  @Override
  public BatchedLocationDao batchedLocationDao() {
    if (_batchedLocationDao != null) {
      return _batchedLocationDao;
    } else {
      synchronized(this) {
        // Second null check under the lock before building the batched-location DAO.
        if(_batchedLocationDao == null) {
          _batchedLocationDao = new BatchedLocationDao_Impl(this);
        }
        // Returns the field from inside the lock, whichever thread created it.
        return _batchedLocationDao;
      }
    }
  }
}
