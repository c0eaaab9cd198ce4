package io.vallelin.tracking.events.contracts

import com.google.gson.internal.LinkedTreeMap

/**
 * Sends events and aggregations, each as a JSON map, to the back end.
 */
interface EventApiContract {

    fun sendEvents(
        eventList: List<LinkedTreeMap<*, *>>,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    )
}
