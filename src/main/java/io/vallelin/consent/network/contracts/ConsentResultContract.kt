/*
 * A result counts as successful exactly when it carries no throwable.
 */
package io.vallelin.consent.network.contracts

interface ConsentResultContract {

    val infoMessage: String
    val throwable: Throwable?

    val isSuccessful: Boolean get() = throwable == null
    val isNotSuccessful: Boolean get() = isSuccessful.not()

}
