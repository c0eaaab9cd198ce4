/*
 * Defines how consent requests are queued, removed and sent as a batch, with a
 * ConsentDispatcherContract doing each send.
 */
package io.vallelin.consent.network.dispatcher

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP

@RestrictTo(LIBRARY_GROUP)
interface ConsentQueueContract {

    @Throws(InterruptedException::class)
    fun addToQueue(consentRequest: ConsentRequest)

    /**
     * If callers omit retryLimit, each request gets at most 100 send attempts.
     */
    @Throws(InterruptedException::class)
    fun processAllRequestsInQueue(action: ConsentDispatcherContract,
                                  retryLimit: Int = 100): Boolean

    @Throws(InterruptedException::class)
    fun removeFromQueue(consentRequest: ConsentRequest): Boolean
}
