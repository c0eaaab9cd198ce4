/*
 * Collects publisher UI metadata entries for a list: whatever the base builder produces, followed
 * by custom entries appended through either addCustom overload. The resource-ID overload resolves
 * its strings and delegates to the string overload, so both paths end in publisherElements.
 */
package io.vallelin.consent.android

import android.content.Context

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting

import io.vallelin.consent.network.Sources
import io.vallelin.consent.network.models.data.PublisherUiMetadata
import io.vallelin.consent.network.models.enums.UiElementType

@Sources
class PublisherUiMetadataListBuilder(context: Context)
    : BasePublisherUiMetadataListBuilder<PublisherUiMetadataListBuilder>(context) {

    /**
     * Only grows and is never cleared, so every buildList call includes all entries added so far.
     */
    @VisibleForTesting
    internal val publisherElements: MutableList<PublisherUiMetadata> = ArrayList()

    override val builder: PublisherUiMetadataListBuilder = this

    /**
     * Base entries come first, then custom ones in insertion order; e.g. two base entries plus two
     * custom additions give four items, custom at indices 2 and 3.
     */
    override fun buildList(): List<PublisherUiMetadata> = super.buildList() + publisherElements

    /**
     * Generates Java overloads so callers may omit url, or both url and uiElementType.
     */
    @JvmOverloads
    fun addCustom(
            displayText: String,
            url: String? = null,
            uiElementType: UiElementType? = null
    ): PublisherUiMetadataListBuilder {
        
        publisherElements.add(
                PublisherUiMetadata.createCustom(
                        displayText = displayText,
                        url = url,
                        uiElementType = uiElementType
                )
        )

        // Returns the same instance so calls can be chained.
        return this
    }

    /**
     *
     * @param key Not used
     * @param displayText The artifacts String Resource ID
     * @param url The artifacts URL String Resource ID
     *
     * @param uiElementType **optional**
     */
    @JvmOverloads
    fun addCustom(
            key: Int,
            @StringRes displayText: Int,
            @StringRes url: Int? = null,
            uiElementType: UiElementType? = null
    ): PublisherUiMetadataListBuilder = addCustom(
            displayText = getString(displayText),
            url = getStringOrNull(url),
            uiElementType = uiElementType
    )
}
