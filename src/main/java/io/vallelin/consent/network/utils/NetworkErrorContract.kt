/*
 * Common shape of a network error, an optional message and an optional numeric code.
 */
package io.vallelin.consent.network.utils

interface NetworkErrorContract {

        val message: String?
        val errorCode: Int?
}
