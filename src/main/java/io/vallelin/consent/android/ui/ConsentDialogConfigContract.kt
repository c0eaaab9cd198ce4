/*
 * Declares what a consent dialog is built from: its texts, links, theme and app name, the contract
 * through which it makes consent requests, and the callback that receives its outcome.
 */
package io.vallelin.consent.android.ui

import android.app.Activity

import io.vallelin.consent.network.contracts.AndroidValleLinConsentContract
import io.vallelin.consent.network.contracts.ConsentStatusDialogResult
import io.vallelin.consent.network.contracts.ResultCallback
import io.vallelin.consent.network.models.data.PublisherUiMetadata

interface ConsentDialogConfigContract {
    val activity: Activity
    /**
     * The texts are nullable CharSequence, so styled text or no text may be passed.
     */
    val title: CharSequence?
    val body: CharSequence?
    val acceptText: CharSequence?
    val declineText: CharSequence?
    val privacyText: CharSequence?
    val doNotSellUrl: String?
    val privacyUrl: String?
    val settingsText: CharSequence?
    val themeResId: Int
    val androidValleLinConsentContract: AndroidValleLinConsentContract
    val consentDialogCallback: ResultCallback<ConsentStatusDialogResult>
    val appName: String
    val doNotSellText: CharSequence?
    val cancellable: Boolean
    val publisherUiMetadataLists: List<List<PublisherUiMetadata>>?
}
