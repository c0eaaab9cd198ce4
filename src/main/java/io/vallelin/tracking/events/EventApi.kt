package io.vallelin.tracking.events

import com.google.gson.internal.LinkedTreeMap

import io.vallelin.networkmodule.network.NetworkService
import io.vallelin.networkmodule.network.networking.event.EventsRepository
import io.vallelin.tracking.events.contracts.EventApiContract

import java.io.IOException

/**
 * [EventApiContract] over the network module's events API: the maps go in one post, and the back
 * end's acceptance is the success. Runs on the caller's thread.
 */
class EventApi(
    private val eventsRepository: EventsRepository = NetworkService.get().eventsRepository
) : EventApiContract {

    override fun sendEvents(
        eventList: List<LinkedTreeMap<*, *>>,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val accepted = try {
            eventsRepository.sendEvents(eventList)
        } catch (t: Throwable) {
            return onError(t)
        }
        if (accepted) onSuccess() else onError(IOException("the back end refused ${eventList.size} events"))
    }
}
