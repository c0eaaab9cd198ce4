/*
 * Collects up to six consent-screen UI elements in a fluent builder whose subclass supplies itself
 * as builder, so every setter returns the concrete type T for chaining. Resource-id setters
 * resolve text through the Context and delegate to the String setters. The String setters create
 * PublisherUiMetadata through its factory methods and store it in a field. Calling a setter again
 * replaces the earlier element. buildList then returns the elements in a fixed order.
 */
package io.vallelin.consent.android

import android.content.Context
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import io.vallelin.consent.network.models.data.PublisherUiMetadata

abstract class BasePublisherUiMetadataListBuilder<out T>(val context: Context) {

    @VisibleForTesting
    internal var acceptButton: PublisherUiMetadata? = null

    @VisibleForTesting
    internal var consentTextView: PublisherUiMetadata? = null

    @VisibleForTesting
    internal var declineButton: PublisherUiMetadata? = null

    @VisibleForTesting
    internal var doNotSellButton: PublisherUiMetadata? = null

    @VisibleForTesting
    internal var privacyButton: PublisherUiMetadata? = null

    @VisibleForTesting
    internal var settingsButton: PublisherUiMetadata? = null

    /**
     * Order is fixed regardless of call order, and unset elements are skipped; for example,
     * setting only consent text and then accept gives [accept, consentText].
     */
    open fun buildList(): List<PublisherUiMetadata> {
        return listOfNotNull(
            acceptButton,
            declineButton,
            settingsButton,
            privacyButton,
            doNotSellButton,
            consentTextView
        )
    }

    // region String helper methods
    internal fun getString(@StringRes resId: Int): String {
            // resId must name an existing string resource, since the lookup goes straight to the
            // Context.
            return context.getString(resId)
    }

    internal fun getStringOrNull(@StringRes resId: Int?): String? {
        // A null id returns null without touching the Context.
        return resId?.let { getString(it) }
    }
    // endregion

    // region StringRes methods
    fun setAcceptButton(
        @StringRes displayText: Int
    ): T = setAcceptButton(getString(displayText))

    fun setConsentText(
        @StringRes displayText: Int
    ): T = setConsentText(getString(displayText))

    fun setDeclineButton(
        @StringRes displayText: Int
    ): T = setDeclineButton(getString(displayText))

    /**
     * Both the text and the URL are read from string resources before the String overload runs.
     */
    fun setDoNotSellButtonTextAndUrl(
        @StringRes displayText: Int,
        @StringRes url: Int
    ): T = setDoNotSellButtonTextAndUrl(getString(displayText), getString(url))

    fun setPrivacyButtonTextAndUrl(
        @StringRes displayText: Int,
        @StringRes url: Int
    ): T = setPrivacyButtonTextAndUrl(getString(displayText), getString(url))

    fun setSettingsButton(
        @StringRes displayText: Int
    ): T = setSettingsButton(getString(displayText))
    // endregion

    // region String methods
    fun setAcceptButton(
        displayText: String
    ) = builder.apply {
        // apply returns the subclass's builder after storing the field, so the inferred return
        // type is T and calls chain.
        acceptButton = PublisherUiMetadata.createAcceptButton(displayText)
    }

    fun setConsentText(
        displayText: String
    ) = builder.apply {
        consentTextView = PublisherUiMetadata.createConsentText(displayText)
    }

    fun setDeclineButton(
        displayText: String
    ) = builder.apply {
        declineButton = PublisherUiMetadata.createDeclineButton(displayText)
    }

    fun setDoNotSellButtonTextAndUrl(
        displayText: String,
        url: String
    ) = builder.apply {
        doNotSellButton = PublisherUiMetadata.createDoNotSellButton(displayText, url)
    }

    fun setPrivacyButtonTextAndUrl(
        displayText: String,
        url: String
    ) = builder.apply {
        privacyButton = PublisherUiMetadata.createPrivacyButton(displayText, url)
    }

    fun setSettingsButton(
        displayText: String
    ) = builder.apply {
        settingsButton = PublisherUiMetadata.createSettingsButton(displayText)
    }
    // endregion

    abstract val builder: T
}
