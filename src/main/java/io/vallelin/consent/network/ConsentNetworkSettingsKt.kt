/*
 * Shared constants: the base URL template and default timeout.
 */
@file:JvmName("ConsentNetworkSettingsKt")

package io.vallelin.consent.network

import java.util.concurrent.TimeUnit

const val URL_WITH_DOMAIN_AND_STAGE = "https://%1\$s/%2\$s/"

val TWENTY_SECONDS_MILLIS: Long = TimeUnit.SECONDS.toMillis(20)
