package io.vallelin.networkmodule.network

import io.vallelin.networkmodule.core.data.OkHttpTimeouts
import io.vallelin.networkmodule.core.interceptors.GzipRequestInterceptor
import io.vallelin.networkmodule.network.modules.LibraryModule
import io.vallelin.utils.android.persistence.SharedPreferencesImpl
import io.vallelin.utils.logging.androidUtilitiesCore
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.vallelin.ValleLinBackend
import java.io.File

/** The network service of the io.vallelin SDK against the back-end stand-in on this machine. */
@RunWith(RobolectricTestRunner::class)
class NetworkServiceTest {

    private val backend = ValleLinBackend(0).apply { start() }

    @After
    fun tearDown() {
        LibraryModule.INSTANCE = null
        System.clearProperty("vallelin.mainConfig")
        backend.stop()
    }

    @Test
    fun startsAndUploadsThroughEachApi() {
        val mainConfig = File.createTempFile("mainConfig", ".json").apply { writeText("""{"android":{"stage":"qa","eventConfig":{"enabled":true}}}""") }
        System.setProperty("vallelin.mainConfig", mainConfig.path)
        val prefs = SharedPreferencesImpl(RuntimeEnvironment.getApplication().getSharedPreferences("network", 0))

        val service = NetworkService.initializeIfNeeded(networkSettings(backend, prefs), false)

        assertSame(service, NetworkService.get())
        assertTrue(service.eventsRepository.sendEvents(listOf(mapOf("event" to "power"))))
        assertTrue(service.locationsRepository.sendLocations(listOf(mapOf("lat" to 1.5))))
        assertTrue(service.beaconRepository.sendBeacons(listOf(mapOf("uuid" to "b1"))))
        assertTrue(service.signalFrameRepository.sendSignalFrames(listOf(mapOf("bssid" to "w1"))))
        assertEquals("127.0.0.1", service.ipv4Repository.getIpv4())
        assertEquals("127.0.0.1", service.ipv4Repository.getIpv4())
        assertEquals(1, backend.receivedOn("/ipv4/").size)
        assertEquals("qa", service.settingRepository.fetchMainConfig()!!.android.stage)
        // Kept as served, with the members that only the SDK's newer form reads.
        assertTrue(prefs.getString("mainConfig", null)!!.contains(""""eventConfig":{"enabled":true}"""))
        assertEquals("""[{"event":"power"}]""", backend.receivedOn("/dev/events").single().body)
        assertEquals("""[{"lat":1.5}]""", backend.receivedOn("/dev/locations").single().body)
        assertEquals("""[{"uuid":"b1"}]""", backend.receivedOn("/dev/beacons").single().body)
        assertEquals("""[{"bssid":"w1"}]""", backend.receivedOn("/observation/signal-frames").single().body)
        assertEquals("key", backend.receivedOn("/dev/events").single().headers["x-api-key"])
    }

    companion object {

        /** Sends the SDK's https requests to the stand-in over plain http. */
        val toPlainHttp = Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http").build()).build())
        }

        fun networkSettings(backend: ValleLinBackend, prefs: SharedPreferencesImpl) = NetworkSettingsImpl(
            apiKey = "key", sharedPreferences = prefs, sharedPrefsMainConfigKey = "mainConfig",
            sharedPrefsGaidKey = "gaid", daysRefreshEUCountries = 7, maxIpv4AgeMinutes = 30,
            okHttpTimeouts = OkHttpTimeouts(5000, 5000, 5000), interceptors = listOf(toPlainHttp),
            gzipInterceptor = GzipRequestInterceptor(), stage = "dev",
            ipv4Url = backend.baseUrl() + "ipv4/", sfUrl = backend.baseUrl() + "observation/",
            utilities = androidUtilitiesCore, legacyFallbackEnabled = false,
            baseUrlDomain = "127.0.0.1:" + backend.listeningPort)
    }
}
