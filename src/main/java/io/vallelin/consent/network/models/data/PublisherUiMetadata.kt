package io.vallelin.consent.network.models.data

import com.google.gson.annotations.SerializedName

import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.enums.UiElement.*
import io.vallelin.consent.network.models.enums.UiElementType
import io.vallelin.consent.network.models.specs.PublisherUiMetadataContract

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

data class PublisherUiMetadata(
        @SerializedName("display_text") override val displayText: String,
        @SerializedName("uri") override  val url: String?,
        @SerializedName("uiElement") override val uiElement: UiElement?,
        @SerializedName("ui_element_type_id") override val uiElementType: UiElementType? = when (uiElement) {
            /**
             * The default type is derived from uiElement. This when has no else branch, so adding
             * a UiElement constant will not compile until it is mapped here.
             */
            SETTINGS_BUTTON, PRIVACY_BUTTON, ACCEPT_BUTTON, DECLINE_BUTTON, DO_NOT_SELL_BUTTON -> {
                UiElementType.BUTTON
            }
            UiElement.CONSENT_TEXT_VIEW -> UiElementType.TEXT_VIEW
            /**
             * Publisher elements get no derived type; createCustom passes one explicitly instead.
             */
            null, PUBLISHER_ELEMENT -> null
        }) : PublisherUiMetadataContract {

    // Only this class can assign placeholder and uiMetadataId, and none of its code does, so both
    // stay null.
    override var placeholder: String? = null
        private set

    override var uiMetadataId: Int? = null
        private set

    /**
     *  The SDK may be be configured with a default website, in which case those buttons that
     *  lack a url will be set to that url as a default action.
     *
     *  @param defaultUrl website to be applied to buttons that lack their own.
     *
     * @return either url or [defaultUrl]
     *
     * */
    override fun urlOrDefault(defaultUrl: String): String = url ?: defaultUrl


    /**
     *  Returns the text to be displayed in the view associated with this display text.
     *
     * @return [displayText], unchanged.
     *
     * */
    override fun viewText(appName: String): String? = displayText

    companion object {

        /**
         * Accept and decline buttons never carry a url, so urlOrDefault always returns the default
         * for them.
         */
        @JvmStatic
        fun createAcceptButton(displayText: String): PublisherUiMetadata =
                PublisherUiMetadata(displayText = displayText, url = null, uiElement = ACCEPT_BUTTON)

        @JvmStatic
        fun createConsentText(displayText: String): PublisherUiMetadata =
                PublisherUiMetadata(displayText = displayText, url = null, uiElement = CONSENT_TEXT_VIEW)

        /**
         * Creates metadata for a publisher defined element.
         *
         * @param uiElementType type of view used to display the element, if any.
         *
         * */
        @JvmStatic
        @JvmOverloads
        fun createCustom(displayText: String,
                         url: String? = null,
                         uiElementType: UiElementType? = null
        ): PublisherUiMetadata =
                PublisherUiMetadata(displayText = displayText, url = url,
                        uiElement = PUBLISHER_ELEMENT, uiElementType = uiElementType)

        @JvmStatic
        fun createDeclineButton(displayText: String): PublisherUiMetadata =
                PublisherUiMetadata(displayText = displayText, url = null, uiElement = DECLINE_BUTTON)

        /**
         * Do-not-sell and privacy buttons require a url, so urlOrDefault never falls back for
         * them.
         */
        @JvmStatic
        fun createDoNotSellButton(displayText: String, url: String): PublisherUiMetadata =
                PublisherUiMetadata(displayText = displayText, url = url, uiElement = DO_NOT_SELL_BUTTON)

        @JvmStatic
        fun createPrivacyButton(displayText: String, url: String): PublisherUiMetadata =
                PublisherUiMetadata(displayText = displayText, url = url, uiElement = PRIVACY_BUTTON)

        /**
         * The settings url is optional; when it is omitted, the button falls back to the default
         * url.
         */
        @JvmStatic
        @JvmOverloads
        fun createSettingsButton(displayText: String, url: String? = null): PublisherUiMetadata =
                PublisherUiMetadata(displayText = displayText, url = url, uiElement = SETTINGS_BUTTON)


    }
}
