/*
 * Keeps one process-wide Utilities, built from the first config given to initializeAndroidOnly,
 * which also installs a CoreLog over that config's log contract. get() returns it, or throws
 * IllegalStateException before the first initialization.
 */
package io.vallelin.utils.core.setup

import io.vallelin.utils.core.encode.Base64Contract
import io.vallelin.utils.core.logging.CoreLog
import io.vallelin.utils.core.logging.LogContract

/**
 * Process-wide holder of the platform's log and Base64 contracts. The first initialization wins;
 * later calls return the same instance.
 */
class Utilities private constructor(config: UtilitiesCoreConfig) {

    val log: LogContract = config.logContract

    val base64Contract: Base64Contract = config.base64Contract

    val utilitiesType: UtilitiesType = config.utilitiesType

    companion object {

        @Volatile
        private var INSTANCE: Utilities? = null

        /**
         * The unlocked read skips the lock once INSTANCE is set. The second read under the lock
         * stops two racing callers from each building an instance.
         */
        fun initializeAndroidOnly(config: UtilitiesCoreConfig): Utilities = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Utilities(config).also {
                // CoreLog is installed before INSTANCE is published, so any caller that sees an
                // instance also sees its CoreLog.
                CoreLog.INSTANCE = CoreLog(it.log)
                INSTANCE = it
            }
        }

        @Throws(IllegalStateException::class)
        fun get(): Utilities = INSTANCE ?: throw IllegalStateException("Utilities is not initialized")
    }
}
