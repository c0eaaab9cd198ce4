package io.vallelin.consent.network

import io.vallelin.consent.network.contracts.ProvidersContract
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.enums.UiElement.CONSENT_TEXT_VIEW
import io.vallelin.consent.network.models.enums.UiElement.DO_NOT_SELL_BUTTON
import io.vallelin.consent.network.models.enums.UiElement.PRIVACY_BUTTON
import io.vallelin.utils.android.persistence.SharedPreferencesImpl
import io.vallelin.utils.core.geocoding.GeocoderAddress
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.vallelin.ValleLinBackend

/** The consent jobs of the io.vallelin SDK, through its ConsentNetworkService, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConsentNetworkServiceTest {

    private val backend = ValleLinBackend(0).apply { start() }
    private val prefs = SharedPreferencesImpl(RuntimeEnvironment.getApplication().getSharedPreferences("consent", 0))

    /** A device in San Francisco with a fixed advertising id; no geocoder. */
    private val providers = object : ProvidersContract {
        override fun provideMostRecentLatLngPair() = 37.77 to -122.42
        override fun isGeocoderPresent() = false
        override fun fromLocation(latitude: Double, longitude: Double): GeocoderAddress? = null
        override fun currentGaidOrNull() = "gaid-1"
        override fun provideSdkVersion() = "1.0"
    }

    /** Sends the SDK's https requests to the stand-in over plain http. */
    private val toPlainHttp = Interceptor { chain ->
        chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http").build()).build())
    }

    private fun settings(installationTime: Long = 0L) = ConsentNetworkSettings(
        apiKey = "key", baseUrlDomain = "127.0.0.1:" + backend.listeningPort, stage = "dev",
        interceptors = listOf(toPlainHttp), providersContract = providers, preventSubmitSameConsent = true,
        minimumDurationSinceLastRecommendedUiElementsCallMillis = 60_000L,
        minimumDurationSinceLastUserConsentStatusesCallMillis = -1L,
        consentSharedPreferences = prefs, installationTime = installationTime, useGeocoder = false)

    private fun helper() = ConsentNetworkService.initialize(settings(), false).consentHelper

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun serviceStartPublishesItsConsentHelper() {
        assertFalse(ConsentNetworkService.isInitialized())
        val service = ConsentNetworkService.initialize(settings(), false)
        assertSame(service, ConsentNetworkService.get())
        assertEquals(0L, (service.consentHelper as ConsentHelper).installationTime)
        assertSame(service, ConsentNetworkService.get().reinitialize(settings(installationTime = 5L), false))
        assertEquals(5L, (ConsentNetworkService.get().consentHelper as ConsentHelper).installationTime)
    }

    @Test
    fun recommendedUiAndJurisdictionComeFromTheLocationAndTheSecondCallFromTheCache() = runBlocking {
        val helper = helper()
        val info = helper.getRecommendedUiInfo()
        assertEquals("US-CA", info.jurisdiction)
        assertEquals(listOf(PRIVACY_BUTTON, DO_NOT_SELL_BUTTON, CONSENT_TEXT_VIEW), info.uiElementList)
        assertEquals("US-CA", helper.getCurrentJurisdictionInfo().jurisdiction)
        val requests = backend.receivedOn("/dev/consent/ui-elements")
        assertEquals(1, requests.size)
        assertTrue(requests[0].body, requests[0].body.contains("\"lat\":37.77") && requests[0].body.contains("\"locale\":\"en_US\""))
    }

    @Test
    fun statusesOfTheAdvertisingIdDropThoseOlderThanTheInstallation() = runBlocking {
        val helper = helper()
        helper.submitConsent(helper.getRecommendedUiInfo().recommendedUiMetadataList!!, ConsentType.CONSENTED)
        val statuses = helper.getUserConsentStatuses()
        assertEquals("gaid-1", statuses.gaid)
        assertEquals(listOf(ConsentType.CONSENTED), statuses.statuses!!.map { it.consentType })
        ConsentNetworkService.get().reinitialize(settings(installationTime = System.currentTimeMillis() + 1), false)
        assertEquals(emptyList<Any>(), ConsentNetworkService.get().consentHelper.getUserConsentStatuses().statuses)
    }

    @Test
    fun consentIsNeededUntilItIsSubmitted() = runBlocking {
        val helper = helper()
        val shown = helper.getRecommendedUiInfo().recommendedUiMetadataList!!
        assertTrue(helper.needsUserConsent(shown).needsConsent)
        helper.submitConsent(shown, ConsentType.NON_CONSENT)
        val after = helper.needsUserConsent(shown)
        assertFalse(after.infoMessage, after.needsConsent)
        assertEquals(ConsentType.NON_CONSENT, after.currentConsentType)
    }

    @Test
    fun submittedConsentIsStoredAtTheBackEndAndLocallyAndTheSameAgainIsSkipped() = runBlocking {
        val helper = helper()
        val shown = helper.getRecommendedUiInfo().recommendedUiMetadataList!!
        val first = helper.submitConsent(shown, ConsentType.CONSENTED)
        assertTrue(first.infoMessage, first.isSuccessful)
        val update = backend.receivedOn("/dev/consent/update").single().body
        assertTrue(update, update.contains("\"ui_element_ids\":[3,4,5]") && update.contains("\"consent_type\":0"))
        assertEquals(1, prefs.getStringSet("gaid-1", null)!!.size)
        val again = helper.submitConsent(shown, ConsentType.CONSENTED)
        assertEquals(ConsentHelper.ALREADY_SUBMITTED_CONSENT_MESSAGE, again.infoMessage)
        assertEquals(1, backend.receivedOn("/dev/consent/update").size)
    }
}
