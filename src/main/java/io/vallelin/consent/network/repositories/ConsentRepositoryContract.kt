/*
 * Declares the repository operations that return consent statuses, recommended UI info and the
 * result of sending a consent update, each as a flow. It also exposes the API, Retrofit API and
 * settings objects, so that a wrapping implementation can build and share its delegate with the
 * same instances.
 */
package io.vallelin.consent.network.repositories

import io.vallelin.consent.network.ConsentNetworkSettings
import io.vallelin.consent.network.api.ConsentApi
import io.vallelin.consent.network.api.RetrofitConsentApi
import io.vallelin.consent.network.models.api.request.RecommendedUiInfoRequest
import io.vallelin.consent.network.models.data.request.ConsentUpdate
import io.vallelin.consent.network.models.data.result.ConsentStatusesResult
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult

import kotlinx.coroutines.flow.Flow

interface ConsentRepositoryContract {
    suspend fun getUserConsentStatuses(gaid: String): Flow<ConsentStatusesResult>
    suspend fun getRecommendedUiInfo(recommendedUiInfoRequest: RecommendedUiInfoRequest): Flow<RecommendedUiInfoResult>
    suspend fun sendUserConsent(consentUpdate: ConsentUpdate): Flow<Unit>

    val consentApi: ConsentApi
    val networkSettings: ConsentNetworkSettings
    val retrofitConsentApi: RetrofitConsentApi

    /**
     * A mutable slot for recommended UI info that implementations must provide alongside the fetch
     * methods.
     */
    var cachedRecommendedUiInfo: RecommendedUiInfoResult?
}
