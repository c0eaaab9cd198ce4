package io.vallelin.consent.network.models.specs

import io.vallelin.consent.network.models.data.PublisherUiMetadata
import io.vallelin.consent.network.models.data.RecommendedUiMetadata

interface UiMetadataContract: UiMetadataFieldsContract, UiEnumFieldsContract {

    /**
     * Returns true if called from child class [PublisherUiMetadata] else false
     * */
    fun isPublisherMetadata(): Boolean = (this is PublisherUiMetadata)

    /**
     * Returns true if called from child class [RecommendedUiMetadata] else false
     * */
    fun isRecommendedUiMetadata(): Boolean = (this is RecommendedUiMetadata)

    /**
     * Must return non-null; the recommended variant falls back to defaultUrl when url is null.
     */
    fun urlOrDefault(defaultUrl: String): String

    /**
     * May return null, for example when displayText is null.
     */
    fun viewText(appName: String): String?
}
