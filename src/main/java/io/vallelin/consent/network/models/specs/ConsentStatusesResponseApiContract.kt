/*
 * Wire-side response body holding a nullable list of API consent statuses.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.api.ConsentStatusApi

interface ConsentStatusesResponseApiContract {

    val statuses: List<ConsentStatusApi>?

}
