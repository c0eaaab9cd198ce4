/*
 * Wraps another consent repository and puts a cache in shared preferences in front of its two
 * fetch calls. All other calls go straight to the wrapped repository. When the previous stored
 * network result is recent enough, a fetch returns the stored value as a one-item flow. Otherwise
 * it returns the delegate's flow, and each result that flow emits is serialized, committed under
 * its key and then stamped with the current time. The timestamps live only in memory and start
 * unset, so the first fetch of each kind on a new instance always reaches the delegate.
 */
package io.vallelin.consent.network.repositories

import androidx.annotation.VisibleForTesting

import io.vallelin.consent.network.ConsentNetworkSettings
import io.vallelin.consent.network.api.ConsentApi
import io.vallelin.consent.network.api.RetrofitConsentApi
import io.vallelin.consent.network.models.api.request.RecommendedUiInfoRequest
import io.vallelin.consent.network.models.data.request.ConsentUpdate
import io.vallelin.consent.network.models.data.result.ConsentStatusesResult
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult
import io.vallelin.utils.core.persistence.SharedPreferences
import io.vallelin.utils.core.serialization.Serializer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

/**
 * Members not overridden here, such as sendUserConsent and cachedRecommendedUiInfo, go to
 * delegate. By default that is a ConsentRepository built from the same settings and API objects.
 */
class ConsentRepositoryCached(
    override val retrofitConsentApi: RetrofitConsentApi,
    override val networkSettings: ConsentNetworkSettings,
    val serializer: Serializer,
    override val consentApi: ConsentApi = ConsentApi(retrofitConsentApi),
    private val delegate: ConsentRepositoryContract = ConsentRepository(
        networkSettings,
        retrofitConsentApi,
        consentApi
    ),
    val consentSharedPreferences: SharedPreferences = networkSettings.consentSharedPreferences

) : ConsentRepositoryContract by delegate {

    companion object {
        const val CONSENT_STATUSES_CACHE_KEY = "ConsentHelper:keys:userConsentStatuses"
        const val RECOMMENDED_UI_ELEMENTS_CACHE_KEY = "ConsentHelper:keys:recommendedUiElements"

        /**
         * Sentinel meaning that no delegate result has been stored yet by this instance.
         */
        const val TIME_NOT_SET = -1L
    }

    /**
     * Set only after a delegate result has been committed to preferences, never when a cached
     * value is served.
     */
    @VisibleForTesting
    var lastRecommendedUiElementsApiCallTime: Long = TIME_NOT_SET

    @VisibleForTesting
    var lastUserConsentStatusesApiCallTime: Long = TIME_NOT_SET

    override suspend fun getUserConsentStatuses(gaid: String): Flow<ConsentStatusesResult> {
        // Within the minimum interval since the last API call, serve the cached value if present
        if (lastUserConsentStatusesApiCallTime != TIME_NOT_SET &&
            (getNowMillis() - lastUserConsentStatusesApiCallTime) <= networkSettings.minimumDurationSinceLastUserConsentStatusesCallMillis
        ) {
            // The boundary is inclusive. With an interval of 60000, a last call at 1000 and now at
            // 61000, the difference is 60000, so the cache is tried. The timestamp is shared
            // across all gaids, so a gaid with no stored entry falls through to the delegate.
            getCachedConsentStatusesOrNull(gaid)?.let { consentStatusesResult ->
                return flowOf(consentStatusesResult)
            }
        }

        // onEach runs only while the caller collects the flow, so nothing is cached or stamped if
        // the flow is never collected.
        return delegate.getUserConsentStatuses(gaid).onEach { result ->
            cacheResult(gaid, result) {
                lastUserConsentStatusesApiCallTime = getNowMillis()
            }
        }
    }

    override suspend fun getRecommendedUiInfo(recommendedUiInfoRequest: RecommendedUiInfoRequest): Flow<RecommendedUiInfoResult> {
        // Within the minimum interval since the last API call, serve the cached value if present
        if (lastRecommendedUiElementsApiCallTime != TIME_NOT_SET &&
            (getNowMillis() - lastRecommendedUiElementsApiCallTime) <= networkSettings.minimumDurationSinceLastRecommendedUiElementsCallMillis
        ) {
            // One key serves every request, so any recommendedUiInfoRequest gets the last stored
            // result.
            getCachedRecommendedOrNull()?.let { recommendedUiInfoResult ->
                return flowOf(recommendedUiInfoResult)
            }
        }

        return delegate.getRecommendedUiInfo(recommendedUiInfoRequest).onEach { result ->
            cacheResult(result) {
                lastRecommendedUiElementsApiCallTime = getNowMillis()
            }
        }
    }

    @VisibleForTesting
    fun getCachedConsentStatusesOrNull(gaid: String): ConsentStatusesResult? {
        val cacheKey = buildConsentStatusesCachedKeyWithGaid(gaid)

        // A missing key yields null, which makes the caller go to the network.
        return consentSharedPreferences.getString(cacheKey, null)?.let { serializedValue ->
            serializer.deserialize(serializedValue, ConsentStatusesResult::class.java)
        }
    }

    @VisibleForTesting
    fun getCachedRecommendedOrNull(cacheKey: String = RECOMMENDED_UI_ELEMENTS_CACHE_KEY): RecommendedUiInfoResult? {
        return consentSharedPreferences.getString(cacheKey, null)?.let { serializedValue ->
            serializer.deserialize(serializedValue, RecommendedUiInfoResult::class.java)
        }
    }

    /**
     * For gaid "abc" this gives "abc:ConsentHelper:keys:userConsentStatuses", so each gaid has its
     * own entry.
     */
    @VisibleForTesting fun buildConsentStatusesCachedKeyWithGaid(gaid: String) = "$gaid:${CONSENT_STATUSES_CACHE_KEY}"

    @VisibleForTesting
    inline fun cacheResult(
        gaid: String,
        value: ConsentStatusesResult,
        crossinline onDone: () -> Unit
    ) {
        cacheResultString(
            key = buildConsentStatusesCachedKeyWithGaid(gaid),
            json = serializer.serialize(value, ConsentStatusesResult::class.java),
            onDone = onDone
        )
    }

    @VisibleForTesting
    inline fun cacheResult(
        value: RecommendedUiInfoResult,
        crossinline onDone: () -> Unit
    ) {
        cacheResultString(
            key = RECOMMENDED_UI_ELEMENTS_CACHE_KEY,
            json = serializer.serialize(value, RecommendedUiInfoResult::class.java),
            onDone = onDone
        )
    }

    @VisibleForTesting
    inline fun cacheResultString(
        key: String,
        json: String,
        crossinline onDone: () -> Unit
    ) {
        // commit writes synchronously, so onDone, which stamps the call time, runs only after the
        // entry has been written.
        consentSharedPreferences.edit()
            .putString(key, json)
            .commit()

        onDone()
    }
}
