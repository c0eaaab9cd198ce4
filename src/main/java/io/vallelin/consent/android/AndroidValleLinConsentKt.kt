/*
 * Wraps a ConsentContract in AndroidValleLinConsent with its default dispatcher and scope.
 */
@file:JvmName("AndroidValleLinConsentKt")

package io.vallelin.consent.android

import io.vallelin.consent.network.contracts.ConsentContract

fun ConsentContract.toAndroidValleLinContract(): AndroidValleLinConsent {
    return AndroidValleLinConsent(this)
}
