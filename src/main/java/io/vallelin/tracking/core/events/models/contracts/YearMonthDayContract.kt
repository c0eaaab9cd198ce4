/*
 * Single mutable day key string for types grouped by calendar day.
 */
package io.vallelin.tracking.core.events.models.contracts

interface YearMonthDayContract {
    var yearMonthDay: String
}
