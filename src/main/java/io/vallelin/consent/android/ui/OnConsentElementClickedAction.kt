/*
 * Actions a consent dialog runs when its buttons or links are clicked.
 */
package io.vallelin.consent.android.ui

interface OnConsentElementClickedAction {
    fun accept()
    fun decline()
    fun launchPrivacyUrl(url: String)
    fun launchSettingsOrUrl(url: String?)
    fun launchDoNotSellUrl(url: String)
    fun sendToUrl(url: String)
}
