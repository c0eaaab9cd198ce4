package io.vallelin.consent.network

import androidx.annotation.VisibleForTesting
import io.vallelin.consent.network.contracts.ConsentContract
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult
import io.vallelin.consent.network.modules.ConsentModule
import io.vallelin.consent.network.modules.SharedModule
import io.vallelin.consent.network.repositories.ConsentRepositoryCached
import io.vallelin.consent.network.repositories.ConsentRepositoryContract
import io.vallelin.utils.core.geocoding.GeocoderAddress
import kotlin.jvm.Synchronized
import kotlin.jvm.Volatile
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The class provides all necessary API behaviour
 * to communicate with the consent server.
 *
 * @property [networkSettings] configuration settings.
 * @property [debug] debug mode flag.
 * @property [fallbackGeocoderAddress] fallback address used when no address can be resolved.
 *
 */
class ConsentNetworkService internal constructor(
  @Volatile var networkSettings: ConsentNetworkSettings,
  @Volatile var debug: Boolean,
  val fallbackGeocoderAddress: GeocoderAddress = GeocoderAddress()
) {

  @VisibleForTesting
  internal lateinit var consentRepository : ConsentRepositoryContract

  lateinit var consentHelper: ConsentContract

  init {
    // Constructing an instance always runs init, which publishes it as INSTANCE, so any
    // construction replaces the shared instance.
    init(networkSettings, debug, fallbackGeocoderAddress)
  }

  @Synchronized
  fun init(consentNetworkSettings: ConsentNetworkSettings, debug: Boolean, fallbackGeocoderAddress: GeocoderAddress) {
    this.networkSettings = consentNetworkSettings
    this.debug = debug

    val component = SharedModule(consentNetworkSettings, debug)
    val api = ConsentModule(component).api
    val serializer = component.serializer

    this.consentRepository = ConsentRepositoryCached(api, consentNetworkSettings, serializer)
    // The helper reads networkSettings, which was reassigned above, so it gets the new settings
    // only because that assignment comes first.
    this.consentHelper = ConsentHelper(
      consentRepository,
      networkSettings.providersContract,
      component.serializer,
      networkSettings.consentSharedPreferences,
      networkSettings.preventSubmitSameConsent,
      networkSettings.installationTime,
      networkSettings.useGeocoder,
      fallbackGeocoderAddress
    )
    INSTANCE = this
  }

  @Synchronized
  fun reinitialize(config: ConsentNetworkSettings, debug: Boolean, fallbackGeocoderAddress: GeocoderAddress = this.fallbackGeocoderAddress) : ConsentNetworkService {
    init(config, debug, fallbackGeocoderAddress)
    return this
  }

  companion object {

    private val mutex = Mutex()

    @VisibleForTesting
    @Synchronized
    fun setCachedRecommendedUiElementsOrNull(recommendedUiInfoResult: RecommendedUiInfoResult) {
      // Does nothing when there is no instance.
      INSTANCE?.consentRepository?.cachedRecommendedUiInfo = recommendedUiInfoResult
    }

    @Synchronized
    fun getCachedRecommendedUiElementsOrNull() : RecommendedUiInfoResult? {
      // Reads through the current repository, so after init runs again this reflects the newly
      // built repository.
      return INSTANCE?.consentRepository?.cachedRecommendedUiInfo
    }

    /**
     * Forcefully creates a new instance and replaces the current one.
     *
     * */
    @Synchronized
    fun forceInitialize(networkSettings: ConsentNetworkSettings, debug: Boolean, fallbackGeocoderAddress: GeocoderAddress = GeocoderAddress()) : ConsentNetworkService {
      val instance = ConsentNetworkService(networkSettings, debug, fallbackGeocoderAddress)
      INSTANCE = instance
      return instance
    }

    /**
     * Throws IllegalStateException with the message below when no instance exists.
     */
    @Synchronized
    fun get(): ConsentNetworkService = checkNotNull(INSTANCE, { CLIENT_NOT_INITIALIZED_PLEASE_CALL_NETWORK_SERVICE_INIT })

    @Synchronized
    fun getOrInitialize(networkSettings: ConsentNetworkSettings, debug: Boolean, fallbackGeocoderAddress: GeocoderAddress = GeocoderAddress()): ConsentNetworkService {
      // Returns an existing instance unchanged and ignores the given settings.
      return INSTANCE
        .takeIf { it != null }
          ?: ConsentNetworkService(
            networkSettings,
            debug,
            fallbackGeocoderAddress
          ).also { INSTANCE = it }
    }

    @Synchronized
    fun getOrNull() = INSTANCE

    @Synchronized
    fun initialize(networkSettings: ConsentNetworkSettings, debug: Boolean): ConsentNetworkService {
      // Throws IllegalStateException when an instance already exists; the fallback address is
      // always the default here.
      return check(isNotInitialized()) { "Already initialized." }
        .run { forceInitialize(networkSettings, debug) }
    }

    @Synchronized
    fun initializeIfNeeded(networkSettings: ConsentNetworkSettings, debug: Boolean, fallbackGeocoderAddress: GeocoderAddress = GeocoderAddress()): ConsentNetworkService {
      return getOrInitialize(networkSettings, debug, fallbackGeocoderAddress)
    }

    @Synchronized
    fun isInitialized() = INSTANCE != null

    @Synchronized
    fun isNotInitialized() = !isInitialized()

    // Reads of the shared instance are guarded by the mutex.
    @Volatile
    var INSTANCE: ConsentNetworkService? = null
      get() = runBlocking {
        // Every read blocks the calling thread until the mutex is free.
        mutex.withLock {
          field
        }
      }

    const val CLIENT_NOT_INITIALIZED_PLEASE_CALL_NETWORK_SERVICE_INIT =
      "Client is not yet initialized." +
        " Please call NetworkNetworkService.initialize(context,privacyNetworkSettings)"

  }
}
