/*
 * Formats epoch-millisecond timestamps as day/month/year or year-month-day text, using the default
 * locale and time zone.
 */
package io.vallelin.utils.core.time

import java.text.SimpleDateFormat
import java.util.Locale

@Suppress("MemberVisibilityCanPrivate")
object DateUtils {

    const val DAY_MONTH_YEAR_FORMAT = "dd/MM/yyyy"
    const val YEAR_MONTH_DAY_FORMAT = "yyyy-MM-dd"

    @JvmStatic
    fun formatDayMonthYear(time: Long): String {
        val simpleDateFormat = SimpleDateFormat(DAY_MONTH_YEAR_FORMAT, Locale.getDefault())
        // A new formatter is built per call; for example, time 0 in a UTC zone gives 01/01/1970.
        return simpleDateFormat.format(time)
    }

    @JvmStatic
    fun formatYearMonthDay(time: Long): String {
        val simpleDateFormat = SimpleDateFormat(YEAR_MONTH_DAY_FORMAT, Locale.getDefault())
        return simpleDateFormat.format(time)
    }
}
