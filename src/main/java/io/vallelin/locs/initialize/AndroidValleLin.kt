package io.vallelin.locs.initialize

import android.content.Context

import androidx.annotation.VisibleForTesting

import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.consent.network.models.data.result.ConsentStatusesResult
import io.vallelin.consent.network.models.data.result.CurrentJurisdictionInfoResult
import io.vallelin.consent.network.models.data.result.NeedsConsentResult
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult
import io.vallelin.consent.network.models.data.result.SubmitConsentResult
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.specs.UiMetadataContract
import io.vallelin.locs.annotations.Sources
import io.vallelin.locs.initialize.debug.DebugContract
import io.vallelin.locs.initialize.debug.DebugCoordinates
import io.vallelin.locs.initialize.debug.DebugResult
import io.vallelin.locs.work.workers.init.ShutdownCallback

import kotlin.DeprecationLevel.WARNING
import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * To initialize, check for permissions, and enable or disable the usage within this application.
 *
 * It should be initialized from within the class derived from [android.app.Application].
 */
@Sources
object AndroidValleLin {

  /**
   * @param context the application context
   * @return a boolean indicating whether AndroidValleLin has ever been enabled within this application (true) or not (false)
   */
  @JvmStatic
  fun isEnabled(context: Context) = AndroidValleLinImpl.isEnabled(context)

  /**
   * Every member forwards to AndroidValleLinImpl.Debug, so this object holds no state of its own.
   */
  object Debug : DebugContract {

    // Callback-free overload: it passes a no-op ResultCallback, so the DebugResult is discarded
    // and the caller cannot learn whether the fake location was applied.
    fun fakeConsentLocationWithCoordinates(
        context: Context,
        debugCoordinates: DebugCoordinates
    ) = fakeConsentLocationWithCoordinates(context, debugCoordinates, ResultCallback { /* ignored */ })

    // The DebugContract implementation, and the only overload through which the DebugResult
    // reaches the caller.
    override fun fakeConsentLocationWithCoordinates(
        context: Context,
        debugCoordinates: DebugCoordinates,
        resultCallback: ResultCallback<DebugResult>
    ) = AndroidValleLinImpl.Debug.fakeConsentLocationWithCoordinates(context, debugCoordinates, resultCallback)
  }

  /**
   * To initialize, we should have sufficient location permissions.
   *
   * [https://developer.android.com/training/location/change-location-settings.html]
   * [https://developer.android.com/training/location/retrieve-current.html]
   *
   * After enabling AndroidValleLin initialize this way.
   *
   * @param context the application context
   * @param initializationCallback generic way to handle what happens next.
   */
  @JvmOverloads
  @JvmStatic
  fun initialize(
      context: Context,
      initializationCallback: ResultCallback<InitializationResult> = ResultCallback {/* ignored */ }
  ) = AndroidValleLinImpl.initialize(context, initializationCallback)

  /**
   * This method should be called within [android.app.Application.onCreate] if [isEnabled] is true.
   *
   * @see AndroidValleLin.initialize
   */
  @Deprecated(
      "This is no longer necessary. Instead, please use AndroidValleLin.initialize() to both enable and initialize.",
      ReplaceWith("AndroidValleLin.initialize(context)"),
      WARNING
  )
  /**
   * Only delegates to initialize with its default no-op callback. It is kept at WARNING level so
   * existing callers still compile, but they never see the InitializationResult.
   */
  @JvmStatic
  fun enableAndInitialize(context: Context) = initialize(context)

  /**
   * It is important to note that we can only ask to enable.
   * We can not do it programmatically by using [android.Manifest.permission.ACCESS_FINE_LOCATION]
   *
   * [https://developer.android.com/training/location/change-location-settings.html]
   * [https://developer.android.com/training/location/retrieve-current.html]
   *
   * After enabling AndroidValleLin use [.initialize] method to initialize it.
   *
   * @param context the application context
   */
  @Deprecated(
      "This is no longer necessary. Instead, please use AndroidValleLin.initialize() to both enable and initialize.",
      ReplaceWith("AndroidValleLin.initialize(context)"),
      WARNING
  )
  /**
   * Unlike the other deprecated entry points, this forwards to AndroidValleLinImpl.enable rather than
   * to initialize, so applying the suggested replacement changes which implementation call runs.
   */
  @JvmStatic
  fun enable(context: Context) = AndroidValleLinImpl.enable(context)

  /**
   * @param context the application context
   * @param getInitializationStatusCallback initialization status
   */
  @JvmStatic
  fun getInitializationStatus(
      context: Context,
      getInitializationStatusCallback: ResultCallback<GetInitializationStatus>
  ) = AndroidValleLinImpl.getInitializationStatus(context, getInitializationStatusCallback)

  /**
   * Event listener for AndroidValleLin initialization state.
   *
   * @param callback the listener.
   */
  @JvmStatic
  fun addAndroidValleLinStatusCallback(callback: AndroidValleLinStatusCallback) =
      AndroidValleLinImpl.addAndroidValleLinStatusCallback(callback)

  /**
   * Remove event listener for AndroidValleLin initialization state.
   *
   * @param callback the listener.
   */
  @JvmStatic
  fun removeAndroidValleLinStatusCallback(callback: AndroidValleLinStatusCallback) =
      AndroidValleLinImpl.removeAndroidValleLinStatusCallback(callback)

  /**
   * Remove all event listeners for AndroidValleLin initialization state.
   */
  @JvmStatic
  fun removeAllAndroidValleLinStatusCallbacks() =
      AndroidValleLinImpl.removeAllAndroidValleLinStatusCallbacks()

  /**
   * @param context
   * @param resultCallback returns information according to jurisdiction algorithm.
   */
  @JvmStatic
  fun getRecommendedUiInfo(
      context: Context,
      resultCallback: ResultCallback<RecommendedUiInfoResult>
  ) = AndroidValleLinImpl.getRecommendedUiInfo(context, resultCallback)

  /**
   * @param context
   * @param uiMetadataList list of [][UiMetadataContract] reflecting every possible UI the user has been shown.
   * @param resultCallback returns true if user must be shown UI (again) for any reason.
   */
  @JvmStatic
  fun needsUserConsent(
      context: Context,
      uiMetadataList: List<UiMetadataContract>,
      resultCallback: ResultCallback<NeedsConsentResult>
  ) = AndroidValleLinImpl.needsUserConsent(context, uiMetadataList, resultCallback)

  /**
   * @param context
   * @param shownUiMetadataList list of [][UiMetadataContract] reflecting every possible UI the user has been shown.
   * @param consentType
   * @param resultCallback returns the result of the consent submission.
   */
  @JvmStatic
  fun submitConsent(
      context: Context,
      shownUiMetadataList: List<UiMetadataContract>,
      consentType: ConsentType,
      resultCallback: ResultCallback<io.vallelin.consent.network.models.data.result.SubmitConsentResult>
  ) = AndroidValleLinImpl.submitConsent(context, shownUiMetadataList, consentType, resultCallback)

  /**
   * @param context
   * @param resultCallback will either return a list of active consent statuses or an error status.
   */
  @JvmStatic
  fun getUserConsentStatuses(
      context: Context,
      resultCallback: ResultCallback<ConsentStatusesResult>
  ) = AndroidValleLinImpl.getUserConsentStatuses(context, resultCallback)

  /**
   * @param context
   * @param resultCallback returns current jurisdiction information for the user at the time of request.
   */
  @JvmStatic
  fun getCurrentJurisdictionInfo(
      context: Context,
      resultCallback: ResultCallback<CurrentJurisdictionInfoResult>
  ) = AndroidValleLinImpl.getCurrentJurisdictionInfo(context, resultCallback)

  /**
   * @param context
   * @param callback status update
   *
   * In order to enable AndroidValleLin again use [.initialize] method.
   */
  @JvmStatic
  fun shutdownAndDisable(context: Context, callback: ShutdownCallback) =
      AndroidValleLinImpl.shutdownAndDisable(context, callback)

  /**
   * [Manifest.permission.ACCESS_FINE_LOCATION]
   *
   * After App initialization when user makes an action related to figuring out its
   * location we should call this method in the [Activity.onRequestPermissionsResult]
   * in order to let AndroidValleLin initialize access API for the user location.
   *
   * @param context
   * @param permissions
   * @param grantResults
   * @param initializationCallback
   */
  @JvmStatic
  fun onRequestPermissionsResult(
      context: Context,
      permissions: Array<out String>,
      grantResults: IntArray,
      initializationCallback: ResultCallback<InitializationResult> = ResultCallback { /* ignored */ }
  ) = AndroidValleLinImpl.onRequestPermissionsResult(
      context, permissions, grantResults, initializationCallback)

  /**
   * This method should be called within Application onCreate
   * if [.isEnabled] method returns true
   */
  @Deprecated(
      "This is no longer necessary. Instead, please use AndroidValleLin.initialize() to both enable and initialize.",
      ReplaceWith("AndroidValleLin.initialize(context)"),
      WARNING
  )
  @JvmStatic
  fun initializeIfEnabled(context: Context) {
    // initialize runs only when isEnabled is true; otherwise nothing happens. The default no-op
    // callback is used either way, so any initialization result is dropped.
    if (isEnabled(context)) initialize(context)
  }

  /**
   * Attempts to shut down AndroidValleLin SDK gracefully, then disables it.
   *
   * @param context
   */
  @JvmStatic
  @Deprecated(
      "Poorly named, please use AndroidValleLin.shutdownAndDisable(context, ShutdownCallback {}).",
      ReplaceWith("AndroidValleLin.shutdownAndDisable(context, ShutdownCallback {})"),
      WARNING
  )
  /**
   * Passes a no-op ShutdownCallback, so callers of this overload get no shutdown status.
   */
  fun deactivateAndDisable(context: Context) =
      shutdownAndDisable(context, ShutdownCallback { /* ignored */ })

  /**
   * Internal overload that keeps the ShutdownCallback so tests can observe the shutdown result. It
   * is distinguished from the public overload only by its extra parameter.
   */
  @JvmStatic
  @VisibleForTesting
  @Deprecated(
      "Poorly named, please use AndroidValleLin.shutdownAndDisable(context, ShutdownCallback {}).",
      ReplaceWith("AndroidValleLin.shutdownAndDisable(context, ShutdownCallback {})"),
      WARNING
  )
  internal fun deactivateAndDisable(context: Context, shutdownCallback: ShutdownCallback) =
      shutdownAndDisable(context, shutdownCallback)

  /**
   * Suspend counterparts of the callback API. Each returns whatever the callback-free
   * AndroidValleLinImpl overload returns, so results arrive as return values rather than through a
   * ResultCallback, and calls must come from a coroutine.
   */
  object Coroutines {

    // Unlike AndroidValleLin.initialize, there is no initializationCallback here; the outcome is the
    // return value.
    suspend fun initialize(context: Context) =
        AndroidValleLinImpl.initialize(context)

    suspend fun getRecommendedUiInfo(context: Context) =
        AndroidValleLinImpl.getRecommendedUiInfo(context)

    // The same uiMetadataList contract as the callback version: it should list every UI the user
    // has been shown.
    suspend fun needsUserConsent(
        context: Context,
        uiMetadataList: List<UiMetadataContract>
    ) = AndroidValleLinImpl.needsUserConsent(context, uiMetadataList)

    suspend fun submitConsent(
        context: Context,
        shownUiMetadataList: List<UiMetadataContract>,
        consentType: ConsentType
    ) = AndroidValleLinImpl.submitConsent(context, shownUiMetadataList, consentType)

    suspend fun getUserConsentStatuses(
        context: Context
    ) = AndroidValleLinImpl.getUserConsentStatuses(context)

    suspend fun getCurrentJurisdictionInfo(
        context: Context
    ) = AndroidValleLinImpl.getCurrentJurisdictionInfo(context)

    suspend fun getInitializationStatus(context: Context) =
        AndroidValleLinImpl.getInitializationStatus(context)

    // Takes no ShutdownCallback; the shutdown outcome is whatever this call returns.
    suspend fun shutdownAndDisable(context: Context) =
        AndroidValleLinImpl.shutdownAndDisable(context)

  }

}
