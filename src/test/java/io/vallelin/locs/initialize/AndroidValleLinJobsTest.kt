package io.vallelin.locs.initialize

import android.app.AlarmManager
import android.app.Application
import android.app.JobSchedulerImpl
import android.app.job.JobInfo
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.SwitchPreference
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.cyledex.voicefx.AppHost
import com.cyledex.voicefx.AppRunner
import com.cyledex.voicefx.ConsentActivity
import com.cyledex.voicefx.ConsentPreferenceActivity
import com.cyledex.voicefx.ConsentPreferenceFragment
import com.cyledex.voicefx.R
import io.vallelin.consent.network.ConsentNetworkService
import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.locs.contextprovider.ContextProvider
import io.vallelin.locs.finder.EntityFinder
import io.vallelin.locs.initialize.debug.DebugCoordinates
import io.vallelin.locs.utils.MainConfigUtil
import io.vallelin.locs.work.workers.constraint.ConstraintWorkCoordinator
import io.vallelin.locs.work.workers.event.EventWork
import io.vallelin.persistence.db.entity.BCaptureEntity
import io.vallelin.persistence.db.entity.BatchEntity
import io.vallelin.persistence.db.entity.SignalEntity
import io.vallelin.persistence.insertRow
import io.vallelin.persistence.io
import io.vallelin.tracking.core.events.db.entity.SimpleEventEntity
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.xlog.CrashManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.vallelin.ValleLinBackend
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The io.vallelin SDK's jobs, each from the app's start as AppRunner and AppHost run it: the
 * manifest's ValleLinProvider, then the app, whose partner consent starts or stops the SDK.
 */
@RunWith(AppRunner::class)
class AndroidValleLinJobsTest {

    private val app: Context = org.robolectric.RuntimeEnvironment.getApplication()

    @Test
    fun providerStartsTheSdkServicesAndSchedulesNothingWhileDisabled() {
        AppHost()
        assertSame(app, ContextProvider.applicationContext)
        assertTrue(ConsentNetworkService.isInitialized())
        assertTrue(CrashManager.isInitialized)
        await { EntityFinder.initialized }
        assertNotNull(EntityFinder.getAppDatabase())
        assertNotNull(EntityFinder.getNetworkService())
        assertNull(EntityFinder.getEventServiceOrNull())
        assertFalse(AndroidValleLin.isEnabled(app))
        assertEquals(GetInitializationStatus.Status.NOT_INITIALIZED, status())
    }

    @Test
    fun partnerConsentSchedulesTheWorkWhichSendsEventsAndCapturesAndCleansOldRows() {
        val host = AppHost()
        await { EntityFinder.initialized }
        // The main configuration, where the SDK keeps it from the back end: it counts the in-memory events per day.
        MainConfigUtil.provideConfigSharedPrefs(app).edit().putString(MainConfigUtil.MAIN_CONFIG_KEY,
            """{"android":{"isLocal":false,"eventConfig":{"trackedAggregations":"IN_MEMORY"}}}""").commit()
        val db = EntityFinder.getAppDatabase().openHelper.writableDatabase
        val now = System.currentTimeMillis()
        db.insertRow("batch", BatchEntity(time = now, latitude = 52.52, longitude = 13.4))
        for (n in 1..3) db.insertRow("bcapture", BCaptureEntity(mac_address = "mac-$n", uuid = "uuid-$n", major = "1$n", minor = "2$n", rssi = -60 - n, locationTime = now, scannedAt = now))
        db.insertRow("signal", SignalEntity(mac = "D", loc_at = now - TimeUnit.DAYS.toMillis(30)))
        // Yesterday's in-memory event, as the tracker keeps it.
        io { TrackingDatabase.getInstance(app).simpleEventDao().insertOrReplace(SimpleEventEntity(createdAt = now - TimeUnit.DAYS.toMillis(1), eventName = "IN_MEMORY")) }

        host.startToMainScreen()
        assertTrue(AndroidValleLin.isEnabled(app))
        await { status() == GetInitializationStatus.Status.INITIALIZED }
        firePeriodicWork()
        await { backend.receivedOn("/prod/beacons").isNotEmpty() }
        val beacons = backend.receivedOn("/prod/beacons")[0].body
        assertTrue(beacons.contains("52.52"))
        for (n in 1..3) assertTrue(beacons.contains("\"mac_address\":\"mac-$n\",\"uuid\":\"uuid-$n\",\"major\":\"1$n\",\"minor\":\"2$n\""))
        for (n in 1..3) assertTrue(beacons.contains("\"rssi\":-6$n"))
        await { backend.receivedOn("/prod/events").any { it.body.contains("IN_MEMORY") } }
        // The work's end, so that none of it runs on into the next test.
        await { count(db, "signal") == 0 && count(db, "batch") == 0 && count(db, "bcapture") == 0 && ConstraintWorkCoordinator.lastRun != 0L }

        // With the back end out of reach, the event work still ends; the new day's count stays unsent for the next run.
        val tracking = TrackingDatabase.getInstance(app)
        io { tracking.simpleEventDao().insertOrReplace(SimpleEventEntity(createdAt = now - TimeUnit.DAYS.toMillis(2), eventName = "IN_MEMORY")) }
        backend.stop()
        try { EventWork(app).doWork() } finally { backend.start() }
        assertEquals(1, io { tracking.aggregationDao().loadUnsentEntities(10) }.size)
    }

    @Test
    fun anAppUpdateStoresTheAppInfoEventWhichTheNextWorkSendsOnce() {
        val host = AppHost()
        await { EntityFinder.initialized }
        MainConfigUtil.provideConfigSharedPrefs(app).edit().putString(MainConfigUtil.MAIN_CONFIG_KEY,
            """{"android":{"isLocal":false,"eventConfig":{"trackedEvents":"APP_INFO_ON_UPDATE"}}}""").commit()
        host.startToMainScreen()
        await { status() == GetInitializationStatus.Status.INITIALIZED }

        // The system tells the app that an update replaced its package.
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        val dao = TrackingDatabase.getInstance(app).appInfoEventDao()
        await { io { dao.loadAppInfoEventEntity() } != null }
        ConstraintWorkCoordinator.lastRun = 0
        firePeriodicWork()
        await { ConstraintWorkCoordinator.lastRun != 0L }
        assertTrue(io { dao.loadAppInfoEventEntity()!!.sent })
        EventWork(app).doWork()
        val sent = backend.receivedOn("/prod/events").filter { it.body.contains("APP_INFO_ON_UPDATE") }
        assertEquals(1, sent.size)
        assertTrue(sent[0].body.contains("\"target_sdk_version\":"))
        // Nothing is granted here: the empty list is sent as one, not as one empty name.
        assertTrue(sent[0].body.contains("\"permissions_granted\":[]"))
    }

    @Test
    fun switchingPartnersOffShutsTheSdkDownAndTheNextStartLeavesItIdle() {
        val host = AppHost()
        host.startToMainScreen()
        await { status() == GetInitializationStatus.Status.INITIALIZED }
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertNotNull(alarms.nextScheduledAlarm)

        // Settings, "Data settings": partners analytics off.
        host.launch(android.content.Intent(app, ConsentActivity::class.java))
        host.runUntil(ConsentActivity::class.java, 1000).findViewById<android.view.View>(R.id.tv_settings)!!.performClick()
        val consentPrefs = host.runUntil(ConsentPreferenceActivity::class.java, 1000)
        val fragment = consentPrefs.fragmentManager.findFragmentById(android.R.id.content) as ConsentPreferenceFragment
        (fragment.findPreference("consent_partners_analytics_value") as SwitchPreference).isChecked = false
        consentPrefs.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(android.R.id.button1)!!.performClick()
        host.step()

        await { !AndroidValleLin.isEnabled(app) && status() == GetInitializationStatus.Status.NOT_INITIALIZED }
        assertNull(alarms.nextScheduledAlarm)
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("xworkInfoTag").get().all { it.state.isFinished })

        host.restartProcess()
        await { EntityFinder.initialized }
        assertFalse(AndroidValleLin.isEnabled(app))
        assertEquals(GetInitializationStatus.Status.NOT_INITIALIZED, status())
    }

    @Test
    fun consentCallsAreAnsweredThroughTheBackEnd() = runBlocking {
        AppHost()
        // The device's advertising id, as the SDK keeps it.
        MainConfigUtil.provideConfigSharedPrefs(app).edit().putString(MainConfigUtil.GAID_KEY, "gaid-7").commit()
        AndroidValleLin.Debug.fakeConsentLocationWithCoordinates(app, DebugCoordinates(48.14, 11.58, "DE", "Bavaria"))

        val ui = AndroidValleLin.Coroutines.getRecommendedUiInfo(app)
        assertEquals("EU", ui.jurisdiction)
        assertEquals("EU", AndroidValleLin.Coroutines.getCurrentJurisdictionInfo(app).jurisdiction)
        val shown = ui.recommendedUiMetadataList!!
        assertTrue(AndroidValleLin.Coroutines.needsUserConsent(app, shown).needsConsent)
        assertNull(AndroidValleLin.Coroutines.submitConsent(app, shown, ConsentType.CONSENTED).throwable)
        assertTrue(backend.receivedOn("/prod/consent/update").last().body.contains("gaid-7"))
        // The submission read the statuses just before it sent; the SDK serves them from its cache for a while.
        Thread.sleep(MainConfigUtil.provideMainConfig(app).android.consentConfig.minDurationSinceConsentStatusesCallMillis + 1)
        val status = AndroidValleLin.Coroutines.getUserConsentStatuses(app).statuses!!.single()
        assertEquals(listOf(ConsentType.CONSENTED, "EU", ui.uiElementList), listOf(status.consentType, status.jurisdiction, status.uiElements))
        assertFalse(AndroidValleLin.Coroutines.needsUserConsent(app, shown).needsConsent)
    }

    @Test
    fun aFailedInitializationEnqueuesOneBasicWorkerWhichInitializesAndTheAlarmRunsTheConstraintWork() {
        val host = AppHost()
        await { EntityFinder.initialized }
        // The device's JobScheduler refuses the app's jobs, as it does once the app holds 100 of them:
        // the app's next start meets it.
        var full = true
        shadowOf(app as Application).setSystemService(Context.JOB_SCHEDULER_SERVICE, object : JobSchedulerImpl(app, null) {
            override fun schedule(job: JobInfo) = if (full) throw IllegalStateException(AndroidValleLinImpl.ERROR_MESSAGE_OVER_100_JOBS) else super.schedule(job)
        })
        host.restartProcess()
        val failures = AtomicInteger()
        repeat(2) { n ->
            AndroidValleLin.initialize(app, ResultCallback { if (it.throwable != null) failures.incrementAndGet() })
            await { failures.get() == n + 1 }
        }
        val basic = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(SingleInitWorkUtils.BASIC_INITIALIZATION_WORKER).get() }
        await { basic().isNotEmpty() }

        // Once the device takes jobs again, the basic worker initializes the SDK.
        full = false
        WorkManagerImpl.getInstance(app).startWork(basic().single().id.toString())
        val alarm = { shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .mapNotNull { it.operation?.let { operation -> shadowOf(operation).savedIntent } }.firstOrNull { it.action == NonWakeupAlarmReceiver.ACTION } }
        await { alarm() != null }
        // The alarm goes off and its receiver runs the constraint work.
        ConstraintWorkCoordinator.lastRun = 0
        app.sendBroadcast(alarm())
        shadowOf(Looper.getMainLooper()).idle()
        await { ConstraintWorkCoordinator.lastRun != 0L }
        assertEquals(1, basic().size)
    }

    /** JobScheduler fires the SDK's periodic job: WorkManager runs its ConstraintWorker. */
    private fun firePeriodicWork() {
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("periodic_UNCONSTRAINED").get().single()
        WorkManagerImpl.getInstance(app).startWork(work.id.toString())
    }

    private fun status() = runBlocking { AndroidValleLin.Coroutines.getInitializationStatus(app) }.status

    private fun count(db: androidx.sqlite.db.SupportSQLiteDatabase, table: String): Int =
        db.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    companion object {
        /** The SDK's back end for the whole run, at the address of the resource `base_api_url`. */
        val backend = ValleLinBackend(8088).apply { start() }
    }
}
