/*
 * Contract for an amount of time given together with its unit.
 */
package io.vallelin.utils.core.time

import java.util.concurrent.TimeUnit

@Suppress("MemberVisibilityCanPrivate")
interface IDuration {
    val duration: Long
    val timeUnit: TimeUnit
}
