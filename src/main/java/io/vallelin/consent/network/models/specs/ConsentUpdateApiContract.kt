/*
 * Wire-side consent update, with the consent type and UI elements as integers and publisher
 * elements in API form.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.api.PublisherUiMetadataApi

interface ConsentUpdateApiContract : ConsentUpdateFields, ConsentUpdateIntFields {

    val consentType: Int

    val publisherElementsApi: List<PublisherUiMetadataApi>?

}
