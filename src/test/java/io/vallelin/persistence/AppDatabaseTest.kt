package io.vallelin.persistence

import androidx.room.Room
import io.vallelin.persistence.core.models.impl.ActivityTransitionEventImpl
import io.vallelin.persistence.core.models.impl.DetectedActivityImpl
import io.vallelin.persistence.db.converters.DetectedActivityContractConverter
import io.vallelin.persistence.db.converters.TransitionEventContractConverter
import io.vallelin.persistence.db.entity.ApiCallEntity
import io.vallelin.persistence.db.entity.BCaptureEntity
import io.vallelin.persistence.db.entity.BatchEntity
import io.vallelin.persistence.db.entity.WorkReportEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun daoMembersThatCallersUseStoreAndReadBack() = io {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
        assertEquals("AppDatabase_Impl", db.javaClass.simpleName)
        val sql = db.openHelper.writableDatabase

        db.workReportDao().insert(WorkReportEntity(time = 1000, tag = "locs", durationMillis = 5))
        db.workReportDao().insert(WorkReportEntity(time = 3000, tag = "locs"))
        db.workReportDao().insert(WorkReportEntity(time = 4000, tag = "other"))
        assertEquals(3000L, db.workReportDao().loadMostRecentWorkReport("locs")!!.time)
        assertNull(db.workReportDao().loadMostRecentWorkReport("none"))

        listOf(ApiCallEntity("a", 10, dayMonthYear = "01-02-2026"), ApiCallEntity("b", 20, dayMonthYear = "01-02-2026"),
            ApiCallEntity("c", 30, dayMonthYear = "02-02-2026")).forEach { sql.insertRow("apicall", it) }
        assertEquals(2L, db.apiCallDao().countApiCallsForDate("01-02-2026"))
        val calls = db.apiCallDao().loadApiCallsForDate("01-02-2026", 1)
        assertEquals(1, calls.size)
        db.apiCallDao().deleteAll(calls)
        assertEquals(1L, db.apiCallDao().countApiCallsForDate("01-02-2026"))

        listOf(100L, 200L, 300L).forEach { sql.insertRow("batch", BatchEntity(time = it)) }
        val early = db.batchDao().loadBatchesEarlierThan(250, 10)
        assertEquals(listOf(100L, 200L), early.map { it.time })
        db.batchDao().deleteAll(early)
        assertEquals(1, db.batchDao().countBatches())

        listOf(100L, 100L, 300L).forEachIndexed { i, t ->
            sql.insertRow("bcapture", BCaptureEntity(mac_address = "m$i", locationTime = t))
        }
        assertEquals(3, db.bCaptureDao().countBCaptures())
        assertEquals(2, db.bCaptureDao().countBCapturesAtTime(100))
        db.bCaptureDao().deleteAll(db.bCaptureDao().loadBCapturesAtTime(100, 10))
        assertEquals(1, db.bCaptureDao().countBCaptures())
        db.close()
    }

    @Test
    fun storedActivitiesAndTransitionsReadBack() {
        val activity = DetectedActivityImpl(type = 3, confidence = 80)
        DetectedActivityContractConverter.apply {
            assertEquals(activity, jsonToActivity(activityToJson(activity)))
            assertEquals(listOf(activity), jsonToActivityList(activityListToJson(listOf(activity))))
        }
        val event = ActivityTransitionEventImpl(activityType = 7, transitionType = 1, elapsedRealtimeNanos = 123)
        TransitionEventContractConverter.apply {
            assertEquals(event, jsonToEvent(eventToJson(event)))
            assertEquals(listOf(event), jsonToEventList(eventListToJson(listOf(event))))
        }
    }
}
