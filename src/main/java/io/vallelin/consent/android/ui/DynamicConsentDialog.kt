/*
 * Intent action that launchSettingsOrUrl starts when no URL is given.
 */
package io.vallelin.consent.android.ui

const val ADS_SETTINGS_ACTION = "com.google.android.gms.settings.ADS_PRIVACY"
