/*
 * Supplies the host-plus-stage base URL template and default legacy host.
 */
package io.vallelin.networkmodule.network

const val URL_WITH_DOMAIN_AND_STAGE: String = "https://%1\$s/%2\$s/"
const val LEGACY_BASE_URL: String = "legacy-api.example"
