package io.vallelin.networkmodule.network.networking.event

/**
 * Uploads events; true when the back end accepted them.
 */
interface EventsRepository {

    fun sendEvents(events: Any): Boolean
}
