/*
 * These stateless checks test whether the milliseconds elapsed since a start time strictly exceed
 * a limit, given either with a TimeUnit or in milliseconds. Unlike the class, they give a zero
 * start time no special case.
 */
@file:JvmName("MaxTimeHelperKt")

package io.vallelin.common.utils

import java.lang.System.currentTimeMillis
import java.util.concurrent.TimeUnit

fun isOverMaxTime(startTime: Long,
                  maxFrequency: Long,
                  timeUnitType: TimeUnit,
                  currentTime: Long = currentTimeMillis()): Boolean =
        (currentTime - startTime) > timeUnitType.toMillis(maxFrequency)

fun isOverMaxTime(startTime: Long,
                  maxFrequencyMillis: Long,
                  currentTime: Long = currentTimeMillis()): Boolean =
        (currentTime - startTime) > maxFrequencyMillis
