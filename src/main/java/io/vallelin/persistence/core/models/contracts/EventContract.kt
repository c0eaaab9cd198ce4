/*
 * Declares a mutable event record carrying a string payload, a duration, a tag and a send count.
 */
package io.vallelin.persistence.core.models.contracts

interface EventContract : BaseContract {

    var data: String
    var dayMonthYear: String
    var durationMillis: Long
    var generic: String
    var id: Long
    var tag: String
    var time: Long
    var totalSent: Int

}
