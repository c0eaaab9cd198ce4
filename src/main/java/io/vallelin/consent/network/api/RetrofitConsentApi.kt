/*
 * Declares the Retrofit service for the consent backend as three POST endpoints. Each takes a JSON
 * request body and returns an unexecuted Call, which ConsentApi runs synchronously.
 */
package io.vallelin.consent.network.api

import io.vallelin.consent.network.models.api.request.ConsentStatusRequestApi
import io.vallelin.consent.network.models.api.request.ConsentUpdateApi
import io.vallelin.consent.network.models.api.request.RecommendedUiInfoRequest
import io.vallelin.consent.network.models.api.response.ConsentStatusesResponseApi
import io.vallelin.consent.network.models.api.response.RecommendedUiInfoResponseApi
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetrofitConsentApi {

    /**
     * The path is relative and is resolved against the base URL of the Retrofit instance that
     * creates this service.
     */
    @POST("consent/ui-elements")
    fun getRecommendedUiElements(
        @Body recommendedUiInfoRequest: RecommendedUiInfoRequest
    ): Call<RecommendedUiInfoResponseApi>

    /**
     * ConsentApi builds this body by wrapping a gaid string.
     */
    @POST("consent/status")
    fun getUserConsentStatuses(
        @Body consentStatusRequestApi: ConsentStatusRequestApi
    ): Call<ConsentStatusesResponseApi>

    /**
     * The body is any JSON (the API answers {}), which ConsentApi ignores, mapping each emission to
     * Unit.
     */
    @POST("consent/update")
    fun sendUserConsent(
        @Body consentUpdateApi: ConsentUpdateApi
    ): Call<Any>


}
