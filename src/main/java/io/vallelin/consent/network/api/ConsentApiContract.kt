/*
 * Declares the flow-returning consent operations that ConsentApi implements, each backed by the
 * exposed Retrofit delegate; the flow from sendUserConsent emits Unit instead of a response model.
 */
package io.vallelin.consent.network.api

import io.vallelin.consent.network.models.api.request.ConsentUpdateApi
import io.vallelin.consent.network.models.api.request.RecommendedUiInfoRequest
import io.vallelin.consent.network.models.api.response.ConsentStatusesResponseApi
import io.vallelin.consent.network.models.api.response.RecommendedUiInfoResponseApi
import kotlinx.coroutines.flow.Flow

interface ConsentApiContract {

    /**
     * Being part of the contract, this lets callers reach the raw Retrofit service directly.
     */
    val retrofitDelegate: RetrofitConsentApi

    suspend fun getRecommendedUiInfo(
        recommendedUiInfoRequest: RecommendedUiInfoRequest
    ): Flow<RecommendedUiInfoResponseApi>

    suspend fun getUserConsentStatuses(gaid: String): Flow<ConsentStatusesResponseApi>

    suspend fun sendUserConsent(consentUpdateApi: ConsentUpdateApi): Flow<Unit>

}
