package io.vallelin.persistence.core.models.contracts

/**
 * Marker shared by the contracts of the rows that [io.vallelin.persistence.AppDatabase] stores.
 */
interface BaseContract
