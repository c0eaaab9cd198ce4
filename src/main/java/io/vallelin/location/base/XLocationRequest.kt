package io.vallelin.location.base

/**
 * Default interval is one hour: 60 * 60 * 1000 = 3,600,000 ms.
 */
data class XLocationRequest @JvmOverloads constructor(
        var interval: Long = 60 * 60 * 1000,
        var smallestDisplacement: Float = 0f,
        var priority: Int = PRIORITY_NO_POWER,
        var numUpdates: Int? = null,
        var fastestInterval: Long? = null,
        var expirationDuration: Long? = null,
        var maxWaitTime: Long? = null
) {

    companion object {
        /**
         * Used with setPriority(int) to request "block" level accuracy.
         */
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102

        /**
         * Used with setPriority(int) to request the most accurate locations available.
         */
        const val PRIORITY_HIGH_ACCURACY = 100

        /**
         * Used with setPriority(int) to request "city" level accuracy.
         */
        const val PRIORITY_LOW_POWER = 104
        /**
         * Default priority for a request built without an explicit one.
         */
        const val PRIORITY_NO_POWER = 105
        
        /**
         * Starts from the defaults, then applies block; e.g. create { interval = 5000 } keeps
         * priority at PRIORITY_NO_POWER.
         */
        inline fun create(block: XLocationRequest.() -> Unit): XLocationRequest {
            return XLocationRequest().apply(block)
        }
    }
}
