package io.vallelin.consent.android.ui

import android.app.Activity
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import io.vallelin.consent.android.getStringOrNull
import io.vallelin.consent.android.PublisherUiMetadataListDialogBuilder
import io.vallelin.consent.android.R
import io.vallelin.consent.android.toAndroidValleLinContract
import io.vallelin.consent.network.ConsentNetworkService
import io.vallelin.consent.network.contracts.AndroidValleLinConsentContract
import io.vallelin.consent.network.contracts.ConsentStatusDialogResult
import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.consent.network.models.data.PublisherUiMetadata

/**
 * Defines configuration options for the ConsentDialog.
 */


/**
 * @suppress
 */
data class ConsentDialogConfig(
    override val activity: Activity,
    override val appName: String,
    override val privacyUrl: String,
    override val doNotSellUrl: String? = null,
    @StyleRes override val themeResId : Int = defaultDialogTheme,
    override val androidValleLinConsentContract: AndroidValleLinConsentContract = ConsentNetworkService.get().consentHelper.toAndroidValleLinContract(),
    override val title: CharSequence? = activity.getString(R.string.consent_title),
    override val body: CharSequence? = null,
    override val acceptText: CharSequence? = null,
    override val declineText: CharSequence? = null,
    override val privacyText: CharSequence? = null,
    override val settingsText: CharSequence? = null,
    override val doNotSellText: CharSequence? = null,
    override val cancellable: Boolean = false,
    override val consentDialogCallback: ResultCallback<ConsentStatusDialogResult> = ResultCallback {},
    override val publisherUiMetadataLists: List<List<PublisherUiMetadata>>? = null
) : ConsentDialogConfigContract {
    // Copies every builder field. An empty publisher list becomes null here, so a config built
    // through the Builder never holds an empty outer list. The builder's list is copied, so later
    // additions to the Builder do not reach this config.
    private constructor(
        builder: Builder
        ) : this(
        activity = builder.activity,
        appName = builder.appName,
        privacyUrl = builder.privacyUrl,
        doNotSellUrl = builder.doNotSellUrl,
        themeResId = builder.themeResId,
        androidValleLinConsentContract = builder.androidValleLinConsentContract,
        title = builder.title,
        body = builder.body,
        acceptText = builder.acceptText,
        declineText = builder.declineText,
        privacyText = builder.privacyText,
        settingsText = builder.settingsText,
        doNotSellText = builder.doNotSellText,
        cancellable = builder.cancellable,
        consentDialogCallback = builder.consentDialogCallback,
        publisherUiMetadataLists = builder.publisherUiMetadataLists.toList().takeIf { it.isNotEmpty() }
    )

    // Takes resource ids for the text fields. appName and privacyUrl are resolved at once with
    // activity.getString, so an unknown id fails here rather than when the dialog is shown. The
    // title defaults to the R.string.consent_title id, not to null. publisherUiMetadataList is
    // passed on unchanged, so an empty list stays empty on this path, unlike the Builder path.
    constructor(
        activity: Activity,
        @StringRes appName: Int,
        @StringRes privacyUrl: Int,
        @StringRes doNotSellUrl: Int? = null,
        @StyleRes themeResId : Int = defaultDialogTheme,
        androidValleLinConsentContract: AndroidValleLinConsentContract = ConsentNetworkService.get().consentHelper.toAndroidValleLinContract(),
        @StringRes title: Int = R.string.consent_title,
        @StringRes body: Int? = null,
        @StringRes acceptText: Int? = null,
        @StringRes declineText: Int? = null,
        @StringRes privacyText: Int? = null,
        @StringRes settingsText: Int? = null,
        @StringRes doNotSellText: Int? = null,
        cancellable: Boolean = false,
        consentDialogCallback: ResultCallback<ConsentStatusDialogResult> = ResultCallback {},
        publisherUiMetadataList: List<List<PublisherUiMetadata>>? = null
    ) : this(
        activity = activity,
        appName = activity.getString(appName),
        privacyUrl = activity.getString(privacyUrl),
        doNotSellUrl = activity.getStringOrNull(doNotSellUrl),
        themeResId = themeResId,
        androidValleLinConsentContract = androidValleLinConsentContract,
        title = activity.getStringOrNull(title),
        body = activity.getStringOrNull(body),
        acceptText = activity.getStringOrNull(acceptText),
        declineText = activity.getStringOrNull(declineText),
        privacyText = activity.getStringOrNull(privacyText),
        settingsText = activity.getStringOrNull(settingsText),
        doNotSellText = activity.getStringOrNull(doNotSellText),
        cancellable = cancellable,
        consentDialogCallback = consentDialogCallback,
        publisherUiMetadataLists = publisherUiMetadataList
    )

    /**
     * @suppress
     */
    class Builder(
        val activity: Activity,
        val appName: String,
        val privacyUrl: String,
        val consentDialogCallback: ResultCallback<ConsentStatusDialogResult>
    ){

        // Resolves both ids through the activity before the primary Builder constructor runs. The
        // text is fixed in the locale and configuration active at this moment.
        constructor(
            activity: Activity,
            appNameResId: Int,
            privacyUrlResId: Int,
            consentDialogCallback: ResultCallback<ConsentStatusDialogResult>
        ) : this(
            activity = activity,
            appName = activity.getString(appNameResId),
            privacyUrl = activity.getString(privacyUrlResId),
            consentDialogCallback = consentDialogCallback
        )

        // The optional fields below can be read inside the module but are set only through this
        // Builder's setters. The private config constructor reads them all when build() runs.
        internal var doNotSellUrl : String? = null
            private set

        internal var acceptText: CharSequence? = null
            private set

        internal var body: CharSequence? = null
            private set

        internal var declineText: CharSequence? = null
            private set

        internal var doNotSellText: CharSequence? = null
            private set

        internal var privacyText: CharSequence? = null
            private set

        internal var settingsText: CharSequence? = null
            private set

        // Uses the same default as the config's primary constructor, so leaving it unset matches
        // the direct constructor.
        @StyleRes
        internal var themeResId : Int = defaultDialogTheme
            private set

        // Evaluated once, when the Builder is created. No setter here assigns it, so configs from
        // this Builder always use the contract from ConsentNetworkService.get().
        internal var androidValleLinConsentContract = ConsentNetworkService.get().consentHelper.toAndroidValleLinContract()
            private set

        // Resolved from the activity when the Builder is created. The setters take non-null values
        // only, so a Builder title is never null. Directly constructed configs, by contrast, can
        // pass null.
        internal var title: CharSequence? = activity.getString(R.string.consent_title)
            private set

        // Defaults to false to match the primary constructor, so the dialog cannot be cancelled
        // unless setCancellable(true) is called.
        internal var cancellable: Boolean = false
            private set

        // Only ever appended to, never cleared. If it is still empty at build time, the config
        // gets null instead.
        internal val publisherUiMetadataLists = mutableListOf<List<PublisherUiMetadata>>()


        /**
         * Adds the list built by the given [PublisherUiMetadataListDialogBuilder]
         * to the publisher metadata lists of the built config.
         *
         * @param publisherUiMetadataListDialogBuilder
         * [PublisherUiMetadataListDialogBuilder] whose list is added.
         *
         * @return the [Builder]
         */
        fun addPublisherMetadataListDialogBuilder(
            publisherUiMetadataListDialogBuilder: PublisherUiMetadataListDialogBuilder
        ) : Builder = also {
            // Each call appends one inner list, in call order. Calling it twice with the same
            // builder adds two entries.
            publisherUiMetadataLists.add(
                element = publisherUiMetadataListDialogBuilder.buildList()
            )
        }

        /**
         * @return the [ConsentDialogConfig]
         */
        fun build() : ConsentDialogConfig {
            // Creates a new config from the Builder's current state on every call, so build() may
            // be called again after further setter calls.
            return ConsentDialogConfig(
                this
            )
        }

        /**
         * Sets the accept button text
         *
         * @param acceptText: The acceptText [String]
         *
         * @return the [Builder]
         */
        internal fun setAcceptText(
            acceptText: CharSequence
        ) : Builder = also { this.acceptText = acceptText}

        /**
         * Sets the ConsentDialog Body text.
         *
         * @param body the body text to set
         *
         * @return the [Builder]
         */
        internal fun setBody(
            body: CharSequence
        ) : Builder = also { this.body = body }

        /**
         * Optional
         * If true then the dialog can be canceled; by default it is false.
         *
         * @param cancellable
         */
        fun setCancellable(cancellable: Boolean) = also { this.cancellable = cancellable }

        /**
         * Sets the decline button text
         *
         * @param declineText the decline button text to set
         *
         * @return the [Builder]
         */
        internal fun setDeclineText(
            declineText: CharSequence
        ) : Builder = also { this.declineText = declineText }

        /**
         * Sets the doNotSell button text
         *
         * @param doNotSellText the doNotSell button text to set
         *
         * @return the [Builder]
         */
        internal fun setDoNotSellText(
            doNotSellText: CharSequence
        ) : Builder = also { this.doNotSellText = doNotSellText }


        /**
         * Set the DoNotSell Url for the ConsentDialog
         *
         * @param doNotSellUrl the DoNotSell [String]
         *
         * @return the [Builder]
         */
        internal fun setDoNotSellUrl(
            doNotSellUrl: String
        ) : Builder = also { this.doNotSellUrl = doNotSellUrl }

        /**
         * Optional
         * PrivacyPolicy [String] to use for the text of
         * the privacyPolicy action
         *
         * @param privacyText: the privacyText [String]
         *
         * @return the [Builder]
         */
        internal fun setPrivacyText(
            privacyText: CharSequence
        ) : Builder = also { this.privacyText = privacyText }


        /**
         * Optional
         * Manage Consent Options [String] to use for the text of
         * the manage consent options action
         *
         * @param settingsText: The settingsText [String]
         *
         * @return the [Builder]
         */
        internal fun setSettingsText(
            settingsText: CharSequence
        ) : Builder = also { this.settingsText = settingsText }

        /**
         * Sets the ConsentDialog theme.
         *
         * @param themeResId the theme to set
         *
         * @return the [Builder]
         */
        fun setThemeResId(
            @StyleRes themeResId : Int
        ) : Builder = also { this.themeResId = themeResId }

        /**
         * Sets the ConsentDialog title, default behavior shows
         * [R.string.consent_title]
         *
         * @param title the title [String]
         *
         * @return the [Builder]
         */
        fun setTitle(
            title: CharSequence
        ) : Builder = also { this.title = title }

        /**
         * Sets the accept button text
         *
         * @param acceptText the accept button text to set
         *
         * @return the [Builder]
         */
        internal fun setAcceptText(
            acceptText: Int
        ) : Builder = also { this.acceptText = activity.getString(acceptText) }

        /**
         * Sets the ConsentDialog body text
         *
         * @param body the body text to set
         *
         * @return the [Builder]
         */
        internal fun setBody(
            @StringRes body: Int
        ) : Builder = also { this.body = activity.getString(body) }

        /**
         * Sets the decline button text
         *
         * @param declineText the decline button text to set
         *
         * @return the [Builder]
         */
        internal fun setDeclineText(
            declineText: Int
        ) : Builder = also { this.declineText = activity.getString(declineText) }

        /**
         * Sets the doNotSell button text
         *
         * @param doNotSellText the doNotSell button text to set
         *
         * @return the [Builder]
         */
        internal fun setDoNotSellText(
            doNotSellText: Int
        ) : Builder = also { this.doNotSellText = activity.getString(doNotSellText) }

        /**
         * Set the DoNotSell Url for the ConsentDialog
         *
         * @param doNotSellUrl the DoNotSell [String]
         *
         * @return the [Builder]
         */
        internal fun setDoNotSellUrl(
            doNotSellUrl: Int
        ) : Builder = also { this.doNotSellUrl = activity.getString(doNotSellUrl) }

        /**
         * Optional
         * PrivacyPolicy [String] to use for the text of
         * the privacyPolicy action
         *
         * @param privacyText: The privacyText [String]
         *
         * @return the [Builder]
         */
        internal fun setPrivacyText(
            privacyText: Int
        ) : Builder = also { this.privacyText = activity.getString(privacyText) }

        /**
         * Optional
         * Manage Consent Options [String] to use for the text of
         * the manage consent options action
         *
         * @param settingsText: The settingsText [String]
         *
         * @return the [Builder]
         */
        internal fun setSettingsText(
            settingsText: Int
        ) : Builder = also { this.settingsText = activity.getString(settingsText) }

        /**
         * Sets the ConsentDialog title, default behavior shows
         * [R.string.consent_title]
         *
         * @param title the title [String]
         *
         * @return the [Builder]
         */
        fun setTitle(
            @StringRes title: Int
        ) : Builder = also { this.title = activity.getString(title) }
    }
}
