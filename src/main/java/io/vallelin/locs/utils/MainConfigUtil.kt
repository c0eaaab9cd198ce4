package io.vallelin.locs.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.net.Uri
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import io.vallelin.consent.network.ConsentNetworkSettings
import io.vallelin.consent.network.contracts.ProvidersContract
import io.vallelin.location.base.XLocationRequest
import io.vallelin.locs.R
import io.vallelin.locs.common.config.MainConfig
import io.vallelin.locs.common.utils.currentInstallIdAndGenerateIfNeededWithSuffix
import io.vallelin.locs.common.utils.VersionHelper
import io.vallelin.locs.finder.network.NetworkEntity
import io.vallelin.locs.initialize.JobSchedulerHelper
import io.vallelin.locs.work.settings.WorkSettings
import io.vallelin.networkmodule.core.data.OkHttpTimeouts
import io.vallelin.networkmodule.core.interceptors.GzipRequestInterceptor
import io.vallelin.networkmodule.network.NetworkService
import io.vallelin.networkmodule.network.NetworkSettings
import io.vallelin.networkmodule.network.NetworkSettingsImpl
import io.vallelin.tracking.core.contracts.UniqueIdProviderContract
import io.vallelin.tracking.core.events.models.types.AggregationName
import io.vallelin.tracking.core.events.models.types.EventName
import io.vallelin.tracking.core.events.models.types.TrackerType
import io.vallelin.tracking.events.EventServiceSettings
import io.vallelin.tracking.events.contracts.EventApiContract
import io.vallelin.tracking.movement.lite.MovementServiceSettings
import io.vallelin.tracking.movement.lite.helpers.LocationEventMovementHelper
import io.vallelin.utils.android.geocoding.AndroidGeocoder
import io.vallelin.utils.android.persistence.toUtilsSharedPrefs
import io.vallelin.utils.core.geocoding.GeocoderAddress
import io.vallelin.utils.core.persistence.SharedPreferences
import io.vallelin.utils.logging.androidUtilitiesCore
import io.vallelin.utils.logging.xLog
import io.vallelin.xlog.data.ConfigSettings
import okhttp3.Interceptor
import java.util.concurrent.TimeUnit

/**
 * Builds the settings of the SDK's parts from its main configuration, which is stored under
 * [MAIN_CONFIG_KEY] once it has been read from the back end. The back end's address is the
 * setting [BASE_URL_KEY], or the resource `base_api_url`: "scheme://host[:port]/stage/".
 */
object MainConfigUtil {

    const val CONFIG_SHARED_PREFS = "vallelin.config"
    const val MAIN_CONFIG_KEY = "vallelin.mainConfig"
    const val BASE_URL_KEY = "vallelin.baseUrl"
    const val GAID_KEY = "x.adid.key"
    const val LAST_CONFIG_REFRESH_KEY = "vallelin.mainConfig.refreshedAt"

    fun provideConfigSharedPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(CONFIG_SHARED_PREFS, Context.MODE_PRIVATE).toUtilsSharedPrefs()

    fun provideMainConfig(context: Context): MainConfig =
        provideConfigSharedPrefs(context).getString(MAIN_CONFIG_KEY, null)?.let { json ->
            runCatching { Gson().fromJson(json, MainConfig::class.java) }
                .onFailure { xLog.w(it) }.getOrNull()
        } ?: MainConfig()

    fun provideWorkSettings(context: Context, mainConfig: MainConfig = provideMainConfig(context)): WorkSettings =
        WorkSettings(
            constraintWorkIntervalMillis = TimeUnit.MINUTES.toMillis(mainConfig.android.workIntervalMinutes),
            unmeteredWorkIntervalMillis = TimeUnit.MINUTES.toMillis(mainConfig.android.workIntervalMinutes),
            collectUnknownIntervalMillis = TimeUnit.MINUTES.toMillis(mainConfig.android.workIntervalMinutes),
            sendCapturesIntervalMillis = TimeUnit.MINUTES.toMillis(mainConfig.android.workIntervalMinutes),
            fetchUmmIntervalMillis = TimeUnit.HOURS.toMillis(mainConfig.android.refreshConfigHours),
            capturesQueryLimit = mainConfig.android.bcnConfig.capturesQueryLimit,
            maxAgeDbRowInMillis = TimeUnit.DAYS.toMillis(mainConfig.android.maxAgeDbRowDays)
        )

    /**
     * The back end's base URL: the stored setting, else the resource.
     */
    fun provideBaseUrl(context: Context): Uri = Uri.parse(
        provideConfigSharedPrefs(context).getString(BASE_URL_KEY, null)
            ?: context.getString(R.string.base_api_url)
    )

    private fun provideDomain(baseUrl: Uri): String =
        if (baseUrl.port == -1) baseUrl.host ?: "" else "${baseUrl.host}:${baseUrl.port}"

    private fun provideStage(baseUrl: Uri): String = baseUrl.pathSegments.firstOrNull() ?: "prod"

    /**
     * The parts build "https://domain/stage/" addresses: a back end given as plain http gets the
     * requests to its domain over http.
     */
    private fun provideSchemeInterceptors(baseUrl: Uri): List<Interceptor> {
        val scheme = baseUrl.scheme ?: return emptyList()
        if (scheme == "https") return emptyList()
        val domain = provideDomain(baseUrl)
        return listOf(Interceptor { chain ->
            val url = chain.request().url()
            if ("${url.host()}:${url.port()}" == domain || url.host() == domain)
                chain.proceed(chain.request().newBuilder().url(url.newBuilder().scheme(scheme).build()).build())
            else
                chain.proceed(chain.request())
        })
    }

    fun createConsentNetworkSettings(
        applicationContext: Context,
        mainConfig: MainConfig = provideMainConfig(applicationContext)
    ): ConsentNetworkSettings {
        val baseUrl = provideBaseUrl(applicationContext)
        val consentConfig = mainConfig.android.consentConfig
        return ConsentNetworkSettings(
            apiKey = ApiHelper.provideApiKey(applicationContext),
            baseUrlDomain = provideDomain(baseUrl),
            stage = provideStage(baseUrl),
            interceptors = provideSchemeInterceptors(baseUrl),
            providersContract = DeviceProviders(applicationContext),
            preventSubmitSameConsent = consentConfig.preventSubmitSameConsent,
            minimumDurationSinceLastRecommendedUiElementsCallMillis = consentConfig.minDurationSinceRecUiElementsCallMillis,
            minimumDurationSinceLastUserConsentStatusesCallMillis = consentConfig.minDurationSinceConsentStatusesCallMillis,
            consentSharedPreferences = provideConfigSharedPrefs(applicationContext),
            installationTime = provideInstallationTime(applicationContext),
            useGeocoder = consentConfig.useGeocoder
        )
    }

    fun provideNetworkSettings(context: Context, mainConfig: MainConfig = provideMainConfig(context)): NetworkSettings {
        val baseUrl = provideBaseUrl(context)
        return NetworkSettingsImpl(
            apiKey = ApiHelper.provideApiKey(context),
            sharedPreferences = provideConfigSharedPrefs(context),
            sharedPrefsMainConfigKey = MAIN_CONFIG_KEY,
            sharedPrefsGaidKey = GAID_KEY,
            daysRefreshEUCountries = 7,
            maxIpv4AgeMinutes = 60,
            okHttpTimeouts = OkHttpTimeouts(20_000L, 20_000L, 20_000L),
            interceptors = provideSchemeInterceptors(baseUrl),
            gzipInterceptor = GzipRequestInterceptor(),
            stage = provideStage(baseUrl),
            ipv4Url = baseUrl.buildUpon().appendEncodedPath("ipv4/").build().toString(),
            sfUrl = baseUrl.buildUpon().appendEncodedPath("observation/").build().toString(),
            utilities = androidUtilitiesCore,
            legacyFallbackEnabled = false,
            baseUrlDomain = provideDomain(baseUrl)
        )
    }

    fun provideXLoggerSettings(context: Context, mainConfig: MainConfig = provideMainConfig(context)): ConfigSettings =
        ConfigSettings(
            crashPackage = "io.vallelin",
            apiBaseUrl = provideBaseUrl(context).toString()
        )

    fun createEventServiceSettings(context: Context, mainConfig: MainConfig = provideMainConfig(context)): EventServiceSettings {
        val eventConfig = mainConfig.android.eventConfig
        return EventServiceSettings(
            enabled = eventConfig.enabled,
            enabledTrackers = enumsOf(eventConfig.enabledTrackers, TrackerType::valueOf),
            trackedEvents = enumsOf(eventConfig.trackedEvents, EventName::valueOf),
            trackedAggregations = enumsOf(eventConfig.trackedAggregations, AggregationName::valueOf),
            eventApiContract = NetworkEventApi,
            uniqueIdProvider = object : UniqueIdProviderContract<Context> {
                override fun provideUniqueId(context: Context): String? =
                    currentInstallIdAndGenerateIfNeededWithSuffix(context)
            },
            eventLimit = eventConfig.eventLimit,
            aggregationLimit = eventConfig.aggregationLimit,
            inMemoryIntervalMillis = eventConfig.inMemoryIntervalMillis,
            appStateTrackerDelayMillis = eventConfig.appStateTrackerDelayMillis,
            powerIntervalMillis = eventConfig.powerIntervalMillis,
            uiModeTrackerIntervalMillis = eventConfig.uiModeTrackerIntervalMillis,
            jobInfoTrackerIntervalMillis = eventConfig.jobInfoTrackerIntervalMillis,
            minJobInfoCount = eventConfig.minJobInfoCount,
            jobInfoSendLimit = eventConfig.jobInfoSendLimit,
            jobSchedulerHelperContract = JobSchedulerHelper.getInstance(context)
        )
    }

    fun createMovementServiceSettings(context: Context, mainConfig: MainConfig = provideMainConfig(context)): MovementServiceSettings =
        MovementServiceSettings(
            enabled = mainConfig.android.eventConfig.enabled,
            movementLocationListeners = emptyList(),
            enableActiveLocationEventTracker = false,
            activeLocReqPriority = XLocationRequest.PRIORITY_BALANCED_POWER_ACCURACY,
            activeLocReqExpDurationMillis = TimeUnit.MINUTES.toMillis(1),
            batteryEventMinutesAgo = 10,
            locationMovementHelperConfig = LocationEventMovementHelper.Config()
        )

    /**
     * Reads the main configuration from the back end once its refresh interval has passed, keeps
     * it and builds the network service again with it.
     */
    @SuppressLint("ApplySharedPref")
    fun refreshConfigAndReInitNetworkServiceIfEligible(context: Context, configHelper: SharedPrefsHolder) {
        val prefs = configHelper.configSharedPrefs
        val refreshMillis = TimeUnit.HOURS.toMillis(provideMainConfig(context).android.refreshConfigHours)
        if (System.currentTimeMillis() - prefs.getLong(LAST_CONFIG_REFRESH_KEY, 0L) <= refreshMillis) return
        // The network module keeps the configuration it reads under MAIN_CONFIG_KEY.
        NetworkService.get().settingRepository.fetchMainConfig() ?: return
        val mainConfig = provideMainConfig(context).apply { android.isLocal = false }
        prefs.edit()
            .putString(MAIN_CONFIG_KEY, Gson().toJson(mainConfig))
            .putLong(LAST_CONFIG_REFRESH_KEY, System.currentTimeMillis())
            .commit()
        NetworkEntity.ensureNetworkServiceInitialization(context)
    }

    private fun provideInstallationTime(context: Context): Long = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    }.getOrDefault(0L)

    private fun <E : Enum<E>> enumsOf(names: String, valueOf: (String) -> E): List<E> =
        names.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            .mapNotNull { runCatching { valueOf(it) }.getOrNull() }

    /**
     * Sends the tracked events through the network service.
     */
    private object NetworkEventApi : EventApiContract {
        override fun sendEvents(
            eventList: List<LinkedTreeMap<*, *>>,
            onSuccess: () -> Unit,
            onError: (Throwable) -> Unit
        ) {
            runCatching { NetworkService.get().eventsRepository.sendEvents(eventList) }
                .onSuccess { sent -> if (sent) onSuccess() else onError(Throwable("the back end refused the events")) }
                .onFailure(onError)
        }
    }

    /**
     * What the consent service reads from the device: its last known location, its geocoder, the
     * advertising id and the SDK's version.
     */
    private class DeviceProviders(private val context: Context) : ProvidersContract {

        override fun provideMostRecentLatLngPair(): Pair<Double, Double>? {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
            return runCatching {
                locationManager.getProviders(true)
                    .mapNotNull { locationManager.getLastKnownLocation(it) }
                    .maxByOrNull { it.time }
            }.getOrNull()?.let { it.latitude to it.longitude }
        }

        override fun isGeocoderPresent(): Boolean = Geocoder.isPresent()

        override fun fromLocation(latitude: Double, longitude: Double): GeocoderAddress? = runCatching {
            AndroidGeocoder(context).fromLocation(latitude, longitude)
        }.getOrNull()

        override fun currentGaidOrNull(): String? = runCatching {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        }.getOrNull() ?: provideConfigSharedPrefs(context).getString(GAID_KEY, null)

        override fun provideSdkVersion(): String = VersionHelper.sdkVersion()
    }
}
