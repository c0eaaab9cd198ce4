package io.vallelin.tracking.events

import com.google.gson.JsonParser
import io.vallelin.networkmodule.network.NetworkService
import io.vallelin.networkmodule.network.NetworkServiceTest
import io.vallelin.persistence.io
import io.vallelin.tracking.core.events.db.entity.JobInfoEntity
import io.vallelin.tracking.core.events.db.entity.PowerEventEntity
import io.vallelin.tracking.core.events.db.entity.aggregation.PowerEventRateOfChangeEntity
import io.vallelin.tracking.core.events.models.types.AggregationName
import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.events.trackers.app.update.AppInfoHelper
import io.vallelin.tracking.events.trackers.jobinfo.JobInfoTracker
import io.vallelin.utils.android.persistence.SharedPreferencesImpl
import io.vallelin.utils.core.time.DateUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.vallelin.ValleLinBackend

@RunWith(RobolectricTestRunner::class)
class EventNetworkingTest {

    private val backend = ValleLinBackend(0).apply { start() }

    @After
    fun tearDown() {
        backend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val day = TimeUnit.DAYS.toMillis(1)
    private val now = System.currentTimeMillis()

    /** The event service as the SDK starts it, sending through the network module to the stand-in. */
    private fun startEventService(): EventService {
        val network = NetworkService.initializeIfNeeded(NetworkServiceTest.networkSettings(backend,
            SharedPreferencesImpl(app.getSharedPreferences("network", 0))), false)
        val pendingJob = JobInfoEntity(service = "app/.SyncJob", jobId = 7, createdAt = now - day)
        val settings = eventServiceSettings(emptyList(), EventApi(network.eventsRepository), listOf(pendingJob))
        return EventService.initialize(app, settings).also { service ->
            runBlocking { JobInfoTracker(app, 0, 0, settings.jobSchedulerHelperContract, service.trackingDatabase).startTracking() }
        }
    }

    @Test
    fun eventsAreAggregatedPerDayPostedAndMarkedAndAppAndJobInfoGoOnce() = io {
        val service = startEventService()
        val settings = service.eventServiceSettings
        val db = service.trackingDatabase
        listOf(now - 2 * day, now - 2 * day, now - day, now).forEach {
            db.simpleEventDao().insertOrReplace(SimpleEventEntity(createdAt = it, eventName = "IN_MEMORY", durationMillis = 10))
        }
        db.simpleEventDao().insertOrReplace(SimpleEventEntity(createdAt = now - day, eventName = "WIFI_SCAN_RESULT"))
        db.appInfoEventDao().insertOrReplace(AppInfoHelper(app, settings).buildAppInfoEventEntity("test", "install-1"))

        val errors = mutableListOf<Throwable>()
        repeat(2) {
            service.eventNetworkingContract.apply {
                sendTrackedAggregationsIfNeeded({}, { errors += it })
                sendAppInfoEventEntityIfNeeded({}, { errors += it })
                sendJobInfoEntitiesIfNeeded({}, { errors += it })
            }
        }
        assertEquals(listOf<Throwable>(), errors)

        val posts = backend.receivedOn("/dev/events").map { JsonParser.parseString(it.body).asJsonArray }
        assertEquals(3, posts.size)
        val aggregations = posts[0].map { it.asJsonObject }
            .associate { "${it["event_name"].asString} ${it["year_month_day"].asString}" to it["total"].asString }
        assertEquals(mapOf(
            "IN_MEMORY ${DateUtils.formatYearMonthDay(now - 2 * day)}" to "2",
            "IN_MEMORY ${DateUtils.formatYearMonthDay(now - day)}" to "1",
            "WIFI_SCAN_RESULT ${DateUtils.formatYearMonthDay(now - day)}" to "1"), aggregations)
        assertTrue(posts[0].all { it.asJsonObject["unique_id"].asString == "install-1" })
        assertEquals("APP_INFO_ON_UPDATE", posts[1].single().asJsonObject["event_name"].asString)
        assertEquals(7, posts[2].single().asJsonObject["job_id"].asInt)
        assertEquals(listOf(true, true, true), db.aggregationDao().loadEvents(10).map { it.sent })
        assertEquals(true, db.appInfoEventDao().loadAppInfoEventEntity()!!.sent)
        assertEquals(0, db.jobInfoDao().count())
    }

    @Test
    fun thePowerRateOfChangeIsReadFromThePowerEvents() = io {
        val service = startEventService()
        listOf(now - TimeUnit.HOURS.toMillis(1) to 80, now to 78).forEach { (at, percentage) ->
            service.trackingDatabase.powerEventDao().insertOrReplace(PowerEventEntity(createdAt = at, batteryPercentage = percentage))
        }
        val rates = service.eventNetworkingContract.loadAggregations(AggregationName.POWER_UPDATE_RATE_OF_CHANGE)
        assertEquals(listOf(-2.0), rates.map { (it as PowerEventRateOfChangeEntity).drainOverTime })
    }

    @Test
    fun aPostThatFailsLeavesTheAggregationsUnsentAndTheJobInfoStored() = io {
        val service = startEventService()
        val db = service.trackingDatabase
        db.simpleEventDao().insertOrReplace(SimpleEventEntity(createdAt = now - day, eventName = "IN_MEMORY"))
        backend.stop()

        val errors = mutableListOf<Throwable>()
        service.eventNetworkingContract.sendTrackedAggregationsIfNeeded({}, { errors += it })
        service.eventNetworkingContract.sendJobInfoEntitiesIfNeeded({}, { errors += it })

        assertEquals(2, errors.size)
        assertEquals(1, db.aggregationDao().loadUnsentEntities(10).size)
        assertEquals(1, db.jobInfoDao().count())
    }
}
