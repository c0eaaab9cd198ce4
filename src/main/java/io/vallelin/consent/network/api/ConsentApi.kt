/*
 * Wraps the Retrofit consent endpoints behind ConsentApiContract. Each method executes its Call
 * synchronously, converts the Response with toFlow, and drops null emissions. Callers get the
 * typed body as a Flow, or Unit for consent updates.
 */
package io.vallelin.consent.network.api

import io.vallelin.consent.network.models.api.request.ConsentStatusRequestApi
import io.vallelin.consent.network.models.api.request.ConsentUpdateApi
import io.vallelin.consent.network.models.api.request.RecommendedUiInfoRequest
import io.vallelin.consent.network.models.api.response.ConsentStatusesResponseApi
import io.vallelin.consent.network.models.api.response.RecommendedUiInfoResponseApi
import io.vallelin.consent.network.utils.toFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull

class ConsentApi(override val retrofitDelegate: RetrofitConsentApi) : ConsentApiContract {

    override suspend fun getRecommendedUiInfo(recommendedUiInfoRequest: RecommendedUiInfoRequest): Flow<RecommendedUiInfoResponseApi> {
        // execute() runs the request on the calling thread while this function runs, not when the
        // returned flow is collected.
        val response = retrofitDelegate.getRecommendedUiElements(recommendedUiInfoRequest).execute()
        // filterNotNull drops null emissions, so the declared element type is non-null.
        return response.toFlow().filterNotNull()
    }

    override suspend fun getUserConsentStatuses(gaid: String): Flow<ConsentStatusesResponseApi> {
        // The gaid string is wrapped in ConsentStatusRequestApi to form the POST body.
        val response = retrofitDelegate.getUserConsentStatuses(ConsentStatusRequestApi(gaid)).execute()
        return response.toFlow().filterNotNull()
    }

    override suspend fun sendUserConsent(consentUpdateApi: ConsentUpdateApi): Flow<Unit> {
        val response = retrofitDelegate.sendUserConsent(consentUpdateApi).execute()
        // Every emitted response is mapped to Unit
        return response.toFlow().mapNotNull {  }
    }

}
