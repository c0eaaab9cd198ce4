/*
 * Declares the dialog's lifecycle, loading-view and setup hooks, and its click actions.
 */
package io.vallelin.consent.android.ui

import android.os.Bundle

import io.vallelin.consent.network.Sources
import io.vallelin.consent.network.models.specs.UiMetadataContract

@Sources
interface ConsentDialogContract : OnConsentElementClickedAction {
    val config: ConsentDialogConfig
    /**
     * ConsentDialogHelper.submitConsent sends this list, or an empty list when it is null.
     */
    var uiMetadataList: List<UiMetadataContract>?
    fun onCreate(savedInstanceState: Bundle?)
    fun prepareDataAndSetupConsentViews()
    fun showLoadingView()
    fun hideLoadingView()
}
