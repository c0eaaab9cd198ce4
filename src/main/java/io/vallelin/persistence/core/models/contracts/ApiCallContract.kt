/*
 * Declares a record of one API call, splitting transferred bytes into metered and unmetered
 * counts.
 */
package io.vallelin.persistence.core.models.contracts

interface ApiCallContract : BaseContract {

    var dayMonthYear: String
    var endpoint: String
    var id: Long
    var meteredBytes: Long
    var time: Long
    var unmeteredBytes: Long

}
