/*
 * Formats epoch-millisecond times as day/month/year in the default locale and time zone.
 */
package io.vallelin.utils.android.time

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    const val DAY_MONTH_YEAR_FORMAT = "dd/MM/yyyy"



    @JvmStatic
    fun formatDayMonthYear(time: Long): String {
        // SimpleDateFormat is not thread-safe, so one is built per call.
        val dateFormatter = SimpleDateFormat(DAY_MONTH_YEAR_FORMAT, Locale.getDefault())
        return dateFormatter.format(time)
    }

}
