package io.vallelin.networkmodule.network.networking.event

class EventsRepositoryImpl(private val eventsApi: EventsApi) : EventsRepository {

    override fun sendEvents(events: Any): Boolean = eventsApi.sendEvents(events).execute().isSuccessful
}
