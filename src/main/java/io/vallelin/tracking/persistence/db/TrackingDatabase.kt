/*
 * Defines the app's Room database over seven event and job tables and hands out one shared
 * instance. Callers get it through getInstance, which builds it on first use and stores it in
 * INSTANCE. allDaos gathers every table's DAO, so each cleanup method runs the same delete against
 * all tables in turn. The version is paired with destructive fallback, so a schema change with no
 * matching migration drops existing data.
 */
package io.vallelin.tracking.persistence.db

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import io.vallelin.tracking.core.events.db.TrackingDatabaseContract
import io.vallelin.tracking.core.events.db.dao.BaseDao
import io.vallelin.tracking.core.events.db.entity.AggregationEntity
import io.vallelin.tracking.core.events.db.entity.AppInfoEventEntity
import io.vallelin.tracking.core.events.db.entity.JobInfoEntity
import io.vallelin.tracking.core.events.db.entity.LocationEventEntity
import io.vallelin.tracking.core.events.db.entity.PowerEventEntity
import io.vallelin.tracking.core.events.db.entity.SignalEventEntity
import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.utils.core.time.DateUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Database(entities = [
    (SimpleEventEntity::class),
    (LocationEventEntity::class),
    (PowerEventEntity::class),
    (SignalEventEntity::class),
    (AppInfoEventEntity::class),
    (AggregationEntity::class),
    (JobInfoEntity::class)], version = 11102, exportSchema = true)

abstract class TrackingDatabase: RoomDatabase(), TrackingDatabaseContract {

    companion object {
        const val DATABASE_NAME = "basic-x-tracking-db"

        /**
         * Guards reads of INSTANCE; the getter below takes it on every access.
         */
        val mutex: Mutex = Mutex()

        // Reads are guarded by the mutex; writes go straight to the field.
        @VisibleForTesting
        @Volatile
        var INSTANCE: TrackingDatabase? = null
            get() = runBlocking {
                // runBlocking stalls the calling thread until the lock is free, so even a plain
                // read of INSTANCE can block.
                mutex.withLock { field }
            }

        /**
         * The class-level monitor keeps two threads from building separate databases; only the
         * first call builds, later ones return the stored instance.
         */
        fun getInstance(context: Context): TrackingDatabase =
            synchronized(TrackingDatabase::class.java) {
                // The application context keeps the database from holding on to a short-lived
                // caller such as an Activity.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    TrackingDatabase::class.java,
                    DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build()
                    .also {
                        INSTANCE = it
                    }
            }
    }

    /**
     * Builds a new list on each call; the cleanup methods below depend on it covering every table.
     */
    override fun allDaos(): List<BaseDao<*>> {
        return listOf(
            simpleEventDao(),
            locationEventDao(),
            powerEventDao(),
            signalEventDao(),
            appInfoEventDao(),
            aggregationDao(),
            jobInfoDao()
        )
    }

    /**
     * With daysAgo 7 the cutoff is now minus 604,800,000 ms, turned into a year-month-day string
     * before the DAOs compare against it.
     */
    override fun deleteAllRowsFromAllTablesOlderThanDaysAgo(daysAgo: Long) {
        val yearMonthDay = DateUtils
            .formatYearMonthDay(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))
        deleteAllRowsFromAllTablesOlderThanYearMonthDay(yearMonthDay)
    }

    /**
     * The deletes run one table after another with no shared transaction, so a failure partway
     * leaves earlier tables already pruned.
     */
    override fun deleteAllRowsFromAllTablesOlderThanYearMonthDay(yearMonthDay: String) {
        allDaos().forEach { dao ->
            dao.deleteEventsOlderThan(yearMonthDay)
        }
    }

    /**
     * Uses a raw time cutoff against each row's created-at value, with no conversion to a date
     * string.
     */
    override fun deleteAllRowsFromAllTablesWithCreatedAtBefore(time: Long) {
        allDaos().forEach { dao ->
            dao.deleteRowsCreatedAtBefore(time)
        }
    }

}
