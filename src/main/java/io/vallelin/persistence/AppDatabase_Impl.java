/*
 * Defines the SQLite layout of thirteen tables and connects it to the Room runtime.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and checks those tables,
 * then asks the configured factory for the SupportSQLiteOpenHelper that opens the file. On first
 * creation the delegate runs every CREATE statement and stores an identity hash in
 * room_master_table; after migrations, validateMigration compares each live table with its
 * expected shape and throws on the first difference. createInvalidationTracker names the same
 * tables for change observation, and clearAllTables empties them in one transaction before
 * checkpointing and vacuuming. Each DAO is built lazily on first request and cached in a volatile
 * field.
 */
package io.vallelin.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import io.vallelin.persistence.db.dao.ActivityRecognitionDao;
import io.vallelin.persistence.db.dao.ActivityRecognitionDao_Impl;
import io.vallelin.persistence.db.dao.ActivityTransitionDao;
import io.vallelin.persistence.db.dao.ActivityTransitionDao_Impl;
import io.vallelin.persistence.db.dao.ApiCallDao;
import io.vallelin.persistence.db.dao.ApiCallDao_Impl;
import io.vallelin.persistence.db.dao.BCaptureDao;
import io.vallelin.persistence.db.dao.BCaptureDao_Impl;
import io.vallelin.persistence.db.dao.BatchDao;
import io.vallelin.persistence.db.dao.BatchDao_Impl;
import io.vallelin.persistence.db.dao.BcnKnownDao;
import io.vallelin.persistence.db.dao.BcnKnownDao_Impl;
import io.vallelin.persistence.db.dao.EventDao;
import io.vallelin.persistence.db.dao.EventDao_Impl;
import io.vallelin.persistence.db.dao.GeofenceDao;
import io.vallelin.persistence.db.dao.GeofenceDao_Impl;
import io.vallelin.persistence.db.dao.LocXDao;
import io.vallelin.persistence.db.dao.LocXDao_Impl;
import io.vallelin.persistence.db.dao.SignalDao;
import io.vallelin.persistence.db.dao.SignalDao_Impl;
import io.vallelin.persistence.db.dao.VisualLocXDao;
import io.vallelin.persistence.db.dao.VisualLocXDao_Impl;
import io.vallelin.persistence.db.dao.WorkReportDao;
import io.vallelin.persistence.db.dao.WorkReportDao_Impl;
import io.vallelin.persistence.db.dao.XTechSignalDao;
import io.vallelin.persistence.db.dao.XTechSignalDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database object that the DAO implementations receive as their constructor argument. The
 * same thirteen table names appear in createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables. Adding, renaming or removing a table means editing
 * all five in step, or the schema check throws or change notifications go missing.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * The thirteen fields below cache one DAO each and start as null. They are volatile so that a
   * thread taking the unlocked fast path in an accessor sees a fully published object written by
   * another thread inside the synchronized block. They are public, so code outside the accessors
   * can also read or replace them.
   */
  public volatile ApiCallDao _apiCallDao;

  public volatile VisualLocXDao _visualLocXDao;

  public volatile LocXDao _locXDao;

  public volatile BatchDao _batchDao;

  public volatile BCaptureDao _bCaptureDao;

  public volatile BcnKnownDao _bcnKnownDao;

  public volatile XTechSignalDao _xTechSignalDao;

  public volatile SignalDao _signalDao;

  public volatile WorkReportDao _workReportDao;

  public volatile GeofenceDao _geofenceDao;

  public volatile ActivityRecognitionDao _activityRecognitionDao;

  public volatile ActivityTransitionDao _activityTransitionDao;

  /**
   * Cache for eventDao(); it follows the same lazy pattern as the other twelve fields.
   */
  public volatile EventDao _eventDao;

  /**
   * Called by Room once, while the database is being built, to get the helper that opens the file.
   * The returned helper does not open anything yet; the delegate's methods run later, on the first
   * getWritableDatabase or getReadableDatabase call.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The integer given to Delegate is the schema version Room compares with the version stored in
    // the file to decide between create, migrate and plain open. The two hash strings passed after
    // the delegate are what RoomOpenHelper checks against the value stored in room_master_table.
    // The first one must stay identical to the literal inserted at the end of createAllTables, or
    // an existing file is reported as having a different schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19301) {
      // Runs when the file has no schema yet, and also after dropAllTables during a destructive
      // migration. Tables use IF NOT EXISTS, but the CREATE INDEX statements do not, so each index
      // name must be unique across the whole database.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, so inserts must supply each value. The id is an AUTOINCREMENT
        // key, so SQLite keeps the highest issued id in sqlite_sequence and never reuses it. For
        // example, after rows 1 to 5 are deleted, the next insert still gets 6.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apicall` (`endpoint` TEXT NOT NULL, `time` INTEGER NOT NULL, `metered_bytes` INTEGER NOT NULL, `unmetered_bytes` INTEGER NOT NULL, `day_month_year` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // These four single-column indexes speed up lookups and range scans on their columns. None
        // of them is UNIQUE, so duplicate endpoint, time, date-text or byte values are allowed.
        _db.execSQL("CREATE  INDEX `index_apicall_endpoint` ON `apicall` (`endpoint`)");
        _db.execSQL("CREATE  INDEX `index_apicall_time` ON `apicall` (`time`)");
        _db.execSQL("CREATE  INDEX `index_apicall_day_month_year` ON `apicall` (`day_month_year`)");
        _db.execSQL("CREATE  INDEX `index_apicall_metered_bytes` ON `apicall` (`metered_bytes`)");
        // Has the same 24 columns, in the same order, as locx below. Unlike locx it has no unique
        // index, so identical rows may be stored more than once. The five REAL columns alt,
        // horz_acc, vert_acc, hdng and speed are the only nullable ones, and readers must handle
        // NULL there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `visual_locx` (`createdAt` INTEGER NOT NULL, `day_month_year` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `alt` REAL, `horz_acc` REAL, `vert_acc` REAL, `hdng` REAL, `speed` REAL, `loc_at` INTEGER NOT NULL, `capt_at` INTEGER NOT NULL, `net` TEXT NOT NULL, `bat` INTEGER NOT NULL, `source` TEXT NOT NULL, `bgrnd` INTEGER NOT NULL, `ipv4` TEXT NOT NULL, `ipv4_time` INTEGER NOT NULL, `ipv6` TEXT NOT NULL, `provider` TEXT NOT NULL, `wifi_ssid` TEXT NOT NULL, `wifi_bssid` TEXT NOT NULL, `all_tech_signals_sent` INTEGER NOT NULL, `tech_signals_gzipped` TEXT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_visual_locx_capt_at` ON `visual_locx` (`capt_at`)");
        _db.execSQL("CREATE  INDEX `index_visual_locx_loc_at` ON `visual_locx` (`loc_at`)");
        // Same column set as visual_locx. Here the unique index further down limits the table to
        // one row per lat, lng and loc_at combination.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locx` (`createdAt` INTEGER NOT NULL, `day_month_year` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `alt` REAL, `horz_acc` REAL, `vert_acc` REAL, `hdng` REAL, `speed` REAL, `loc_at` INTEGER NOT NULL, `capt_at` INTEGER NOT NULL, `net` TEXT NOT NULL, `bat` INTEGER NOT NULL, `source` TEXT NOT NULL, `bgrnd` INTEGER NOT NULL, `ipv4` TEXT NOT NULL, `ipv4_time` INTEGER NOT NULL, `ipv6` TEXT NOT NULL, `provider` TEXT NOT NULL, `wifi_ssid` TEXT NOT NULL, `wifi_bssid` TEXT NOT NULL, `all_tech_signals_sent` INTEGER NOT NULL, `tech_signals_gzipped` TEXT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_locx_capt_at` ON `locx` (`capt_at`)");
        _db.execSQL("CREATE  INDEX `index_locx_loc_at` ON `locx` (`loc_at`)");
        // All three indexed columns are NOT NULL, so SQLite's rule that NULLs never collide in a
        // unique index never applies here. Rows at lat 10.0, lng 20.0 with loc_at 1000 and 1001
        // can coexist, but a second row with loc_at 1000 at the same point is a constraint
        // violation. What happens then depends on the conflict strategy of the insert that hits
        // it.
        _db.execSQL("CREATE UNIQUE INDEX `index_locx_lat_lng_loc_at` ON `locx` (`lat`, `lng`, `loc_at`)");
        // Every column, including vert_acc, is NOT NULL here, unlike the nullable accuracy columns
        // of locx. Callers must therefore supply a value even when none was measured.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `batch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `provider` TEXT NOT NULL, `time` INTEGER NOT NULL, `elapsed_realtime_nanos` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `speed` REAL NOT NULL, `bearing` REAL NOT NULL, `accuracy` REAL NOT NULL, `can_transmit` INTEGER NOT NULL, `model` TEXT NOT NULL, `sdk_version` TEXT NOT NULL, `ad_id` TEXT NOT NULL, `vert_acc` REAL NOT NULL, `platform` TEXT NOT NULL, `os_version` TEXT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_batch_time` ON `batch` (`time`)");
        // Composite index ordered time, longitude, latitude. SQLite can use it for filters on time
        // alone or time with longitude, but not for a filter on latitude alone.
        _db.execSQL("CREATE  INDEX `index_batch_time_longitude_latitude` ON `batch` (`time`, `longitude`, `latitude`)");
        // The three indexes on this table are all non-unique, so repeated captures of the same
        // uuid, major and minor are kept as separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bcapture` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac_address` TEXT NOT NULL, `uuid` TEXT NOT NULL, `major` TEXT NOT NULL, `minor` TEXT NOT NULL, `mumm` TEXT NOT NULL, `distance` REAL NOT NULL, `bluetooth_name` TEXT NOT NULL, `locationTime` INTEGER NOT NULL, `scannedAt` INTEGER NOT NULL, `layout_name` TEXT NOT NULL, `rssi` INTEGER NOT NULL, `hasLocation` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_bcapture_locationTime` ON `bcapture` (`locationTime`)");
        _db.execSQL("CREATE  INDEX `index_bcapture_uuid_major_minor` ON `bcapture` (`uuid`, `major`, `minor`)");
        // Starts with mac_address and then has the same three columns as the index above. A query
        // filtering on mac_address plus uuid, major and minor can use this one.
        _db.execSQL("CREATE  INDEX `index_bcapture_mac_address_uuid_major_minor` ON `bcapture` (`mac_address`, `uuid`, `major`, `minor`)");
        // Stores one row per uuid, major and minor, enforced by the unique index below. device_lat
        // and device_lng are declared TEXT, not REAL, so comparisons on them are string
        // comparisons.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bcn_known` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `major` TEXT NOT NULL, `minor` TEXT NOT NULL, `isLocal` INTEGER NOT NULL, `hasThree` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `device_lat` TEXT NOT NULL, `device_lng` TEXT NOT NULL)");
        // The three key columns are all NOT NULL, so every row takes part in the uniqueness check.
        // Inserting a second row with the same triple violates the constraint, whatever its other
        // columns hold.
        _db.execSQL("CREATE UNIQUE INDEX `index_bcn_known_uuid_major_minor` ON `bcn_known` (`uuid`, `major`, `minor`)");
        _db.execSQL("CREATE  INDEX `index_bcn_known_hasThree` ON `bcn_known` (`hasThree`)");
        // All eighteen columns are NOT NULL. Values such as state, device_class or activity must
        // therefore be given a concrete integer even when unknown.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tech_signal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `name` TEXT NOT NULL, `time` INTEGER NOT NULL, `tech` TEXT NOT NULL, `rssi` INTEGER NOT NULL, `loc_at` INTEGER NOT NULL, `scan_record` TEXT NOT NULL, `state` INTEGER NOT NULL, `major_device_class` INTEGER NOT NULL, `device_class` INTEGER NOT NULL, `connected_profiles` TEXT NOT NULL, `isCharging` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `activityConfidence` INTEGER NOT NULL, `transitionActivity` INTEGER NOT NULL, `transitionType` INTEGER NOT NULL, `beaconType` TEXT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_tech_signal_time` ON `tech_signal` (`time`)");
        _db.execSQL("CREATE  INDEX `index_tech_signal_loc_at` ON `tech_signal` (`loc_at`)");
        // Uniqueness covers six columns at once, so two rows differing only in rssi, for example
        // -60 and -61, are both kept. A row repeating all six values is a conflict.
        _db.execSQL("CREATE UNIQUE INDEX `index_tech_signal_mac_name_time_tech_rssi_loc_at` ON `tech_signal` (`mac`, `name`, `time`, `tech`, `rssi`, `loc_at`)");
        _db.execSQL("CREATE  INDEX `index_tech_signal_beaconType` ON `tech_signal` (`beaconType`)");
        // horizontal_accuracy is the only nullable column in this table. The unique index covers
        // mac, name, tech and loc_at, but not rssi, so a repeat differing only in rssi still
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `signal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `name` TEXT NOT NULL, `tech` TEXT NOT NULL, `rssi` INTEGER NOT NULL, `loc_at` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `start_run_time` INTEGER NOT NULL, `horizontal_accuracy` REAL)");
        _db.execSQL("CREATE  INDEX `index_signal_loc_at` ON `signal` (`loc_at`)");
        _db.execSQL("CREATE UNIQUE INDEX `index_signal_mac_name_tech_loc_at` ON `signal` (`mac`, `name`, `tech`, `loc_at`)");
        _db.execSQL("CREATE  INDEX `index_signal_start_run_time` ON `signal` (`start_run_time`)");
        // The column order differs from the other tables, with id third, but column order plays no
        // part in the validation below, which matches columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `work_report` (`time` INTEGER NOT NULL, `tag` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `duration_millis` INTEGER NOT NULL, `day_month_year` TEXT NOT NULL, `total_sent` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_work_report_time` ON `work_report` (`time`)");
        // Composite index starting with time. It serves queries that filter or sort by time and
        // then tag.
        _db.execSQL("CREATE  INDEX `index_work_report_time_tag` ON `work_report` (`time`, `tag`)");
        _db.execSQL("CREATE  INDEX `index_work_report_duration_millis` ON `work_report` (`duration_millis`)");
        // The only table keyed by a TEXT primary key instead of an AUTOINCREMENT integer.
        // requestId is NOT NULL, and inserting an existing requestId conflicts on the key. No
        // secondary indexes are defined.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geofence` (`requestId` TEXT NOT NULL, `transitions` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `radius` REAL NOT NULL, `notificationResponsiveness` INTEGER NOT NULL, `expirationDuration` INTEGER NOT NULL, `loiteringDelay` INTEGER NOT NULL, PRIMARY KEY(`requestId`))");
        // most_probable is the only nullable column. The index on it still admits NULL rows, which
        // SQLite stores in the index like any other value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activity_recog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `elapsed_time` INTEGER NOT NULL, `most_probable` TEXT, `probable_activities` TEXT NOT NULL, `detection_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_activity_recog_created_at` ON `activity_recog` (`created_at`)");
        _db.execSQL("CREATE  INDEX `index_activity_recog_most_probable` ON `activity_recog` (`most_probable`)");
        _db.execSQL("CREATE  INDEX `index_activity_recog_probable_activities` ON `activity_recog` (`probable_activities`)");
        _db.execSQL("CREATE  INDEX `index_activity_recog_detection_time` ON `activity_recog` (`detection_time`)");
        _db.execSQL("CREATE  INDEX `index_activity_recog_elapsed_time` ON `activity_recog` (`elapsed_time`)");
        // transition_EVENTS holds text and is indexed as a whole value. The index speeds up
        // equality or prefix matches on the full string, not searches inside it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activity_transition` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `transition_EVENTS` TEXT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_activity_transition_created_at` ON `activity_transition` (`created_at`)");
        _db.execSQL("CREATE  INDEX `index_activity_transition_transition_EVENTS` ON `activity_transition` (`transition_EVENTS`)");
        // Shares time, tag, duration_millis, day_month_year and total_sent with work_report and
        // adds data and generic. Its indexes mirror work_report's.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_entity` (`time` INTEGER NOT NULL, `tag` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `day_month_year` TEXT NOT NULL, `total_sent` INTEGER NOT NULL, `data` TEXT NOT NULL, `generic` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_event_entity_time` ON `event_entity` (`time`)");
        _db.execSQL("CREATE  INDEX `index_event_entity_time_tag` ON `event_entity` (`time`, `tag`)");
        _db.execSQL("CREATE  INDEX `index_event_entity_duration_millis` ON `event_entity` (`duration_millis`)");
        // Bookkeeping table Room reads on each open to confirm the file matches this layout.
        // dropAllTables does not drop it, so it survives destructive migrations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at the fixed id, overwriting any previous hash
        // instead of adding a second row. The literal must equal the identity hash passed to
        // RoomOpenHelper above.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9efea489c3f1a4aefa8ea5696fea418e\")");
      }

      // Drops the thirteen data tables so that createAllTables can rebuild them during a
      // destructive migration. SQLite drops a table's indexes with it, so no DROP INDEX is needed.
      // IF EXISTS keeps the call from failing when a table was never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `apicall`");
        _db.execSQL("DROP TABLE IF EXISTS `visual_locx`");
        _db.execSQL("DROP TABLE IF EXISTS `locx`");
        _db.execSQL("DROP TABLE IF EXISTS `batch`");
        _db.execSQL("DROP TABLE IF EXISTS `bcapture`");
        _db.execSQL("DROP TABLE IF EXISTS `bcn_known`");
        _db.execSQL("DROP TABLE IF EXISTS `tech_signal`");
        _db.execSQL("DROP TABLE IF EXISTS `signal`");
        _db.execSQL("DROP TABLE IF EXISTS `work_report`");
        _db.execSQL("DROP TABLE IF EXISTS `geofence`");
        _db.execSQL("DROP TABLE IF EXISTS `activity_recog`");
        _db.execSQL("DROP TABLE IF EXISTS `activity_transition`");
        _db.execSQL("DROP TABLE IF EXISTS `event_entity`");
      }

      // Called after createAllTables on a brand-new file. It forwards the event to each callback
      // registered on the database builder, in list order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped instead of
        // failing with a NullPointerException.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration has completed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened handle in the base class before anything else, so that the tracker
        // setup and the callbacks below find the database in place.
        mDatabase = _db;
        // Prepares change tracking on this connection before user callbacks run. Without it,
        // observers registered through the tracker would not be told about writes to the listed
        // tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. For each table it builds the expected columns, foreign keys and
      // indexes, reads the live shape with TableInfo.read, and throws IllegalStateException on the
      // first mismatch. Tables after the failing one are therefore not checked. Any edit to
      // createAllTables must be repeated here, or every upgraded file fails this check.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // The constructor argument is only a capacity hint equal to the column count. The map
        // grows past it if more columns are added.
        final HashMap<String, TableInfo.Column> _columnsApicall = new HashMap<String, TableInfo.Column>(6);
        // Column takes name, declared type, not-null flag and primary-key position. true here
        // matches NOT NULL in the CREATE statement, and 0 means the column is not part of the key.
        _columnsApicall.put("endpoint", new TableInfo.Column("endpoint", "TEXT", true, 0));
        _columnsApicall.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsApicall.put("metered_bytes", new TableInfo.Column("metered_bytes", "INTEGER", true, 0));
        _columnsApicall.put("unmetered_bytes", new TableInfo.Column("unmetered_bytes", "INTEGER", true, 0));
        _columnsApicall.put("day_month_year", new TableInfo.Column("day_month_year", "TEXT", true, 0));
        // Position 1 marks id as the first and only primary-key column, matching INTEGER PRIMARY
        // KEY.
        _columnsApicall.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // No table here declares foreign keys, so every foreign-key set is empty. A live table
        // that had gained one would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysApicall = new HashSet<TableInfo.ForeignKey>(0);
        // Each Index records its name, a uniqueness flag and an ordered column list. All four
        // apicall indexes are non-unique, so the flag is false.
        final HashSet<TableInfo.Index> _indicesApicall = new HashSet<TableInfo.Index>(4);
        _indicesApicall.add(new TableInfo.Index("index_apicall_endpoint", false, Arrays.asList("endpoint")));
        _indicesApicall.add(new TableInfo.Index("index_apicall_time", false, Arrays.asList("time")));
        _indicesApicall.add(new TableInfo.Index("index_apicall_day_month_year", false, Arrays.asList("day_month_year")));
        _indicesApicall.add(new TableInfo.Index("index_apicall_metered_bytes", false, Arrays.asList("metered_bytes")));
        final TableInfo _infoApicall = new TableInfo("apicall", _columnsApicall, _foreignKeysApicall, _indicesApicall);
        // Reads the columns, foreign keys and indexes as they exist in the opened file. A missing
        // table yields an info with no columns, which then fails the comparison.
        final TableInfo _existingApicall = TableInfo.read(_db, "apicall");
        // equals compares the whole description, so a changed type, a flipped nullability or a
        // renamed index each count as a mismatch.
        if (! _infoApicall.equals(_existingApicall)) {
          // The message carries both the expected and the found description, so the differing
          // column or index can be read directly from the log.
          throw new IllegalStateException("Migration didn't properly handle apicall(io.vallelin.persistence.db.entity.ApiCallEntity).\n"
                  + " Expected:\n" + _infoApicall + "\n"
                  + " Found:\n" + _existingApicall);
        }
        // Expected shape of visual_locx, with 24 columns to match its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsVisualLocx = new HashMap<String, TableInfo.Column>(24);
        _columnsVisualLocx.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsVisualLocx.put("day_month_year", new TableInfo.Column("day_month_year", "TEXT", true, 0));
        _columnsVisualLocx.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVisualLocx.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsVisualLocx.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        // false marks the five nullable REAL columns. Declaring any of them NOT NULL in the live
        // table would fail this check.
        _columnsVisualLocx.put("alt", new TableInfo.Column("alt", "REAL", false, 0));
        _columnsVisualLocx.put("horz_acc", new TableInfo.Column("horz_acc", "REAL", false, 0));
        _columnsVisualLocx.put("vert_acc", new TableInfo.Column("vert_acc", "REAL", false, 0));
        _columnsVisualLocx.put("hdng", new TableInfo.Column("hdng", "REAL", false, 0));
        _columnsVisualLocx.put("speed", new TableInfo.Column("speed", "REAL", false, 0));
        _columnsVisualLocx.put("loc_at", new TableInfo.Column("loc_at", "INTEGER", true, 0));
        _columnsVisualLocx.put("capt_at", new TableInfo.Column("capt_at", "INTEGER", true, 0));
        _columnsVisualLocx.put("net", new TableInfo.Column("net", "TEXT", true, 0));
        _columnsVisualLocx.put("bat", new TableInfo.Column("bat", "INTEGER", true, 0));
        _columnsVisualLocx.put("source", new TableInfo.Column("source", "TEXT", true, 0));
        _columnsVisualLocx.put("bgrnd", new TableInfo.Column("bgrnd", "INTEGER", true, 0));
        _columnsVisualLocx.put("ipv4", new TableInfo.Column("ipv4", "TEXT", true, 0));
        _columnsVisualLocx.put("ipv4_time", new TableInfo.Column("ipv4_time", "INTEGER", true, 0));
        _columnsVisualLocx.put("ipv6", new TableInfo.Column("ipv6", "TEXT", true, 0));
        _columnsVisualLocx.put("provider", new TableInfo.Column("provider", "TEXT", true, 0));
        _columnsVisualLocx.put("wifi_ssid", new TableInfo.Column("wifi_ssid", "TEXT", true, 0));
        _columnsVisualLocx.put("wifi_bssid", new TableInfo.Column("wifi_bssid", "TEXT", true, 0));
        _columnsVisualLocx.put("all_tech_signals_sent", new TableInfo.Column("all_tech_signals_sent", "INTEGER", true, 0));
        _columnsVisualLocx.put("tech_signals_gzipped", new TableInfo.Column("tech_signals_gzipped", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisualLocx = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisualLocx = new HashSet<TableInfo.Index>(2);
        // visual_locx expects exactly two non-unique indexes. An extra unique index on the live
        // table would fail the comparison.
        _indicesVisualLocx.add(new TableInfo.Index("index_visual_locx_capt_at", false, Arrays.asList("capt_at")));
        _indicesVisualLocx.add(new TableInfo.Index("index_visual_locx_loc_at", false, Arrays.asList("loc_at")));
        final TableInfo _infoVisualLocx = new TableInfo("visual_locx", _columnsVisualLocx, _foreignKeysVisualLocx, _indicesVisualLocx);
        final TableInfo _existingVisualLocx = TableInfo.read(_db, "visual_locx");
        if (! _infoVisualLocx.equals(_existingVisualLocx)) {
          throw new IllegalStateException("Migration didn't properly handle visual_locx(io.vallelin.persistence.db.entity.VisualLocXEntity).\n"
                  + " Expected:\n" + _infoVisualLocx + "\n"
                  + " Found:\n" + _existingVisualLocx);
        }
        // Expected shape of locx. Its columns are the same as visual_locx; it differs only in the
        // third, unique index.
        final HashMap<String, TableInfo.Column> _columnsLocx = new HashMap<String, TableInfo.Column>(24);
        _columnsLocx.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsLocx.put("day_month_year", new TableInfo.Column("day_month_year", "TEXT", true, 0));
        _columnsLocx.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocx.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsLocx.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        _columnsLocx.put("alt", new TableInfo.Column("alt", "REAL", false, 0));
        _columnsLocx.put("horz_acc", new TableInfo.Column("horz_acc", "REAL", false, 0));
        _columnsLocx.put("vert_acc", new TableInfo.Column("vert_acc", "REAL", false, 0));
        _columnsLocx.put("hdng", new TableInfo.Column("hdng", "REAL", false, 0));
        _columnsLocx.put("speed", new TableInfo.Column("speed", "REAL", false, 0));
        _columnsLocx.put("loc_at", new TableInfo.Column("loc_at", "INTEGER", true, 0));
        _columnsLocx.put("capt_at", new TableInfo.Column("capt_at", "INTEGER", true, 0));
        _columnsLocx.put("net", new TableInfo.Column("net", "TEXT", true, 0));
        _columnsLocx.put("bat", new TableInfo.Column("bat", "INTEGER", true, 0));
        _columnsLocx.put("source", new TableInfo.Column("source", "TEXT", true, 0));
        _columnsLocx.put("bgrnd", new TableInfo.Column("bgrnd", "INTEGER", true, 0));
        _columnsLocx.put("ipv4", new TableInfo.Column("ipv4", "TEXT", true, 0));
        _columnsLocx.put("ipv4_time", new TableInfo.Column("ipv4_time", "INTEGER", true, 0));
        _columnsLocx.put("ipv6", new TableInfo.Column("ipv6", "TEXT", true, 0));
        _columnsLocx.put("provider", new TableInfo.Column("provider", "TEXT", true, 0));
        _columnsLocx.put("wifi_ssid", new TableInfo.Column("wifi_ssid", "TEXT", true, 0));
        _columnsLocx.put("wifi_bssid", new TableInfo.Column("wifi_bssid", "TEXT", true, 0));
        _columnsLocx.put("all_tech_signals_sent", new TableInfo.Column("all_tech_signals_sent", "INTEGER", true, 0));
        _columnsLocx.put("tech_signals_gzipped", new TableInfo.Column("tech_signals_gzipped", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocx = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocx = new HashSet<TableInfo.Index>(3);
        _indicesLocx.add(new TableInfo.Index("index_locx_capt_at", false, Arrays.asList("capt_at")));
        _indicesLocx.add(new TableInfo.Index("index_locx_loc_at", false, Arrays.asList("loc_at")));
        // true marks the index as UNIQUE. The column list keeps the order lat, lng, loc_at, and a
        // live index over the same columns in another order would not match.
        _indicesLocx.add(new TableInfo.Index("index_locx_lat_lng_loc_at", true, Arrays.asList("lat","lng","loc_at")));
        final TableInfo _infoLocx = new TableInfo("locx", _columnsLocx, _foreignKeysLocx, _indicesLocx);
        final TableInfo _existingLocx = TableInfo.read(_db, "locx");
        if (! _infoLocx.equals(_existingLocx)) {
          throw new IllegalStateException("Migration didn't properly handle locx(io.vallelin.persistence.db.entity.LocXEntity).\n"
                  + " Expected:\n" + _infoLocx + "\n"
                  + " Found:\n" + _existingLocx);
        }
        // Expected shape of batch. All seventeen columns are marked not-null, matching its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsBatch = new HashMap<String, TableInfo.Column>(17);
        _columnsBatch.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBatch.put("provider", new TableInfo.Column("provider", "TEXT", true, 0));
        _columnsBatch.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsBatch.put("elapsed_realtime_nanos", new TableInfo.Column("elapsed_realtime_nanos", "INTEGER", true, 0));
        _columnsBatch.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsBatch.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsBatch.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0));
        _columnsBatch.put("speed", new TableInfo.Column("speed", "REAL", true, 0));
        _columnsBatch.put("bearing", new TableInfo.Column("bearing", "REAL", true, 0));
        _columnsBatch.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0));
        _columnsBatch.put("can_transmit", new TableInfo.Column("can_transmit", "INTEGER", true, 0));
        _columnsBatch.put("model", new TableInfo.Column("model", "TEXT", true, 0));
        _columnsBatch.put("sdk_version", new TableInfo.Column("sdk_version", "TEXT", true, 0));
        _columnsBatch.put("ad_id", new TableInfo.Column("ad_id", "TEXT", true, 0));
        _columnsBatch.put("vert_acc", new TableInfo.Column("vert_acc", "REAL", true, 0));
        _columnsBatch.put("platform", new TableInfo.Column("platform", "TEXT", true, 0));
        _columnsBatch.put("os_version", new TableInfo.Column("os_version", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatch = new HashSet<TableInfo.Index>(2);
        _indicesBatch.add(new TableInfo.Index("index_batch_time", false, Arrays.asList("time")));
        // The column order time, longitude, latitude must match the CREATE INDEX exactly.
        _indicesBatch.add(new TableInfo.Index("index_batch_time_longitude_latitude", false, Arrays.asList("time","longitude","latitude")));
        final TableInfo _infoBatch = new TableInfo("batch", _columnsBatch, _foreignKeysBatch, _indicesBatch);
        final TableInfo _existingBatch = TableInfo.read(_db, "batch");
        if (! _infoBatch.equals(_existingBatch)) {
          throw new IllegalStateException("Migration didn't properly handle batch(io.vallelin.persistence.db.entity.BatchEntity).\n"
                  + " Expected:\n" + _infoBatch + "\n"
                  + " Found:\n" + _existingBatch);
        }
        // Expected shape of bcapture: thirteen not-null columns and three non-unique indexes.
        final HashMap<String, TableInfo.Column> _columnsBcapture = new HashMap<String, TableInfo.Column>(13);
        _columnsBcapture.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBcapture.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 0));
        _columnsBcapture.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0));
        _columnsBcapture.put("major", new TableInfo.Column("major", "TEXT", true, 0));
        _columnsBcapture.put("minor", new TableInfo.Column("minor", "TEXT", true, 0));
        _columnsBcapture.put("mumm", new TableInfo.Column("mumm", "TEXT", true, 0));
        _columnsBcapture.put("distance", new TableInfo.Column("distance", "REAL", true, 0));
        _columnsBcapture.put("bluetooth_name", new TableInfo.Column("bluetooth_name", "TEXT", true, 0));
        _columnsBcapture.put("locationTime", new TableInfo.Column("locationTime", "INTEGER", true, 0));
        _columnsBcapture.put("scannedAt", new TableInfo.Column("scannedAt", "INTEGER", true, 0));
        _columnsBcapture.put("layout_name", new TableInfo.Column("layout_name", "TEXT", true, 0));
        _columnsBcapture.put("rssi", new TableInfo.Column("rssi", "INTEGER", true, 0));
        _columnsBcapture.put("hasLocation", new TableInfo.Column("hasLocation", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBcapture = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBcapture = new HashSet<TableInfo.Index>(3);
        _indicesBcapture.add(new TableInfo.Index("index_bcapture_locationTime", false, Arrays.asList("locationTime")));
        _indicesBcapture.add(new TableInfo.Index("index_bcapture_uuid_major_minor", false, Arrays.asList("uuid","major","minor")));
        // The four-column index also lists its columns in creation order, mac_address first.
        _indicesBcapture.add(new TableInfo.Index("index_bcapture_mac_address_uuid_major_minor", false, Arrays.asList("mac_address","uuid","major","minor")));
        final TableInfo _infoBcapture = new TableInfo("bcapture", _columnsBcapture, _foreignKeysBcapture, _indicesBcapture);
        final TableInfo _existingBcapture = TableInfo.read(_db, "bcapture");
        if (! _infoBcapture.equals(_existingBcapture)) {
          throw new IllegalStateException("Migration didn't properly handle bcapture(io.vallelin.persistence.db.entity.BCaptureEntity).\n"
                  + " Expected:\n" + _infoBcapture + "\n"
                  + " Found:\n" + _existingBcapture);
        }
        // Expected shape of bcn_known. device_lat and device_lng are expected as TEXT, so a
        // migration that turned them into REAL would fail here.
        final HashMap<String, TableInfo.Column> _columnsBcnKnown = new HashMap<String, TableInfo.Column>(9);
        _columnsBcnKnown.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBcnKnown.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0));
        _columnsBcnKnown.put("major", new TableInfo.Column("major", "TEXT", true, 0));
        _columnsBcnKnown.put("minor", new TableInfo.Column("minor", "TEXT", true, 0));
        _columnsBcnKnown.put("isLocal", new TableInfo.Column("isLocal", "INTEGER", true, 0));
        _columnsBcnKnown.put("hasThree", new TableInfo.Column("hasThree", "INTEGER", true, 0));
        _columnsBcnKnown.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsBcnKnown.put("device_lat", new TableInfo.Column("device_lat", "TEXT", true, 0));
        _columnsBcnKnown.put("device_lng", new TableInfo.Column("device_lng", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBcnKnown = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBcnKnown = new HashSet<TableInfo.Index>(2);
        // Unique flag true, matching the CREATE UNIQUE INDEX on uuid, major and minor.
        _indicesBcnKnown.add(new TableInfo.Index("index_bcn_known_uuid_major_minor", true, Arrays.asList("uuid","major","minor")));
        _indicesBcnKnown.add(new TableInfo.Index("index_bcn_known_hasThree", false, Arrays.asList("hasThree")));
        final TableInfo _infoBcnKnown = new TableInfo("bcn_known", _columnsBcnKnown, _foreignKeysBcnKnown, _indicesBcnKnown);
        final TableInfo _existingBcnKnown = TableInfo.read(_db, "bcn_known");
        if (! _infoBcnKnown.equals(_existingBcnKnown)) {
          throw new IllegalStateException("Migration didn't properly handle bcn_known(io.vallelin.persistence.db.entity.BcnKnownEntity).\n"
                  + " Expected:\n" + _infoBcnKnown + "\n"
                  + " Found:\n" + _existingBcnKnown);
        }
        // Expected shape of tech_signal: eighteen not-null columns, with beaconType indexed on its
        // own.
        final HashMap<String, TableInfo.Column> _columnsTechSignal = new HashMap<String, TableInfo.Column>(18);
        _columnsTechSignal.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTechSignal.put("mac", new TableInfo.Column("mac", "TEXT", true, 0));
        _columnsTechSignal.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsTechSignal.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsTechSignal.put("tech", new TableInfo.Column("tech", "TEXT", true, 0));
        _columnsTechSignal.put("rssi", new TableInfo.Column("rssi", "INTEGER", true, 0));
        _columnsTechSignal.put("loc_at", new TableInfo.Column("loc_at", "INTEGER", true, 0));
        _columnsTechSignal.put("scan_record", new TableInfo.Column("scan_record", "TEXT", true, 0));
        _columnsTechSignal.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsTechSignal.put("major_device_class", new TableInfo.Column("major_device_class", "INTEGER", true, 0));
        _columnsTechSignal.put("device_class", new TableInfo.Column("device_class", "INTEGER", true, 0));
        _columnsTechSignal.put("connected_profiles", new TableInfo.Column("connected_profiles", "TEXT", true, 0));
        _columnsTechSignal.put("isCharging", new TableInfo.Column("isCharging", "INTEGER", true, 0));
        _columnsTechSignal.put("activity", new TableInfo.Column("activity", "INTEGER", true, 0));
        _columnsTechSignal.put("activityConfidence", new TableInfo.Column("activityConfidence", "INTEGER", true, 0));
        _columnsTechSignal.put("transitionActivity", new TableInfo.Column("transitionActivity", "INTEGER", true, 0));
        _columnsTechSignal.put("transitionType", new TableInfo.Column("transitionType", "INTEGER", true, 0));
        _columnsTechSignal.put("beaconType", new TableInfo.Column("beaconType", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTechSignal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTechSignal = new HashSet<TableInfo.Index>(4);
        _indicesTechSignal.add(new TableInfo.Index("index_tech_signal_time", false, Arrays.asList("time")));
        _indicesTechSignal.add(new TableInfo.Index("index_tech_signal_loc_at", false, Arrays.asList("loc_at")));
        // The six-column unique index must keep the column order mac, name, time, tech, rssi,
        // loc_at to match.
        _indicesTechSignal.add(new TableInfo.Index("index_tech_signal_mac_name_time_tech_rssi_loc_at", true, Arrays.asList("mac","name","time","tech","rssi","loc_at")));
        _indicesTechSignal.add(new TableInfo.Index("index_tech_signal_beaconType", false, Arrays.asList("beaconType")));
        final TableInfo _infoTechSignal = new TableInfo("tech_signal", _columnsTechSignal, _foreignKeysTechSignal, _indicesTechSignal);
        final TableInfo _existingTechSignal = TableInfo.read(_db, "tech_signal");
        if (! _infoTechSignal.equals(_existingTechSignal)) {
          throw new IllegalStateException("Migration didn't properly handle tech_signal(io.vallelin.persistence.db.entity.XTechSignalEntity).\n"
                  + " Expected:\n" + _infoTechSignal + "\n"
                  + " Found:\n" + _existingTechSignal);
        }
        // Expected shape of signal, ten columns.
        final HashMap<String, TableInfo.Column> _columnsSignal = new HashMap<String, TableInfo.Column>(10);
        _columnsSignal.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSignal.put("mac", new TableInfo.Column("mac", "TEXT", true, 0));
        _columnsSignal.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsSignal.put("tech", new TableInfo.Column("tech", "TEXT", true, 0));
        _columnsSignal.put("rssi", new TableInfo.Column("rssi", "INTEGER", true, 0));
        _columnsSignal.put("loc_at", new TableInfo.Column("loc_at", "INTEGER", true, 0));
        _columnsSignal.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsSignal.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        _columnsSignal.put("start_run_time", new TableInfo.Column("start_run_time", "INTEGER", true, 0));
        // horizontal_accuracy is the one nullable column here, so its flag is false.
        _columnsSignal.put("horizontal_accuracy", new TableInfo.Column("horizontal_accuracy", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSignal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSignal = new HashSet<TableInfo.Index>(3);
        _indicesSignal.add(new TableInfo.Index("index_signal_loc_at", false, Arrays.asList("loc_at")));
        // Unique over four columns, rssi not among them, mirroring the CREATE statement.
        _indicesSignal.add(new TableInfo.Index("index_signal_mac_name_tech_loc_at", true, Arrays.asList("mac","name","tech","loc_at")));
        _indicesSignal.add(new TableInfo.Index("index_signal_start_run_time", false, Arrays.asList("start_run_time")));
        final TableInfo _infoSignal = new TableInfo("signal", _columnsSignal, _foreignKeysSignal, _indicesSignal);
        final TableInfo _existingSignal = TableInfo.read(_db, "signal");
        if (! _infoSignal.equals(_existingSignal)) {
          throw new IllegalStateException("Migration didn't properly handle signal(io.vallelin.persistence.db.entity.SignalEntity).\n"
                  + " Expected:\n" + _infoSignal + "\n"
                  + " Found:\n" + _existingSignal);
        }
        // Expected shape of work_report. The map is keyed by name, so the unusual position of id
        // does not matter for the comparison.
        final HashMap<String, TableInfo.Column> _columnsWorkReport = new HashMap<String, TableInfo.Column>(6);
        _columnsWorkReport.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsWorkReport.put("tag", new TableInfo.Column("tag", "TEXT", true, 0));
        _columnsWorkReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWorkReport.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0));
        _columnsWorkReport.put("day_month_year", new TableInfo.Column("day_month_year", "TEXT", true, 0));
        _columnsWorkReport.put("total_sent", new TableInfo.Column("total_sent", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkReport = new HashSet<TableInfo.Index>(3);
        _indicesWorkReport.add(new TableInfo.Index("index_work_report_time", false, Arrays.asList("time")));
        _indicesWorkReport.add(new TableInfo.Index("index_work_report_time_tag", false, Arrays.asList("time","tag")));
        _indicesWorkReport.add(new TableInfo.Index("index_work_report_duration_millis", false, Arrays.asList("duration_millis")));
        final TableInfo _infoWorkReport = new TableInfo("work_report", _columnsWorkReport, _foreignKeysWorkReport, _indicesWorkReport);
        final TableInfo _existingWorkReport = TableInfo.read(_db, "work_report");
        if (! _infoWorkReport.equals(_existingWorkReport)) {
          throw new IllegalStateException("Migration didn't properly handle work_report(io.vallelin.persistence.db.entity.WorkReportEntity).\n"
                  + " Expected:\n" + _infoWorkReport + "\n"
                  + " Found:\n" + _existingWorkReport);
        }
        // Expected shape of geofence.
        final HashMap<String, TableInfo.Column> _columnsGeofence = new HashMap<String, TableInfo.Column>(8);
        // Primary-key position 1 on a TEXT column matches PRIMARY KEY(`requestId`) in the CREATE
        // statement.
        _columnsGeofence.put("requestId", new TableInfo.Column("requestId", "TEXT", true, 1));
        _columnsGeofence.put("transitions", new TableInfo.Column("transitions", "TEXT", true, 0));
        _columnsGeofence.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsGeofence.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        _columnsGeofence.put("radius", new TableInfo.Column("radius", "REAL", true, 0));
        _columnsGeofence.put("notificationResponsiveness", new TableInfo.Column("notificationResponsiveness", "INTEGER", true, 0));
        _columnsGeofence.put("expirationDuration", new TableInfo.Column("expirationDuration", "INTEGER", true, 0));
        _columnsGeofence.put("loiteringDelay", new TableInfo.Column("loiteringDelay", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofence = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set, because geofence defines no secondary indexes. Adding one to the
        // table alone would break the comparison.
        final HashSet<TableInfo.Index> _indicesGeofence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeofence = new TableInfo("geofence", _columnsGeofence, _foreignKeysGeofence, _indicesGeofence);
        final TableInfo _existingGeofence = TableInfo.read(_db, "geofence");
        if (! _infoGeofence.equals(_existingGeofence)) {
          throw new IllegalStateException("Migration didn't properly handle geofence(io.vallelin.persistence.db.entity.GeoFenceEntity).\n"
                  + " Expected:\n" + _infoGeofence + "\n"
                  + " Found:\n" + _existingGeofence);
        }
        // Expected shape of activity_recog, with five single-column indexes.
        final HashMap<String, TableInfo.Column> _columnsActivityRecog = new HashMap<String, TableInfo.Column>(6);
        _columnsActivityRecog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsActivityRecog.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsActivityRecog.put("elapsed_time", new TableInfo.Column("elapsed_time", "INTEGER", true, 0));
        // most_probable is expected to be nullable. Every other activity_recog column is not-null.
        _columnsActivityRecog.put("most_probable", new TableInfo.Column("most_probable", "TEXT", false, 0));
        _columnsActivityRecog.put("probable_activities", new TableInfo.Column("probable_activities", "TEXT", true, 0));
        _columnsActivityRecog.put("detection_time", new TableInfo.Column("detection_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityRecog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityRecog = new HashSet<TableInfo.Index>(5);
        _indicesActivityRecog.add(new TableInfo.Index("index_activity_recog_created_at", false, Arrays.asList("created_at")));
        _indicesActivityRecog.add(new TableInfo.Index("index_activity_recog_most_probable", false, Arrays.asList("most_probable")));
        _indicesActivityRecog.add(new TableInfo.Index("index_activity_recog_probable_activities", false, Arrays.asList("probable_activities")));
        _indicesActivityRecog.add(new TableInfo.Index("index_activity_recog_detection_time", false, Arrays.asList("detection_time")));
        _indicesActivityRecog.add(new TableInfo.Index("index_activity_recog_elapsed_time", false, Arrays.asList("elapsed_time")));
        final TableInfo _infoActivityRecog = new TableInfo("activity_recog", _columnsActivityRecog, _foreignKeysActivityRecog, _indicesActivityRecog);
        final TableInfo _existingActivityRecog = TableInfo.read(_db, "activity_recog");
        if (! _infoActivityRecog.equals(_existingActivityRecog)) {
          throw new IllegalStateException("Migration didn't properly handle activity_recog(io.vallelin.persistence.db.entity.ActivityRecognitionEntity).\n"
                  + " Expected:\n" + _infoActivityRecog + "\n"
                  + " Found:\n" + _existingActivityRecog);
        }
        // Expected shape of activity_transition: three columns and two indexes.
        final HashMap<String, TableInfo.Column> _columnsActivityTransition = new HashMap<String, TableInfo.Column>(3);
        _columnsActivityTransition.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsActivityTransition.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsActivityTransition.put("transition_EVENTS", new TableInfo.Column("transition_EVENTS", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityTransition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityTransition = new HashSet<TableInfo.Index>(2);
        _indicesActivityTransition.add(new TableInfo.Index("index_activity_transition_created_at", false, Arrays.asList("created_at")));
        _indicesActivityTransition.add(new TableInfo.Index("index_activity_transition_transition_EVENTS", false, Arrays.asList("transition_EVENTS")));
        final TableInfo _infoActivityTransition = new TableInfo("activity_transition", _columnsActivityTransition, _foreignKeysActivityTransition, _indicesActivityTransition);
        final TableInfo _existingActivityTransition = TableInfo.read(_db, "activity_transition");
        if (! _infoActivityTransition.equals(_existingActivityTransition)) {
          throw new IllegalStateException("Migration didn't properly handle activity_transition(io.vallelin.persistence.db.entity.ActivityTransitionEntity).\n"
                  + " Expected:\n" + _infoActivityTransition + "\n"
                  + " Found:\n" + _existingActivityTransition);
        }
        // Expected shape of event_entity. Its id is listed last here as in the CREATE statement,
        // but matching is by name.
        final HashMap<String, TableInfo.Column> _columnsEventEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsEventEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsEventEntity.put("tag", new TableInfo.Column("tag", "TEXT", true, 0));
        _columnsEventEntity.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0));
        _columnsEventEntity.put("day_month_year", new TableInfo.Column("day_month_year", "TEXT", true, 0));
        _columnsEventEntity.put("total_sent", new TableInfo.Column("total_sent", "INTEGER", true, 0));
        _columnsEventEntity.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        _columnsEventEntity.put("generic", new TableInfo.Column("generic", "TEXT", true, 0));
        _columnsEventEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventEntity = new HashSet<TableInfo.Index>(3);
        _indicesEventEntity.add(new TableInfo.Index("index_event_entity_time", false, Arrays.asList("time")));
        _indicesEventEntity.add(new TableInfo.Index("index_event_entity_time_tag", false, Arrays.asList("time","tag")));
        _indicesEventEntity.add(new TableInfo.Index("index_event_entity_duration_millis", false, Arrays.asList("duration_millis")));
        final TableInfo _infoEventEntity = new TableInfo("event_entity", _columnsEventEntity, _foreignKeysEventEntity, _indicesEventEntity);
        final TableInfo _existingEventEntity = TableInfo.read(_db, "event_entity");
        if (! _infoEventEntity.equals(_existingEventEntity)) {
          throw new IllegalStateException("Migration didn't properly handle event_entity(io.vallelin.persistence.db.entity.EventEntity).\n"
                  + " Expected:\n" + _infoEventEntity + "\n"
                  + " Found:\n" + _existingEventEntity);
        }
      }
    }, "9efea489c3f1a4aefa8ea5696fea418e", "b74a529b0a36a714d21509e6447aed54");
    // The helper configuration carries the application context, the file name from the Room
    // configuration, and the RoomOpenHelper callback built above. A null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the actual SQLite open-helper
    // implementation is chosen by whoever built the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Builds the tracker that maps writes on these tables to observer notifications.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // A table left out of this list would still be readable and writable, but observers of it
    // would never be notified of changes. The list matches the thirteen tables in createAllTables.
    return new InvalidationTracker(this, "apicall","visual_locx","locx","batch","bcapture","bcn_known","tech_signal","signal","work_report","geofence","activity_recog","activity_transition","event_entity");
  }

  /**
   * Empties every data table but keeps the schema and room_master_table. Throws if called on the
   * main thread.
   */
  @Override
  public void clearAllTables() {
    // The check runs before any database work, so a main-thread call fails without touching data.
    super.assertNotMainThread();
    // Opens, or creates and migrates, the database if needed. That opening step can also throw
    // before the transaction begins.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The base-class transaction lets Room's invalidation tracking see the deletes as one change
      // set.
      super.beginTransaction();
      // No table declares foreign keys, so the order of these DELETE statements has no constraint
      // effect. DELETE does not reset sqlite_sequence, so for example a table whose last id was 5
      // gets id 6 on its next insert.
      _db.execSQL("DELETE FROM `apicall`");
      _db.execSQL("DELETE FROM `visual_locx`");
      _db.execSQL("DELETE FROM `locx`");
      _db.execSQL("DELETE FROM `batch`");
      _db.execSQL("DELETE FROM `bcapture`");
      _db.execSQL("DELETE FROM `bcn_known`");
      _db.execSQL("DELETE FROM `tech_signal`");
      _db.execSQL("DELETE FROM `signal`");
      _db.execSQL("DELETE FROM `work_report`");
      _db.execSQL("DELETE FROM `geofence`");
      _db.execSQL("DELETE FROM `activity_recog`");
      _db.execSQL("DELETE FROM `activity_transition`");
      _db.execSQL("DELETE FROM `event_entity`");
      // Marks success only after all thirteen deletes. If any delete throws, the transaction ends
      // without this mark and SQLite rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction is always closed before the cleanup
      // that follows.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages into the main file, so the VACUUM below works on
      // current content. The returned cursor is closed at once because only the side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had opened an outer one, the
      // reclaim is skipped and the deletes stay pending within the caller's transaction.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the space freed by the deletes is given back instead of being kept
        // as free pages.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * All thirteen accessors use double-checked locking. A volatile read returns the cached DAO
   * without locking; otherwise the lock on this database object is taken, the field is checked
   * again, and the DAO is built at most once there.
   */
  @Override
  public ApiCallDao apiCallDao() {
    // Fast path: after the first call this returns without entering the lock.
    if (_apiCallDao != null) {
      return _apiCallDao;
    } else {
      // Locks on the database instance itself, so all thirteen accessors share one monitor. A slow
      // first build of one DAO briefly delays first calls to the others.
      synchronized(this) {
        // The second check keeps two threads that both saw null before the lock from each creating
        // an instance.
        if(_apiCallDao == null) {
          // The DAO receives this database, so it runs its queries through the same open helper
          // and invalidation tracker.
          _apiCallDao = new ApiCallDao_Impl(this);
        }
        return _apiCallDao;
      }
    }
  }

  /**
   * Same lazy pattern as apiCallDao, caching into _visualLocXDao.
   */
  @Override
  public VisualLocXDao visualLocXDao() {
    if (_visualLocXDao != null) {
      return _visualLocXDao;
    } else {
      synchronized(this) {
        if(_visualLocXDao == null) {
          _visualLocXDao = new VisualLocXDao_Impl(this);
        }
        return _visualLocXDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching into _locXDao.
   */
  @Override
  public LocXDao locXDao() {
    if (_locXDao != null) {
      return _locXDao;
    } else {
      synchronized(this) {
        if(_locXDao == null) {
          _locXDao = new LocXDao_Impl(this);
        }
        return _locXDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching into _batchDao.
   */
  @Override
  public BatchDao batchDao() {
    if (_batchDao != null) {
      return _batchDao;
    } else {
      synchronized(this) {
        if(_batchDao == null) {
          _batchDao = new BatchDao_Impl(this);
        }
        return _batchDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching into _bCaptureDao.
   */
  @Override
  public BCaptureDao bCaptureDao() {
    if (_bCaptureDao != null) {
      return _bCaptureDao;
    } else {
      synchronized(this) {
        if(_bCaptureDao == null) {
          _bCaptureDao = new BCaptureDao_Impl(this);
        }
        return _bCaptureDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching into _bcnKnownDao.
   */
  @Override
  public BcnKnownDao bcnKnownDao() {
    if (_bcnKnownDao != null) {
      return _bcnKnownDao;
    } else {
      synchronized(this) {
        if(_bcnKnownDao == null) {
          _bcnKnownDao = new BcnKnownDao_Impl(this);
        }
        return _bcnKnownDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching into _xTechSignalDao.
   */
  @Override
  public XTechSignalDao xTechSignalDao() {
    if (_xTechSignalDao != null) {
      return _xTechSignalDao;
    } else {
      synchronized(this) {
        if(_xTechSignalDao == null) {
          _xTechSignalDao = new XTechSignalDao_Impl(this);
        }
        return _xTechSignalDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching into _signalDao.
   */
  @Override
  public SignalDao signalDao() {
    if (_signalDao != null) {
      return _signalDao;
    } else {
      synchronized(this) {
        if(_signalDao == null) {
          _signalDao = new SignalDao_Impl(this);
        }
        return _signalDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching into _workReportDao.
   */
  @Override
  public WorkReportDao workReportDao() {
    if (_workReportDao != null) {
      return _workReportDao;
    } else {
      synchronized(this) {
        if(_workReportDao == null) {
          _workReportDao = new WorkReportDao_Impl(this);
        }
        return _workReportDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching into _geofenceDao.
   */
  @Override
  public GeofenceDao geofenceDao() {
    if (_geofenceDao != null) {
      return _geofenceDao;
    } else {
      synchronized(this) {
        if(_geofenceDao == null) {
          _geofenceDao = new GeofenceDao_Impl(this);
        }
        return _geofenceDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching into _activityRecognitionDao.
   */
  @Override
  public ActivityRecognitionDao activityRecognitionDao() {
    if (_activityRecognitionDao != null) {
      return _activityRecognitionDao;
    } else {
      synchronized(this) {
        if(_activityRecognitionDao == null) {
          _activityRecognitionDao = new ActivityRecognitionDao_Impl(this);
        }
        return _activityRecognitionDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching into _activityTransitionDao.
   */
  @Override
  public ActivityTransitionDao activityTransitionDao() {
    if (_activityTransitionDao != null) {
      return _activityTransitionDao;
    } else {
      synchronized(this) {
        if(_activityTransitionDao == null) {
          _activityTransitionDao = new ActivityTransitionDao_Impl(this);
        }
        return _activityTransitionDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching into _eventDao. A value written to that public field from outside
   * is returned as is by the fast path.
   */
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }
}
