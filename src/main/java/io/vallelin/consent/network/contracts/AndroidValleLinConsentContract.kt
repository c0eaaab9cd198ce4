package io.vallelin.consent.network.contracts

import io.vallelin.consent.network.models.data.result.ConsentStatusesResult
import io.vallelin.consent.network.models.data.result.CurrentJurisdictionInfoResult
import io.vallelin.consent.network.models.data.result.NeedsConsentResult
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult
import io.vallelin.consent.network.models.data.result.SubmitConsentResult
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.specs.UiMetadataContract

/**
 * This is the callback counterpart of ConsentContract, exposed as coroutines. Each method mirrors
 * the suspend function with the same name and delivers its result through resultCallback instead
 * of returning it. No method here takes a device identifier. For submitConsent, a single
 * consentType covers every element in shownUiMetadataList, so it cannot record a separate choice
 * for each element. An empty list passes through as it is.
 */
interface AndroidValleLinConsentContract {

    /**
     * @see ConsentContract
     */
    val coroutines: ConsentContract


    /**
     * Please see [ConsentContract.getCurrentJurisdictionInfo] for more details.
     *
     * @param resultCallback The [ResultCallback] signature for [CurrentJurisdictionInfoResult].
     */
    fun getCurrentJurisdictionInfo(resultCallback: ResultCallback<CurrentJurisdictionInfoResult>)

    /**
     * Please see [ConsentContract.getRecommendedUiInfo] for more details.
     *
     * @param resultCallback The [ResultCallback] signature for [RecommendedUiInfoResult].
     */
    fun getRecommendedUiInfo(resultCallback: ResultCallback<RecommendedUiInfoResult>)

    /**
     * Please see [ConsentContract.getUserConsentStatuses] for more details.
     *
     * @param resultCallback The [ResultCallback] signature for [ConsentStatusesResult].
     */
    fun getUserConsentStatuses(resultCallback: ResultCallback<ConsentStatusesResult>)

    /**
     * Please see [ConsentContract.needsUserConsent] for more details.
     *
     * @param uiMetadataList The list of [UiMetadataContract].
     * @param resultCallback The [ResultCallback] signature for [NeedsConsentResult].
     */
    fun needsUserConsent(
        uiMetadataList: List<UiMetadataContract>,
        resultCallback: ResultCallback<NeedsConsentResult>
    )

    /**
     * Please see [ConsentContract.submitConsent] for more details.
     *
     * @param shownUiMetadataList The list of current [UiMetadataContract] that were shown to the user.
     * @param consentType The [ConsentType] of the result of showing [shownUiMetadataList]. For example,
     * if the currently shown UI options are [shownUiMetadataList], a result of being [ConsentType.CONSENTED]
     * means that the user has agreed to share their data for all showing [UiMetadataContract.name].
     * A result of being [ConsentType.UNCONSENTED] means that the user did NOT agree to share their data
     * for any UI element that is showing.
     * @param resultCallback The [ResultCallback] signature for [SubmitConsentResult].
     */
    fun submitConsent(
        shownUiMetadataList: List<UiMetadataContract>,
        consentType: ConsentType,
        resultCallback: ResultCallback<SubmitConsentResult>
    )

}
