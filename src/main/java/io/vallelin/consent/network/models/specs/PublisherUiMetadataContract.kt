package io.vallelin.consent.network.models.specs

/**
 * UI metadata that the publisher defines.
 */
interface PublisherUiMetadataContract : UiMetadataContract
