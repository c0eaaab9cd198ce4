/*
 * Gives default bodies for the URL fallback and placeholder-filled display text.
 */
package io.vallelin.consent.network.models.specs

/**
 * Contains implementations of [urlOrDefault] & [viewText] functions.
 *
 * */
interface RecommendedUiMetadataContract: UiMetadataContract, UiEnumFieldsContract {

    override fun urlOrDefault(defaultUrl: String): String = url ?: defaultUrl

    /**
     * A null placeholder or displayText returns displayText unchanged; otherwise each placeholder
     * occurrence becomes appName.
     */
    override fun viewText(appName: String): String? = placeholder?.let { displayText?.replace(it, appName) } ?: displayText
}
