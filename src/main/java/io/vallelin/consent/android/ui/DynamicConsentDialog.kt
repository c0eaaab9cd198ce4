package io.vallelin.consent.android.ui

/**
 * Google Play services ads privacy settings action, opened when launchSettingsOrUrl gets a null
 * URL.
 */
const val ADS_SETTINGS_ACTION = "com.google.android.gms.settings.ADS_PRIVACY"

/**
 * The theme of the consent dialog unless its configuration names another: the platform's alert
 * dialog theme.
 */
val defaultDialogTheme: Int = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
