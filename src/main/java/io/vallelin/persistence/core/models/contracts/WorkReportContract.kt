/*
 * Declares a work report record with a tag, a duration, a send count and a day string.
 */
package io.vallelin.persistence.core.models.contracts

interface WorkReportContract : BaseContract {

    var dayMonthYear: String
    var durationMillis: Long
    var id: Long
    var tag: String
    var time: Long
    var totalSent: Int

}
