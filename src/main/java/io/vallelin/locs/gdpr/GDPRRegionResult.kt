package io.vallelin.locs.gdpr

/**
 * @property [throwable] in case an error occurred, an instance of
 * [Throwable] will be provided.
 */
class GDPRRegionResult(val gdprRegionStatus: GDPRRegionStatus,
                       val throwable: Throwable? = null)
