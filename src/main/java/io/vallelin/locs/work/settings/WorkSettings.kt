package io.vallelin.locs.work.settings

import java.util.concurrent.TimeUnit

/**
 * Intervals and limits of the SDK's work, built from the main configuration.
 */
data class WorkSettings(
    val constraintWorkIntervalMillis: Long = TimeUnit.MINUTES.toMillis(15),
    val unmeteredWorkIntervalMillis: Long = TimeUnit.MINUTES.toMillis(15),
    val initIntervalMillis: Long = TimeUnit.HOURS.toMillis(6),
    val collectUnknownIntervalMillis: Long = TimeUnit.MINUTES.toMillis(15),
    val fetchUmmIntervalMillis: Long = TimeUnit.HOURS.toMillis(24),
    val sendCapturesIntervalMillis: Long = TimeUnit.MINUTES.toMillis(15),
    val capturesQueryLimit: Int = 10,
    val cleanDatabasesTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(30),
    val dbCleaningChunkSize: Int = 100,
    val maxAgeDbRowInMillis: Long = TimeUnit.DAYS.toMillis(7),
    val apiDaoMaxDaysBack: Int = 7
)
