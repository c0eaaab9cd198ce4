/*
 * Gson-mapped response holding the consent statuses list, read by callers through
 * ConsentStatusesResponseApiContract.
 */
package io.vallelin.consent.network.models.api.response

import com.google.gson.annotations.SerializedName

import io.vallelin.consent.network.models.api.ConsentStatusApi
import io.vallelin.consent.network.models.specs.ConsentStatusesResponseApiContract

/**
 * Statuses stays null when the JSON omits it.
 */
data class ConsentStatusesResponseApi(

    @SerializedName("statuses")
    override val statuses: List<ConsentStatusApi>?

) : ConsentStatusesResponseApiContract
