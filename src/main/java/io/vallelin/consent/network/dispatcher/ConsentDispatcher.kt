package io.vallelin.consent.network.dispatcher

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP
import androidx.annotation.VisibleForTesting
import java.util.Deque
import java.util.LinkedList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Provides a queue of [ConsentRequest]s and an execution method for them.
 *
 * Queue operations are synchronized and run inside coroutines.
 */
@RestrictTo(LIBRARY_GROUP)
object ConsentDispatcher: ConsentQueueContract {

    @VisibleForTesting
    val queue: Deque<ConsentRequest> = LinkedList()

    suspend fun addHelper(consentRequest: ConsentRequest) {
        queue.addLast(consentRequest)
    }

    /**
     * Add a [ConsentRequest] to [queue].
     */
    @Synchronized
    @Throws(InterruptedException::class)
    override fun addToQueue(consentRequest: ConsentRequest) {
        // runBlocking returns only after its launched child finishes, so the request is in queue
        // by the time this returns.
        runBlocking {
            launch {
                addHelper(consentRequest)
            }
        }
    }

    /**
     * The responsibility of [execute] is to repeatedly send opt-in or opt-out
     * request choices until it is successful, or the operation has tried
     * [retryLimit] times.
     *
     * @param consentRequest A [ConsentRequest].
     * @param action Abstraction that provides functionality for sending a given
     * [consentRequest] opt-in or opt-out request choice.
     * @param retryLimit Maximum number of attempts to send the request.
     */
    @VisibleForTesting
    fun execute(consentRequest: ConsentRequest,
                action: ConsentDispatcherContract,
                retryLimit: Int): Boolean {
        var success = false

        var counter = 0
        // A retryLimit of 0 or less makes no attempt and returns false; with 3, a sender failing
        // twice then succeeding is called 3 times.
        while (!success && counter < retryLimit) {
            counter++
            success = action.sendOptChoice(consentRequest)
        }

        return success
    }

    /**
     * Processes all [ConsentRequest]s in [queue] in order, sending each one
     * with the supplied [action].
     *
     * A request is removed from [queue] only after it succeeds; processing
     * stops at the first request that fails.
     *
     * @param action Abstraction that provides functionality for sending a
     * [ConsentRequest] opt-in or opt-out request choice.
     * @param retryLimit Maximum number of attempts for each request.
     *
     * @return True if every request in [queue] was sent successfully.
     */
    @Synchronized
    @Throws(InterruptedException::class)
    override fun processAllRequestsInQueue(action: ConsentDispatcherContract,
                                  retryLimit: Int): Boolean {
        var result = false
        runBlocking {
            // runBlocking waits for this child, so result is set before it is read below.
            launch {
                result = processRequestsHelper(action, retryLimit)
            }
        }
        return result
    }

    suspend fun processRequestsHelper(action: ConsentDispatcherContract,
                                      retryLimit: Int): Boolean {
        if (queue.isEmpty()) return true

        while (!queue.isEmpty()) {
            // Peek rather than poll: a failed request stays at the head and is tried first on the
            // next call, and an exception from action also leaves it there.
            val consentRequest = queue.peek()
            val result = execute(consentRequest, action, retryLimit)
            if (!result) return false
            else queue.removeFirst()
        }
        return true
    }

    suspend fun removeHelper(consentRequest: ConsentRequest): Boolean {
        // Removes only the first element equal to consentRequest; duplicates stay queued.
        return queue.remove(consentRequest)
    }

    /**
     * Will remove a [ConsentRequest] from [queue].
     *
     * @return True if [queue] removes the [consentRequest].
     */
    @Synchronized
    @Throws(InterruptedException::class)
    override fun removeFromQueue(consentRequest: ConsentRequest): Boolean {
        var result = false
        runBlocking {
            launch {
                result = removeHelper(consentRequest)
            }
        }
        return result
    }
}
