/*
 * Bundles the result of a consent-status lookup: the statuses, the gaid they belong to, an
 * optional throwable and a message. The secondary constructor builds the success case from an API
 * response.
 */
package io.vallelin.consent.network.models.data.result

import com.google.gson.annotations.SerializedName
import io.vallelin.consent.network.models.api.response.ConsentStatusesResponseApi
import io.vallelin.consent.network.models.data.ConsentStatus
import io.vallelin.consent.network.models.specs.ConsentStatusesResultContract
import io.vallelin.consent.network.models.specs.toConsentStatus

data class ConsentStatusesResult(

  @field:SerializedName(STATUSES)
  override val statuses: List<ConsentStatus>? = null,
  override val gaid: String? = null,
  override val throwable: Throwable? = null,
  override val infoMessage: String

) : ConsentStatusesResultContract {

  /**
   * Each response status is converted with the same gaid; a null list stays null rather than
   * empty, and throwable is left null.
   */
  constructor(consentStatusResponseApi: ConsentStatusesResponseApi, gaid: String?)
      : this(consentStatusResponseApi.statuses?.map { it.toConsentStatus(gaid) },
    gaid, null, INFO)

  private companion object {
    const val STATUSES = "statuses"
    const val INFO = "Successfully retrieved consent statuses from API."
  }

}
