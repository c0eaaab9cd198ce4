package io.vallelin.tracking.core.contracts

/**
 * CONTEXT is generic, so this contract does not depend on a platform type.
 */
interface UniqueIdProviderContract<CONTEXT> {

    /**
     * Provides a unique id for the given [context], or null if none
     * can be provided.
     */
    fun provideUniqueId(context: CONTEXT): String?
}
