/*
 * Header names and fixed values that SharedModule puts on outgoing requests.
 */
package io.vallelin.networkmodule.network.modules

const val XMODE_PACKAGE_KEY = "io.vallelin.ApiKey"

const val API_KEY_HEADER: String = "x-api-key"

const val API_ENC_HEADER: String = "x-data-enc"

const val API_SETTING_HEADER: String = "x-settings-version"

const val API_SETTING_VERSION: String = "2.0"
