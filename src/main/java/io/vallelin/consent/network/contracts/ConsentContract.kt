package io.vallelin.consent.network.contracts

import io.vallelin.consent.network.models.data.result.ConsentStatusesResult
import io.vallelin.consent.network.models.data.result.CurrentJurisdictionInfoResult
import io.vallelin.consent.network.models.data.result.NeedsConsentResult
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult
import io.vallelin.consent.network.models.data.result.SubmitConsentResult
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.specs.UiMetadataContract

/**
 * These are the suspend forms of the consent operations, and each returns its result object
 * directly. Like the callback contract, none of them takes a device identifier, unlike
 * ConsentApiContract.getUserConsentStatuses, which needs a gaid. submitConsent applies one
 * ConsentType to every element in shownUiMetadataList, so mixed per-element answers cannot be
 * expressed. needsUserConsent receives the candidate metadata list to check.
 */
interface ConsentContract {

    /**
     * Please see [ValleLinConsentCore.getCurrentJurisdictionInfo] for more details.
     *
     */
    suspend fun getCurrentJurisdictionInfo(): CurrentJurisdictionInfoResult

    /**
     * Please see [ValleLinConsentCore.getRecommendedUiInfo] for more details.
     *
     */
    suspend fun getRecommendedUiInfo(): RecommendedUiInfoResult

    /**
     * Please see [ValleLinConsentCore.getUserConsentStatuses] for more details.
     *
     */
    suspend fun getUserConsentStatuses(): ConsentStatusesResult

    /**
     * Please see [ValleLinConsentCore.needsUserConsent] for more details.
     *
     * @param uiMetadataList The list of [UiMetadataContract].
     */
    suspend fun needsUserConsent(
        uiMetadataList: List<UiMetadataContract>
    ): NeedsConsentResult

    /**
     * Please see [ValleLinConsentCore.submitConsent] for more details.
     *
     * @param shownUiMetadataList The list of current [UiMetadataContract] that were shown to the user.
     * @param consentType The [ConsentType] of the result of showing [shownUiMetadataList]. For example,
     * if the currently shown UI options are [shownUiMetadataList], a result of being [ConsentType.CONSENTED]
     * means that the user has agreed to share their data for all showing [UiMetadataContract.name].
     * A result of being [ConsentType.UNCONSENTED] means that the user did NOT agree to share their data
     * for any UI element that is showing.
     */
    suspend fun submitConsent(
        shownUiMetadataList: List<UiMetadataContract>,
        consentType: ConsentType
    ): SubmitConsentResult

}
