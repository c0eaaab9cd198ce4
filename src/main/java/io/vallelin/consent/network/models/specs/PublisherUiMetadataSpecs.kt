/*
 * Converts PublisherUiMetadata into PublisherUiMetadataApi by wrapping it, either one item at a
 * time or a whole list.
 */
package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.api.PublisherUiMetadataApi
import io.vallelin.consent.network.models.data.PublisherUiMetadata

// HELPERS //
fun PublisherUiMetadata.toPublisherUiMetadataApi() = PublisherUiMetadataApi(this)

fun List<PublisherUiMetadata>.toPublisherUiMetadataApiList(): List<PublisherUiMetadataApi> =
        this.map {
            // The output list keeps the order and size of the input list.
            it.toPublisherUiMetadataApi()
        }
