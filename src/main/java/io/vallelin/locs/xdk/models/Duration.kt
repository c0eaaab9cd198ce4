/*
 * Pairs a length with its TimeUnit so the amount is unambiguous.
 */
package io.vallelin.locs.xdk.models

import java.util.concurrent.TimeUnit

data class Duration(val duration: Long,
                    val timeUnit: TimeUnit)
