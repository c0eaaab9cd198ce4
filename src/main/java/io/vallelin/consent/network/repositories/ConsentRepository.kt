package io.vallelin.consent.network.repositories

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import io.vallelin.consent.network.ConsentNetworkSettings
import io.vallelin.consent.network.api.ConsentApi
import io.vallelin.consent.network.api.RetrofitConsentApi
import io.vallelin.consent.network.models.api.request.RecommendedUiInfoRequest
import io.vallelin.consent.network.models.data.request.ConsentUpdate
import io.vallelin.consent.network.models.data.result.ConsentStatusesResult
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult
import io.vallelin.consent.network.models.specs.toConsentUpdateApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

open class ConsentRepository(

    override val networkSettings: ConsentNetworkSettings,
    override val retrofitConsentApi: RetrofitConsentApi,
    override val consentApi: ConsentApi = ConsentApi(retrofitConsentApi)

) : ConsentRepositoryContract {

    /**
     * Synchronizes all public functions.
     */
    private val getRecommendedUiInfoMutex = Mutex()
    /**
     * Each function has its own mutex, so calls are serialized only against calls to the same
     * function and never block the other two.
     */
    private val getUserConsentStatusesMutex = Mutex()
    private val sendUserConsentMutex = Mutex()

    /**
     * Volatile, because the cache is written inside the flow's transform and may be read from
     * another thread.
     */
    @VisibleForTesting
    @Volatile
    override var cachedRecommendedUiInfo: RecommendedUiInfoResult? = null

    /**
     * Returns an instance of [RecommendedUiInfoResult] wrapped inside a [Flow] for thread safe
     * operations.
     *
     * @see(getRecommendedUiInfoMutex)
     *
     * @param recommendedUiInfoRequest [RecommendedUiInfoRequest]
     * @return [Flow]<[RecommendedUiInfoResult]>
     */
    @SuppressLint("VisibleForTests")
    override suspend fun getRecommendedUiInfo(
        recommendedUiInfoRequest: RecommendedUiInfoRequest
    ): Flow<RecommendedUiInfoResult> = getRecommendedUiInfoMutex.withLock {
        consentApi.getRecommendedUiInfo(recommendedUiInfoRequest)
            .transform {
                // The cache is written before emit, so the collector already sees the new value in
                // cachedRecommendedUiInfo. It changes only when the upstream flow yields a value.
                RecommendedUiInfoResult(
                    recommendedUiInfoResponseApi = it,
                    geoAddress = recommendedUiInfoRequest.geoData
                )
                    .also { result ->
                        // Cache result (if no error occurs).
                        cachedRecommendedUiInfo = result
                        // Notify collector of flow result.
                        emit(result)
                    }
            }
    }

    /**
     * Returns an instance of [ConsentStatusesResult] wrapped inside a [Flow] for thread safe
     * operations.
     *
     * @see(getUserConsentStatusesMutex)
     *
     * @param gaid [String]
     * @return [Flow]<[ConsentStatusesResult]>
     */
    override suspend fun getUserConsentStatuses(
        gaid: String
    ): Flow<ConsentStatusesResult> = getUserConsentStatusesMutex.withLock {
        consentApi.getUserConsentStatuses(gaid)
            .transform {
                // A null statuses list stays null. A status without respondedAt is always kept.
                // Otherwise "> installationTime - 1" keeps statuses answered at or after install
                // time: with installationTime 1000, respondedAt 1000 is kept and 999 is dropped.
                val consentStatuses = it.copy(
                    statuses = it.statuses?.filter { consentStatus ->

                        // It is possible that a 'respondedAt' property is not
                        // present for a ConsentStatus..

                        val respondedAt = consentStatus.respondedAt

                        // Filter out ConsentStatus's that are too old (before this application was
                        // installed on the device).
                        respondedAt == null || respondedAt.toLong() > (networkSettings.installationTime - 1L)
                    }
                )

                // Notify collector of flow result.
                emit(ConsentStatusesResult(consentStatuses, gaid))
            }
    }

    /**
     * Invokes a sendUserConsent endpoint that can be used to send user consent.
     *
     * @see(sendUserConsentMutex)
     *
     * @param consentUpdate [ConsentUpdate]
     */
    override suspend fun sendUserConsent(consentUpdate: ConsentUpdate) = sendUserConsentMutex.withLock {
        // The conversion to the API model also runs under the lock.
        consentApi.sendUserConsent(consentUpdate.toConsentUpdateApi())
    }

}
