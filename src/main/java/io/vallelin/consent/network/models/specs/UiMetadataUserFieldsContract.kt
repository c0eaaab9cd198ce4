/*
 * Nullable url and display text, which RecommendedUiMetadataContract falls back on when null.
 */
package io.vallelin.consent.network.models.specs

interface UiMetadataUserFieldsContract {
    val url: String?
    val displayText: String?
}
