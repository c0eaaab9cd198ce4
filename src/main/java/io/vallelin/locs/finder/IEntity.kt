package io.vallelin.locs.finder

/**
 * Provides one of the SDK's shared services.
 */
interface IEntity {
    fun get(): Any
}
