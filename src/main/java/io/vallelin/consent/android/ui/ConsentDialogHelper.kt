/*
 * Connects a consent dialog to the consent contract in its configuration, and to the platform for
 * outside links. Accept and decline differ only in the ConsentType they give submitConsent, which
 * hands the dialog's metadata to the contract, whose callback receives the result. The URL and
 * settings launchers run on the main thread and keep a failure to start an activity from
 * propagating.
 */
package io.vallelin.consent.android.ui

import android.app.Activity
import android.content.Intent

import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import io.vallelin.consent.android.startActivityForActionViewUri
import io.vallelin.consent.network.ConsentNetworkService
import io.vallelin.consent.network.Sources
import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult
import io.vallelin.consent.network.models.data.result.SubmitConsentResult
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.utils.logging.getXLog

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmStatic

@Sources
object ConsentDialogHelper {

    /**
     * Runs the submission for CONSENTED; the outcome arrives only through resultCallback.
     */
    @JvmStatic
    @WorkerThread
    fun accept(
        consentDialogContract: ConsentDialogContract,
        resultCallback: ResultCallback<SubmitConsentResult>
    ) = submitConsent(ConsentType.CONSENTED, consentDialogContract, resultCallback)

    @JvmStatic
    @WorkerThread
    fun decline(
        consentDialogContract: ConsentDialogContract,
        resultCallback: ResultCallback<SubmitConsentResult>
    ) = submitConsent(ConsentType.NON_CONSENT, consentDialogContract, resultCallback)

    /**
     * Shares one path with launchPrivacyUrl: both only open the given URL through sendToUrl.
     */
    @JvmStatic
    @MainThread
    fun launchDoNotSellUrl(
        activity: Activity,
        url: String
    ) = sendToUrl(activity, url)

    @JvmStatic
    @MainThread
    fun launchPrivacyUrl(
        activity: Activity,
        url: String
    ) = sendToUrl(activity, url)

    @JvmStatic
    @MainThread
    fun launchSettingsOrUrl(activity: Activity, url: String?) {
        runCatching {
            // With no URL, the platform ads privacy screen named by ADS_SETTINGS_ACTION opens
            // instead; an exception from either start is caught and logged at debug level.
            if (url != null) sendToUrl(activity, url)
            else activity.startActivity(Intent(ADS_SETTINGS_ACTION))
        }.onFailure {
            getXLog().d(it)
        }
    }

    @JvmStatic
    @MainThread
    fun sendToUrl(activity: Activity, url: String) {
        // A failure to start the view activity is caught and dropped without logging.
        runCatching {
            activity.startActivityForActionViewUri(url)
        }
    }

    /**
     * Uses the cached result from ConsentNetworkService when one exists; otherwise the caller
     * stays suspended until the contract's callback resumes the continuation.
     */
    suspend fun getRecommendedUiElementsResult(dialog: ConsentDialogContract): RecommendedUiInfoResult =
        ConsentNetworkService.getCachedRecommendedUiElementsOrNull() ?: suspendCoroutine { continuation ->
            dialog.config.androidValleLinConsentContract.getRecommendedUiInfo(ResultCallback {
                continuation.resume(it)
            })
        }

    @VisibleForTesting
    fun submitConsent(
        consentType: ConsentType,
        consentDialogContract: ConsentDialogContract,
        resultCallback: ResultCallback<SubmitConsentResult>
    ) {
        // A null uiMetadataList is passed on as an empty list.
        consentDialogContract.config.androidValleLinConsentContract
            .submitConsent(
                consentDialogContract.uiMetadataList ?: emptyList(),
                consentType,
                resultCallback
            )
    }

}
