/*
 * Defines the SQLite schema behind TrackingDatabase and hands out its DAOs through Room.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates seven entity tables and their
 * indices on a fresh file, drops them for a destructive rebuild, runs registered callbacks on
 * create and open, and checks after a migration that every table matches the expected columns and
 * indices. createInvalidationTracker watches the same seven tables so observers hear of writes,
 * and clearAllTables empties them in one transaction before compacting the file. Each DAO accessor
 * builds its implementation once per database instance and caches it in a volatile field.
 */
package io.vallelin.tracking.persistence.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import io.vallelin.tracking.core.events.db.dao.AggregationDao;
import io.vallelin.tracking.core.events.db.dao.AggregationDao_Impl;
import io.vallelin.tracking.core.events.db.dao.AppInfoEventDao;
import io.vallelin.tracking.core.events.db.dao.AppInfoEventDao_Impl;
import io.vallelin.tracking.core.events.db.dao.JobInfoDao;
import io.vallelin.tracking.core.events.db.dao.JobInfoDao_Impl;
import io.vallelin.tracking.core.events.db.dao.LocationEventDao;
import io.vallelin.tracking.core.events.db.dao.LocationEventDao_Impl;
import io.vallelin.tracking.core.events.db.dao.PowerEventDao;
import io.vallelin.tracking.core.events.db.dao.PowerEventDao_Impl;
import io.vallelin.tracking.core.events.db.dao.SignalEventDao;
import io.vallelin.tracking.core.events.db.dao.SignalEventDao_Impl;
import io.vallelin.tracking.core.events.db.dao.SimpleEventDao;
import io.vallelin.tracking.core.events.db.dao.SimpleEventDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room subclass that binds the abstract TrackingDatabase to concrete SQL, table metadata and DAO
 * implementations; every DAO it creates receives this instance as its database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class TrackingDatabase_Impl extends TrackingDatabase {
  // Cached DAO, null until simpleEventDao() first runs. It is volatile so that a thread reading it
  // outside the lock sees either null or a fully constructed object, never a half-built one; the
  // six fields below follow the same rule for their own accessors.
  public volatile SimpleEventDao _simpleEventDao;

  public volatile LocationEventDao _locationEventDao;

  public volatile PowerEventDao _powerEventDao;

  public volatile SignalEventDao _signalEventDao;

  public volatile AppInfoEventDao _appInfoEventDao;

  public volatile AggregationDao _aggregationDao;

  public volatile JobInfoDao _jobInfoDao;

  // Builds the open helper Room uses for all connections. The RoomOpenHelper callback decides,
  // from the version and identity hash stored in the file, whether to call createAllTables, run
  // migrations (followed by validateMigration), or simply open; the platform helper is produced by
  // the configured factory.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 11102; the two strings passed after the delegate are
    // the identity hash and legacy hash that RoomOpenHelper compares against room_master_table to
    // detect a schema that no longer matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11102) {
      // Runs only for a database with no schema yet. Each table is created before its indices
      // because CREATE INDEX needs the table to exist. The index statements have no IF NOT EXISTS,
      // so this method expects an empty file rather than a partly built one.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns created_at, event_name, duration_millis, year_month_day, total, id, unique_id
        // and source recur across the event tables below. AUTOINCREMENT makes SQLite track the
        // largest id ever issued, so ids of deleted rows are not handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `simple_event_entity` (`created_at` INTEGER NOT NULL, `event_name` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `year_month_day` TEXT NOT NULL, `total` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_id` TEXT NOT NULL, `source` TEXT NOT NULL)");
        // Plain, non-unique indices: several rows may share the same created_at or created_at plus
        // event_name, and the indices only speed up lookups and range scans on those columns.
        _db.execSQL("CREATE  INDEX `index_simple_event_entity_created_at` ON `simple_event_entity` (`created_at`)");
        _db.execSQL("CREATE  INDEX `index_simple_event_entity_created_at_event_name` ON `simple_event_entity` (`created_at`, `event_name`)");
        _db.execSQL("CREATE  INDEX `index_simple_event_entity_duration_millis` ON `simple_event_entity` (`duration_millis`)");
        _db.execSQL("CREATE  INDEX `index_simple_event_entity_year_month_day` ON `simple_event_entity` (`year_month_day`)");
        // Adds the location columns loc_time, speed, latitude, longitude and passive_request to
        // the shared event columns; REAL columns hold the floating-point speed and coordinates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_event_entity` (`created_at` INTEGER NOT NULL, `event_name` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `year_month_day` TEXT NOT NULL, `total` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loc_time` INTEGER NOT NULL, `speed` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `unique_id` TEXT NOT NULL, `source` TEXT NOT NULL, `passive_request` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_location_event_entity_created_at` ON `location_event_entity` (`created_at`)");
        _db.execSQL("CREATE  INDEX `index_location_event_entity_created_at_event_name` ON `location_event_entity` (`created_at`, `event_name`)");
        _db.execSQL("CREATE  INDEX `index_location_event_entity_duration_millis` ON `location_event_entity` (`duration_millis`)");
        // The only unique index on this table: two rows with the same latitude, longitude and
        // loc_time cannot coexist, so inserting the same fix twice hits a constraint conflict that
        // the DAO's conflict strategy must resolve.
        _db.execSQL("CREATE UNIQUE INDEX `index_location_event_entity_latitude_longitude_loc_time` ON `location_event_entity` (`latitude`, `longitude`, `loc_time`)");
        // Power events add battery_percentage and the two type columns power_event_type and
        // battery_event_type, stored as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `power_event_entity` (`created_at` INTEGER NOT NULL, `event_name` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `year_month_day` TEXT NOT NULL, `total` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `battery_percentage` INTEGER NOT NULL, `power_event_type` TEXT NOT NULL, `battery_event_type` TEXT NOT NULL, `unique_id` TEXT NOT NULL, `source` TEXT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_power_event_entity_created_at` ON `power_event_entity` (`created_at`)");
        // Three-column index whose leading column is created_at, so it also serves queries that
        // filter on created_at alone or on created_at plus event_name.
        _db.execSQL("CREATE  INDEX `index_power_event_entity_created_at_event_name_power_event_type` ON `power_event_entity` (`created_at`, `event_name`, `power_event_type`)");
        _db.execSQL("CREATE  INDEX `index_power_event_entity_duration_millis` ON `power_event_entity` (`duration_millis`)");
        // Signal events keep a name, an address, an rssi reading, a scan_time and two TEXT type
        // columns alongside the shared event columns, and have no unique index, so repeated scans
        // of one address are all stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `signal_event_entity` (`created_at` INTEGER NOT NULL, `event_name` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `year_month_day` TEXT NOT NULL, `name` TEXT NOT NULL, `total` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT NOT NULL, `signal_event_type` TEXT NOT NULL, `unique_id` TEXT NOT NULL, `source` TEXT NOT NULL, `rssi` INTEGER NOT NULL, `scan_time` INTEGER NOT NULL, `signal_type` TEXT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_signal_event_entity_created_at` ON `signal_event_entity` (`created_at`)");
        _db.execSQL("CREATE  INDEX `index_signal_event_entity_created_at_event_name` ON `signal_event_entity` (`created_at`, `event_name`)");
        _db.execSQL("CREATE  INDEX `index_signal_event_entity_duration_millis` ON `signal_event_entity` (`duration_millis`)");
        // App-info rows record OS and SDK versions, permission lists as TEXT, device model and
        // manufacturer, plus a sent flag stored as INTEGER; column order here differs from the
        // other event tables, and SQLite stores it exactly as declared.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_info_event_entity` (`os_version_int` INTEGER NOT NULL, `os_version_string` TEXT NOT NULL, `min_sdk_version` INTEGER NOT NULL, `target_sdk_version` INTEGER NOT NULL, `permissions_granted` TEXT NOT NULL, `permissions_denied` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `event_name` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `year_month_day` TEXT NOT NULL, `total` INTEGER NOT NULL, `source` TEXT NOT NULL, `sent` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_id` TEXT NOT NULL, `model` TEXT NOT NULL, `manufacturer` TEXT NOT NULL, `android_x` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_app_info_event_entity_created_at` ON `app_info_event_entity` (`created_at`)");
        _db.execSQL("CREATE  INDEX `index_app_info_event_entity_created_at_event_name` ON `app_info_event_entity` (`created_at`, `event_name`)");
        _db.execSQL("CREATE  INDEX `index_app_info_event_entity_duration_millis` ON `app_info_event_entity` (`duration_millis`)");
        // Aggregation rows carry total and total_duration_millis instead of a per-event duration,
        // plus a sent flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `aggregation_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `total` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `year_month_day` TEXT NOT NULL, `event_name` TEXT NOT NULL, `total_duration_millis` INTEGER NOT NULL, `unique_id` TEXT NOT NULL, `sent` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_aggregation_entity_event_name` ON `aggregation_entity` (`event_name`)");
        // Enforces at most one aggregation row per event_name and year_month_day: a second insert
        // for the same pair conflicts, so updating a day's total has to go through an update or a
        // replacing insert.
        _db.execSQL("CREATE UNIQUE INDEX `index_aggregation_entity_event_name_year_month_day` ON `aggregation_entity` (`event_name`, `year_month_day`)");
        _db.execSQL("CREATE  INDEX `index_aggregation_entity_total_duration_millis` ON `aggregation_entity` (`total_duration_millis`)");
        _db.execSQL("CREATE  INDEX `index_aggregation_entity_year_month_day` ON `aggregation_entity` (`year_month_day`)");
        // Unlike the event tables, many columns here are nullable (work_spec_id, work_name,
        // interval_millis and the work_* fields), matching the false notNull flags checked in
        // validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `job_info_entity` (`service` TEXT NOT NULL, `job_id` INTEGER NOT NULL, `work_spec_id` TEXT, `work_name` TEXT, `interval_millis` INTEGER, `created_at` INTEGER NOT NULL, `total` INTEGER NOT NULL, `source` TEXT NOT NULL, `event_name` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `year_month_day` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_id` TEXT NOT NULL, `work_state_ordinal` INTEGER, `work_tags` TEXT, `worker_class_name` TEXT, `work_system_id` INTEGER, `work_extra_is_periodic` INTEGER, `exists_in_work_db` INTEGER, `work_manager_initialized` INTEGER, `work_is_periodic` INTEGER)");
        // Unique over service, job_id, work_spec_id, work_name and year_month_day. SQLite treats
        // NULLs as distinct in unique indices, so two rows with equal service, job_id and day but
        // NULL work_spec_id do not conflict with each other.
        _db.execSQL("CREATE UNIQUE INDEX `index_job_info_entity_service_job_id_work_spec_id_work_name_year_month_day` ON `job_info_entity` (`service`, `job_id`, `work_spec_id`, `work_name`, `year_month_day`)");
        // Room's bookkeeping table; RoomOpenHelper reads identity_hash from it on each open to
        // confirm that the file was built for this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row key together with INSERT OR REPLACE keeps exactly one row, overwriting any
        // earlier hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"30fd5c17f8b5b2926d0ce1fed01daf81\")");
      }

      // Used when Room rebuilds the schema destructively. Dropping a table also drops its indices
      // in SQLite, so no separate DROP INDEX is needed; room_master_table stays and is overwritten
      // by the next createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `simple_event_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `location_event_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `power_event_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `signal_event_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `app_info_event_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `aggregation_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `job_info_entity`");
      }

      // Runs after createAllTables on a brand-new file. mCallbacks is null when the builder
      // registered none, hence the check; callbacks run in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and callbacks run, so code they trigger through this
        // RoomDatabase already sees the open connection.
        mDatabase = _db;
        // Sets up the triggers and tracking state the InvalidationTracker needs on this
        // connection; without it, writes to the watched tables would not reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations to prove that they produced the schema createAllTables would have
      // built. Each table's expected TableInfo is compared with the one read back from the live
      // database; the first mismatch throws, and tables after it are not checked.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 8 matches the eight columns declared for this table. Each Column is name,
        // SQLite type affinity, notNull flag and primary-key position, where 1 marks id as the
        // first (and only) key column and 0 means not part of the key.
        final HashMap<String, TableInfo.Column> _columnsSimpleEventEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsSimpleEventEntity.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsSimpleEventEntity.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0));
        _columnsSimpleEventEntity.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0));
        _columnsSimpleEventEntity.put("year_month_day", new TableInfo.Column("year_month_day", "TEXT", true, 0));
        _columnsSimpleEventEntity.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsSimpleEventEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSimpleEventEntity.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 0));
        _columnsSimpleEventEntity.put("source", new TableInfo.Column("source", "TEXT", true, 0));
        // None of the tables declare foreign keys, so an empty set is expected and must equal what
        // TableInfo.read finds.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimpleEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        // Index names, uniqueness and column order must match the CREATE INDEX statements exactly;
        // for example a migration that built created_at_event_name as (event_name, created_at)
        // would fail the comparison.
        final HashSet<TableInfo.Index> _indicesSimpleEventEntity = new HashSet<TableInfo.Index>(4);
        _indicesSimpleEventEntity.add(new TableInfo.Index("index_simple_event_entity_created_at", false, Arrays.asList("created_at")));
        _indicesSimpleEventEntity.add(new TableInfo.Index("index_simple_event_entity_created_at_event_name", false, Arrays.asList("created_at", "event_name")));
        _indicesSimpleEventEntity.add(new TableInfo.Index("index_simple_event_entity_duration_millis", false, Arrays.asList("duration_millis")));
        _indicesSimpleEventEntity.add(new TableInfo.Index("index_simple_event_entity_year_month_day", false, Arrays.asList("year_month_day")));
        final TableInfo _infoSimpleEventEntity = new TableInfo("simple_event_entity", _columnsSimpleEventEntity, _foreignKeysSimpleEventEntity, _indicesSimpleEventEntity);
        final TableInfo _existingSimpleEventEntity = TableInfo.read(_db, "simple_event_entity");
        // Any difference, such as a missing column, a changed type or an index left out by a
        // migration, stops the open with an exception rather than running DAOs against the wrong
        // shape.
        if (! _infoSimpleEventEntity.equals(_existingSimpleEventEntity)) {
          // The message prints both the expected and the found TableInfo so the mismatched column
          // or index can be spotted by comparing the two.
          throw new IllegalStateException("Migration didn't properly handle simple_event_entity(io.vallelin.tracking.core.events.db.entity.SimpleEventEntity).\n"
                  + " Expected:\n" + _infoSimpleEventEntity + "\n"
                  + " Found:\n" + _existingSimpleEventEntity);
        }
        // Thirteen columns, including the REAL speed, latitude and longitude, must match the
        // location table definition.
        final HashMap<String, TableInfo.Column> _columnsLocationEventEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsLocationEventEntity.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsLocationEventEntity.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0));
        _columnsLocationEventEntity.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0));
        _columnsLocationEventEntity.put("year_month_day", new TableInfo.Column("year_month_day", "TEXT", true, 0));
        _columnsLocationEventEntity.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsLocationEventEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocationEventEntity.put("loc_time", new TableInfo.Column("loc_time", "INTEGER", true, 0));
        _columnsLocationEventEntity.put("speed", new TableInfo.Column("speed", "REAL", true, 0));
        _columnsLocationEventEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsLocationEventEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsLocationEventEntity.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 0));
        _columnsLocationEventEntity.put("source", new TableInfo.Column("source", "TEXT", true, 0));
        _columnsLocationEventEntity.put("passive_request", new TableInfo.Column("passive_request", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationEventEntity = new HashSet<TableInfo.Index>(4);
        _indicesLocationEventEntity.add(new TableInfo.Index("index_location_event_entity_created_at", false, Arrays.asList("created_at")));
        _indicesLocationEventEntity.add(new TableInfo.Index("index_location_event_entity_created_at_event_name", false, Arrays.asList("created_at", "event_name")));
        _indicesLocationEventEntity.add(new TableInfo.Index("index_location_event_entity_duration_millis", false, Arrays.asList("duration_millis")));
        // true marks this index unique, mirroring the CREATE UNIQUE INDEX statement; reading back
        // a non-unique index with this name would fail the check.
        _indicesLocationEventEntity.add(new TableInfo.Index("index_location_event_entity_latitude_longitude_loc_time", true, Arrays.asList("latitude", "longitude", "loc_time")));
        final TableInfo _infoLocationEventEntity = new TableInfo("location_event_entity", _columnsLocationEventEntity, _foreignKeysLocationEventEntity, _indicesLocationEventEntity);
        final TableInfo _existingLocationEventEntity = TableInfo.read(_db, "location_event_entity");
        if (! _infoLocationEventEntity.equals(_existingLocationEventEntity)) {
          throw new IllegalStateException("Migration didn't properly handle location_event_entity(io.vallelin.tracking.core.events.db.entity.LocationEventEntity).\n"
                  + " Expected:\n" + _infoLocationEventEntity + "\n"
                  + " Found:\n" + _existingLocationEventEntity);
        }
        // Eleven columns for the power table, the three power-specific ones included.
        final HashMap<String, TableInfo.Column> _columnsPowerEventEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsPowerEventEntity.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsPowerEventEntity.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0));
        _columnsPowerEventEntity.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0));
        _columnsPowerEventEntity.put("year_month_day", new TableInfo.Column("year_month_day", "TEXT", true, 0));
        _columnsPowerEventEntity.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsPowerEventEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPowerEventEntity.put("battery_percentage", new TableInfo.Column("battery_percentage", "INTEGER", true, 0));
        _columnsPowerEventEntity.put("power_event_type", new TableInfo.Column("power_event_type", "TEXT", true, 0));
        _columnsPowerEventEntity.put("battery_event_type", new TableInfo.Column("battery_event_type", "TEXT", true, 0));
        _columnsPowerEventEntity.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 0));
        _columnsPowerEventEntity.put("source", new TableInfo.Column("source", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPowerEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        // Three indices here, matching the three CREATE INDEX statements for power_event_entity.
        final HashSet<TableInfo.Index> _indicesPowerEventEntity = new HashSet<TableInfo.Index>(3);
        _indicesPowerEventEntity.add(new TableInfo.Index("index_power_event_entity_created_at", false, Arrays.asList("created_at")));
        _indicesPowerEventEntity.add(new TableInfo.Index("index_power_event_entity_created_at_event_name_power_event_type", false, Arrays.asList("created_at", "event_name", "power_event_type")));
        _indicesPowerEventEntity.add(new TableInfo.Index("index_power_event_entity_duration_millis", false, Arrays.asList("duration_millis")));
        final TableInfo _infoPowerEventEntity = new TableInfo("power_event_entity", _columnsPowerEventEntity, _foreignKeysPowerEventEntity, _indicesPowerEventEntity);
        final TableInfo _existingPowerEventEntity = TableInfo.read(_db, "power_event_entity");
        if (! _infoPowerEventEntity.equals(_existingPowerEventEntity)) {
          throw new IllegalStateException("Migration didn't properly handle power_event_entity(io.vallelin.tracking.core.events.db.entity.PowerEventEntity).\n"
                  + " Expected:\n" + _infoPowerEventEntity + "\n"
                  + " Found:\n" + _existingPowerEventEntity);
        }
        // Fourteen columns for the signal table, including name, address, rssi, scan_time and the
        // two type columns.
        final HashMap<String, TableInfo.Column> _columnsSignalEventEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsSignalEventEntity.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsSignalEventEntity.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0));
        _columnsSignalEventEntity.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0));
        _columnsSignalEventEntity.put("year_month_day", new TableInfo.Column("year_month_day", "TEXT", true, 0));
        _columnsSignalEventEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsSignalEventEntity.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsSignalEventEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSignalEventEntity.put("address", new TableInfo.Column("address", "TEXT", true, 0));
        _columnsSignalEventEntity.put("signal_event_type", new TableInfo.Column("signal_event_type", "TEXT", true, 0));
        _columnsSignalEventEntity.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 0));
        _columnsSignalEventEntity.put("source", new TableInfo.Column("source", "TEXT", true, 0));
        _columnsSignalEventEntity.put("rssi", new TableInfo.Column("rssi", "INTEGER", true, 0));
        _columnsSignalEventEntity.put("scan_time", new TableInfo.Column("scan_time", "INTEGER", true, 0));
        _columnsSignalEventEntity.put("signal_type", new TableInfo.Column("signal_type", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSignalEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSignalEventEntity = new HashSet<TableInfo.Index>(3);
        _indicesSignalEventEntity.add(new TableInfo.Index("index_signal_event_entity_created_at", false, Arrays.asList("created_at")));
        _indicesSignalEventEntity.add(new TableInfo.Index("index_signal_event_entity_created_at_event_name", false, Arrays.asList("created_at", "event_name")));
        _indicesSignalEventEntity.add(new TableInfo.Index("index_signal_event_entity_duration_millis", false, Arrays.asList("duration_millis")));
        final TableInfo _infoSignalEventEntity = new TableInfo("signal_event_entity", _columnsSignalEventEntity, _foreignKeysSignalEventEntity, _indicesSignalEventEntity);
        final TableInfo _existingSignalEventEntity = TableInfo.read(_db, "signal_event_entity");
        if (! _infoSignalEventEntity.equals(_existingSignalEventEntity)) {
          throw new IllegalStateException("Migration didn't properly handle signal_event_entity(io.vallelin.tracking.core.events.db.entity.SignalEventEntity).\n"
                  + " Expected:\n" + _infoSignalEventEntity + "\n"
                  + " Found:\n" + _existingSignalEventEntity);
        }
        // Eighteen columns for the app-info table, in the same set as its CREATE TABLE statement;
        // map order does not matter because columns are keyed by name.
        final HashMap<String, TableInfo.Column> _columnsAppInfoEventEntity = new HashMap<String, TableInfo.Column>(18);
        _columnsAppInfoEventEntity.put("os_version_int", new TableInfo.Column("os_version_int", "INTEGER", true, 0));
        _columnsAppInfoEventEntity.put("os_version_string", new TableInfo.Column("os_version_string", "TEXT", true, 0));
        _columnsAppInfoEventEntity.put("min_sdk_version", new TableInfo.Column("min_sdk_version", "INTEGER", true, 0));
        _columnsAppInfoEventEntity.put("target_sdk_version", new TableInfo.Column("target_sdk_version", "INTEGER", true, 0));
        _columnsAppInfoEventEntity.put("permissions_granted", new TableInfo.Column("permissions_granted", "TEXT", true, 0));
        _columnsAppInfoEventEntity.put("permissions_denied", new TableInfo.Column("permissions_denied", "TEXT", true, 0));
        _columnsAppInfoEventEntity.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsAppInfoEventEntity.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0));
        _columnsAppInfoEventEntity.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0));
        _columnsAppInfoEventEntity.put("year_month_day", new TableInfo.Column("year_month_day", "TEXT", true, 0));
        _columnsAppInfoEventEntity.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsAppInfoEventEntity.put("source", new TableInfo.Column("source", "TEXT", true, 0));
        _columnsAppInfoEventEntity.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0));
        _columnsAppInfoEventEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAppInfoEventEntity.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 0));
        _columnsAppInfoEventEntity.put("model", new TableInfo.Column("model", "TEXT", true, 0));
        _columnsAppInfoEventEntity.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0));
        _columnsAppInfoEventEntity.put("android_x", new TableInfo.Column("android_x", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppInfoEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppInfoEventEntity = new HashSet<TableInfo.Index>(3);
        _indicesAppInfoEventEntity.add(new TableInfo.Index("index_app_info_event_entity_created_at", false, Arrays.asList("created_at")));
        _indicesAppInfoEventEntity.add(new TableInfo.Index("index_app_info_event_entity_created_at_event_name", false, Arrays.asList("created_at", "event_name")));
        _indicesAppInfoEventEntity.add(new TableInfo.Index("index_app_info_event_entity_duration_millis", false, Arrays.asList("duration_millis")));
        final TableInfo _infoAppInfoEventEntity = new TableInfo("app_info_event_entity", _columnsAppInfoEventEntity, _foreignKeysAppInfoEventEntity, _indicesAppInfoEventEntity);
        final TableInfo _existingAppInfoEventEntity = TableInfo.read(_db, "app_info_event_entity");
        if (! _infoAppInfoEventEntity.equals(_existingAppInfoEventEntity)) {
          throw new IllegalStateException("Migration didn't properly handle app_info_event_entity(io.vallelin.tracking.core.events.db.entity.AppInfoEventEntity).\n"
                  + " Expected:\n" + _infoAppInfoEventEntity + "\n"
                  + " Found:\n" + _existingAppInfoEventEntity);
        }
        // Eight columns for the aggregation table.
        final HashMap<String, TableInfo.Column> _columnsAggregationEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsAggregationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAggregationEntity.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsAggregationEntity.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsAggregationEntity.put("year_month_day", new TableInfo.Column("year_month_day", "TEXT", true, 0));
        _columnsAggregationEntity.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0));
        _columnsAggregationEntity.put("total_duration_millis", new TableInfo.Column("total_duration_millis", "INTEGER", true, 0));
        _columnsAggregationEntity.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 0));
        _columnsAggregationEntity.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAggregationEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAggregationEntity = new HashSet<TableInfo.Index>(4);
        _indicesAggregationEntity.add(new TableInfo.Index("index_aggregation_entity_event_name", false, Arrays.asList("event_name")));
        // The one unique index of this table, over event_name then year_month_day.
        _indicesAggregationEntity.add(new TableInfo.Index("index_aggregation_entity_event_name_year_month_day", true, Arrays.asList("event_name", "year_month_day")));
        _indicesAggregationEntity.add(new TableInfo.Index("index_aggregation_entity_total_duration_millis", false, Arrays.asList("total_duration_millis")));
        _indicesAggregationEntity.add(new TableInfo.Index("index_aggregation_entity_year_month_day", false, Arrays.asList("year_month_day")));
        final TableInfo _infoAggregationEntity = new TableInfo("aggregation_entity", _columnsAggregationEntity, _foreignKeysAggregationEntity, _indicesAggregationEntity);
        final TableInfo _existingAggregationEntity = TableInfo.read(_db, "aggregation_entity");
        if (! _infoAggregationEntity.equals(_existingAggregationEntity)) {
          throw new IllegalStateException("Migration didn't properly handle aggregation_entity(io.vallelin.tracking.core.events.db.entity.AggregationEntity).\n"
                  + " Expected:\n" + _infoAggregationEntity + "\n"
                  + " Found:\n" + _existingAggregationEntity);
        }
        // Twenty-one columns for the job table, eight of them NOT NULL besides id.
        final HashMap<String, TableInfo.Column> _columnsJobInfoEntity = new HashMap<String, TableInfo.Column>(21);
        _columnsJobInfoEntity.put("service", new TableInfo.Column("service", "TEXT", true, 0));
        _columnsJobInfoEntity.put("job_id", new TableInfo.Column("job_id", "INTEGER", true, 0));
        // false is the notNull flag: a live column declared NOT NULL here would differ and fail
        // validation.
        _columnsJobInfoEntity.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", false, 0));
        _columnsJobInfoEntity.put("work_name", new TableInfo.Column("work_name", "TEXT", false, 0));
        _columnsJobInfoEntity.put("interval_millis", new TableInfo.Column("interval_millis", "INTEGER", false, 0));
        _columnsJobInfoEntity.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsJobInfoEntity.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsJobInfoEntity.put("source", new TableInfo.Column("source", "TEXT", true, 0));
        _columnsJobInfoEntity.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0));
        _columnsJobInfoEntity.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0));
        _columnsJobInfoEntity.put("year_month_day", new TableInfo.Column("year_month_day", "TEXT", true, 0));
        _columnsJobInfoEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsJobInfoEntity.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 0));
        _columnsJobInfoEntity.put("work_state_ordinal", new TableInfo.Column("work_state_ordinal", "INTEGER", false, 0));
        _columnsJobInfoEntity.put("work_tags", new TableInfo.Column("work_tags", "TEXT", false, 0));
        _columnsJobInfoEntity.put("worker_class_name", new TableInfo.Column("worker_class_name", "TEXT", false, 0));
        _columnsJobInfoEntity.put("work_system_id", new TableInfo.Column("work_system_id", "INTEGER", false, 0));
        _columnsJobInfoEntity.put("work_extra_is_periodic", new TableInfo.Column("work_extra_is_periodic", "INTEGER", false, 0));
        _columnsJobInfoEntity.put("exists_in_work_db", new TableInfo.Column("exists_in_work_db", "INTEGER", false, 0));
        _columnsJobInfoEntity.put("work_manager_initialized", new TableInfo.Column("work_manager_initialized", "INTEGER", false, 0));
        _columnsJobInfoEntity.put("work_is_periodic", new TableInfo.Column("work_is_periodic", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
        // A single unique index over five columns.
        final HashSet<TableInfo.Index> _indicesJobInfoEntity = new HashSet<TableInfo.Index>(1);
        _indicesJobInfoEntity.add(new TableInfo.Index("index_job_info_entity_service_job_id_work_spec_id_work_name_year_month_day", true, Arrays.asList("service", "job_id", "work_spec_id", "work_name", "year_month_day")));
        final TableInfo _infoJobInfoEntity = new TableInfo("job_info_entity", _columnsJobInfoEntity, _foreignKeysJobInfoEntity, _indicesJobInfoEntity);
        final TableInfo _existingJobInfoEntity = TableInfo.read(_db, "job_info_entity");
        if (! _infoJobInfoEntity.equals(_existingJobInfoEntity)) {
          throw new IllegalStateException("Migration didn't properly handle job_info_entity(io.vallelin.tracking.core.events.db.entity.JobInfoEntity).\n"
                  + " Expected:\n" + _infoJobInfoEntity + "\n"
                  + " Found:\n" + _existingJobInfoEntity);
        }
      }
    }, "30fd5c17f8b5b2926d0ce1fed01daf81", "2e18cb07196439b238bb9ef5d264e825");
    // The database file name comes from the Room configuration; a null name gives an in-memory
    // database. The RoomOpenHelper is installed as the callback that receives the create, upgrade
    // and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder configuration; the helper it returns opens
    // connections lazily when a readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The names given here decide which tables notify observers of writes. They must match the
  // tables from createAllTables; a table left out would change without observers hearing of it.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "simple_event_entity","location_event_entity","power_event_entity","signal_event_entity","app_info_event_entity","aggregation_entity","job_info_entity");
  }

  // Deletes every row of the seven tables but keeps the schema. It fails fast on the main thread
  // through assertNotMainThread, and the deletes share one transaction, so a failure part way
  // rolls back every delete.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Taken before the try block, so a failure to open the database propagates without reaching
    // the checkpoint and vacuum in finally.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE does not reset the AUTOINCREMENT counters: if a table's highest id ever issued was
      // 10, the first row inserted after clearing gets id 11.
      _db.execSQL("DELETE FROM `simple_event_entity`");
      _db.execSQL("DELETE FROM `location_event_entity`");
      _db.execSQL("DELETE FROM `power_event_entity`");
      _db.execSQL("DELETE FROM `signal_event_entity`");
      _db.execSQL("DELETE FROM `app_info_event_entity`");
      _db.execSQL("DELETE FROM `aggregation_entity`");
      _db.execSQL("DELETE FROM `job_info_entity`");
      // Without this call endTransaction rolls back, leaving every table as it was.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete threw, so the transaction is closed either way.
      super.endTransaction();
      // The checkpoint result is not needed, so the cursor is closed at once. Copying the
      // write-ahead log back into the main file lets the following VACUUM shrink the file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had already opened an outer
      // transaction, endTransaction only closed the nested one, inTransaction stays true, and the
      // vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the fast path reads the volatile field without a lock. When two
  // threads arrive first, both may see null, but only one builds the DAO inside the lock, and the
  // other then finds it set and returns the same instance.
  @Override
  public SimpleEventDao simpleEventDao() {
    if (_simpleEventDao != null) {
      return _simpleEventDao;
    } else {
      synchronized(this) {
        if(_simpleEventDao == null) {
          _simpleEventDao = new SimpleEventDao_Impl(this);
        }
        return _simpleEventDao;
      }
    }
  }

  // Same lazy, locked construction as simpleEventDao, caching one LocationEventDao_Impl.
  @Override
  public LocationEventDao locationEventDao() {
    if (_locationEventDao != null) {
      return _locationEventDao;
    } else {
      synchronized(this) {
        if(_locationEventDao == null) {
          _locationEventDao = new LocationEventDao_Impl(this);
        }
        return _locationEventDao;
      }
    }
  }

  // Same pattern for the power DAO; every accessor locks on this database object, so first-time
  // construction of different DAOs is also serialized.
  @Override
  public PowerEventDao powerEventDao() {
    if (_powerEventDao != null) {
      return _powerEventDao;
    } else {
      synchronized(this) {
        if(_powerEventDao == null) {
          _powerEventDao = new PowerEventDao_Impl(this);
        }
        return _powerEventDao;
      }
    }
  }

  // Same pattern for the signal DAO.
  @Override
  public SignalEventDao signalEventDao() {
    if (_signalEventDao != null) {
      return _signalEventDao;
    } else {
      synchronized(this) {
        if(_signalEventDao == null) {
          _signalEventDao = new SignalEventDao_Impl(this);
        }
        return _signalEventDao;
      }
    }
  }

  // Same pattern for the app-info DAO.
  @Override
  public AppInfoEventDao appInfoEventDao() {
    if (_appInfoEventDao != null) {
      return _appInfoEventDao;
    } else {
      synchronized(this) {
        if(_appInfoEventDao == null) {
          _appInfoEventDao = new AppInfoEventDao_Impl(this);
        }
        return _appInfoEventDao;
      }
    }
  }

  // Same pattern for the aggregation DAO.
  @Override
  public AggregationDao aggregationDao() {
    if (_aggregationDao != null) {
      return _aggregationDao;
    } else {
      synchronized(this) {
        if(_aggregationDao == null) {
          _aggregationDao = new AggregationDao_Impl(this);
        }
        return _aggregationDao;
      }
    }
  }

  // Same pattern for the job-info DAO; the instance lives as long as this database object.
  @Override
  public JobInfoDao jobInfoDao() {
    if (_jobInfoDao != null) {
      return _jobInfoDao;
    } else {
      synchronized(this) {
        if(_jobInfoDao == null) {
          _jobInfoDao = new JobInfoDao_Impl(this);
        }
        return _jobInfoDao;
      }
    }
  }
}
