package io.vallelin.tracking.events.trackers.base

import java.util.concurrent.CancellationException

/**
 * Contract defines that an entity can have a tracking interval.
 */
interface EventIntervalTrackingContract<out ENTITY> {

    /**
     * The interval at which [provideEntityOrNull] should be executed.
     */
    val delayIntervalMillis: Long

    /**
     * Provide for interval tracking. If this is returned null,
     * it will not be saved.
     *
     * @return [ENTITY]?
     *
     * @exception CancellationException if job cancelled
     */
    @Throws(CancellationException::class)
    suspend fun provideEntityOrNull(): ENTITY?
}
