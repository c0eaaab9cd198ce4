package io.vallelin.tracking.core.events.models.contracts

/**
 * This fills uniqueId only when it is empty; a null provider value leaves it unchanged.
 */
fun EventContract.updateUniqueIdIfNeeded(uniqueIdFromProvider: String?): EventContract {
    return apply { if (this.uniqueId.isEmpty()) this.uniqueId = uniqueIdFromProvider ?: this.uniqueId }
}

/**
 * An event row of the tracking database: what happened ([eventName]), when ([createdAt], and the
 * day as [yearMonthDay]), for how long, how many times, from which source and for which install.
 */
interface EventContract : IdContract, UniqueIdContract, EventNameContract, SourceContract,
    YearMonthDayContract, TotalContract {
    var createdAt: Long
    var durationMillis: Long
}
