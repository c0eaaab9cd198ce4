/*
 * Turns the coroutine-based consent API in coroutines into a callback API. Each public method
 * launches a coroutine in scope, calls the matching method on coroutines, then switches to
 * mainDispatcher to pass the result to the caller's ResultCallback. Methods return at once, before
 * any result exists, and callbacks from separate calls may arrive in any order. The class keeps no
 * state beyond its three constructor values.
 */
package io.vallelin.consent.network

import io.vallelin.consent.network.contracts.AndroidValleLinConsentContract
import io.vallelin.consent.network.contracts.ConsentContract
import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.consent.network.models.data.result.ConsentStatusesResult
import io.vallelin.consent.network.models.data.result.CurrentJurisdictionInfoResult
import io.vallelin.consent.network.models.data.result.NeedsConsentResult
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult
import io.vallelin.consent.network.models.data.result.SubmitConsentResult
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.specs.UiMetadataContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Open for subclassing. Because scope defaults to GlobalScope, launched work outlives any caller
 * lifecycle unless another scope is passed in.
 */
open class InternalAndroidValleLinConsent(
    override val coroutines: ConsentContract,
    val mainDispatcher: CoroutineDispatcher,
    val scope: CoroutineScope = GlobalScope
) : AndroidValleLinConsentContract {

    override fun getCurrentJurisdictionInfo(resultCallback: ResultCallback<CurrentJurisdictionInfoResult>) {
        // The coroutine runs in the scope's own context, and only the callback delivery moves to
        // mainDispatcher.
        scope.launch {
            // If this call throws, onResult is never invoked and the exception goes to the scope's
            // exception handling.
            coroutines.getCurrentJurisdictionInfo().let {
                withContext(mainDispatcher) {
                    resultCallback.onResult(it)
                }
            }
        }
    }

    override fun getRecommendedUiInfo(resultCallback: ResultCallback<RecommendedUiInfoResult>) {
        scope.launch {
            coroutines.getRecommendedUiInfo().let {
                withContext(mainDispatcher) {
                    resultCallback.onResult(it)
                }
            }
        }
    }

    override fun getUserConsentStatuses(resultCallback: ResultCallback<ConsentStatusesResult>) {
        scope.launch {
            coroutines.getUserConsentStatuses().let {
                withContext(mainDispatcher) {
                    resultCallback.onResult(it)
                }
            }
        }
    }

    override fun needsUserConsent(
        uiMetadataList: List<UiMetadataContract>,
        resultCallback: ResultCallback<NeedsConsentResult>
    ) {
        scope.launch {
            // The uiMetadataList is passed through exactly as the caller supplied it.
            coroutines.needsUserConsent(uiMetadataList).let {
                withContext(mainDispatcher) {
                    resultCallback.onResult(it)
                }
            }
        }
    }

    override fun submitConsent(
        shownUiMetadataList: List<UiMetadataContract>,
        consentType: ConsentType,
        resultCallback: ResultCallback<SubmitConsentResult>
    ) {
        scope.launch {
            // The same pattern applies to submission, so the caller learns the outcome only
            // through the callback.
            coroutines.submitConsent(shownUiMetadataList, consentType).let {
                withContext(mainDispatcher) {
                    resultCallback.onResult(it)
                }
            }
        }
    }
}
