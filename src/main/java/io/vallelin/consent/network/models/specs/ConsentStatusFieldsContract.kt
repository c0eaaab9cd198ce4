/*
 * Status fields shared by both the API and the enum consent status contracts.
 */
package io.vallelin.consent.network.models.specs

interface ConsentStatusFieldsContract {

    val jurisdiction: String?

    val reconsentRequired: Boolean?

    val respondedAt: Long?

}
