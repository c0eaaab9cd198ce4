package io.vallelin.tracking.persistence

import androidx.room.Room
import io.vallelin.persistence.AppDatabase
import io.vallelin.persistence.db.entity.BcnKnownEntity
import io.vallelin.persistence.db.entity.EventEntity
import io.vallelin.persistence.db.entity.LocXEntity
import io.vallelin.persistence.db.entity.SignalEntity
import io.vallelin.persistence.db.entity.WorkReportEntity
import io.vallelin.persistence.db.entity.XTechSignalEntity
import io.vallelin.persistence.insertRow
import io.vallelin.persistence.io
import io.vallelin.tracking.core.events.db.entity.AggregationEntity
import io.vallelin.tracking.core.events.db.entity.AppInfoEventEntity
import io.vallelin.tracking.core.events.db.entity.JobInfoEntity
import io.vallelin.tracking.core.events.db.entity.LocationEventEntity
import io.vallelin.tracking.core.events.db.entity.PowerEventEntity
import io.vallelin.tracking.core.events.db.entity.SignalEventEntity
import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.persistence.db.TrackingDatabase
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseCleanupTest {

    private val now = System.currentTimeMillis()
    private val old = now - TimeUnit.DAYS.toMillis(3)

    private fun TrackingDatabase.insertRowsCreatedAt(t: Long) {
        simpleEventDao().insertOrReplace(SimpleEventEntity(createdAt = t, eventName = "IN_MEMORY"))
        powerEventDao().insertOrReplace(PowerEventEntity(createdAt = t))
        locationEventDao().insertOrReplace(LocationEventEntity(createdAt = t, locTime = t))
        signalEventDao().insertOrReplace(SignalEventEntity(createdAt = t))
        appInfoEventDao().insertOrReplace(AppInfoEventEntity(createdAt = t, id = 0))
        aggregationDao().insertOrReplace(AggregationEntity(createdAt = t, eventName = "E$t"))
        jobInfoDao().insertOrReplace(JobInfoEntity(createdAt = t, jobId = t.toInt()))
    }

    @Test
    fun rowsOlderThanTheLimitLeaveBothDatabases() = io {
        val app = RuntimeEnvironment.getApplication()
        val tracking = Room.inMemoryDatabaseBuilder(app, TrackingDatabase::class.java).build()
        tracking.insertRowsCreatedAt(old)
        tracking.insertRowsCreatedAt(now)
        tracking.deleteAllRowsFromAllTablesWithCreatedAtBefore(now - 1000)
        assertEquals(List(7) { 1 }, tracking.allDaos().map { it.countTotalInTable() })
        tracking.insertRowsCreatedAt(old)
        tracking.deleteAllRowsFromAllTablesOlderThanDaysAgo(1)
        assertEquals(List(7) { 1 }, tracking.allDaos().map { it.countTotalInTable() })

        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        val sql = db.openHelper.writableDatabase
        for (t in listOf(old, now)) {
            sql.insertRow("locx", LocXEntity(createdAt = t, loc_at = t))
            sql.insertRow("tech_signal", XTechSignalEntity(time = t, connectedProfiles = listOf(1, 2)))
            sql.insertRow("signal", SignalEntity(loc_at = t))
            sql.insertRow("work_report", WorkReportEntity(time = t))
            sql.insertRow("bcn_known", BcnKnownEntity(uuid = "u$t", updatedAt = t))
            sql.insertRow("event_entity", EventEntity(time = t))
        }
        val cut = now - 1000
        db.locXDao().deleteLocXEntitiesOlderThan(cut)
        db.xTechSignalDao().deleteTechSignalsOlderThan(cut)
        db.signalDao().deleteSignalsOlderThan(cut)
        assertEquals(1, db.workReportDao().deleteWorkReportsOlderThan(cut))
        db.bcnKnownDao().deleteAllBefore(cut)
        db.eventDao().deleteWorkReportsOlderThan(cut)
        for (table in listOf("locx", "tech_signal", "signal", "work_report", "bcn_known", "event_entity")) {
            sql.query("SELECT COUNT(*) FROM $table WHERE 1 = ?", arrayOf(1)).use { c ->
                c.moveToFirst()
                assertEquals(table, 1, c.getInt(0))
            }
        }
        tracking.close()
        db.close()
    }
}
