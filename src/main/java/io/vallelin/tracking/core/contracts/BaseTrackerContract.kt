package io.vallelin.tracking.core.contracts

/**
 * Marker of the trackers.
 */
interface BaseTrackerContract
