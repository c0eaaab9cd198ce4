/*
 * App-side consent update, with the consent type and UI elements held as enums.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.api.PublisherUiMetadataApi
import io.vallelin.consent.network.models.data.PublisherUiMetadata
import io.vallelin.consent.network.models.enums.ConsentType

interface ConsentUpdateContract : ConsentUpdateFields, ConsentUpdateEnumFields {

    val consentType: ConsentType

    val publisherElements: List<PublisherUiMetadata>?

    fun publisherElementsApi(): List<PublisherUiMetadataApi>? =
        publisherElements?.map {
            // Wraps each element in its API form. A null list stays null, and an empty list gives
            // an empty one.
            PublisherUiMetadataApi(it)
        }

}
