package io.vallelin.tracking.core.events.models.types

import io.vallelin.tracking.core.events.db.dao.EventDaosContract
import io.vallelin.tracking.core.events.models.contracts.IdAggregationContract
import java.util.concurrent.TimeUnit

/**
 * @property provideAggregations Calls underlying Dao and provides a list [IdAggregationContract].
 */
enum class AggregationName(val eventName: EventName) {

    /**
     * Each constant is bound to an EventName whose enum name string is the key queried in
     * provideAggregations.
     */
    IN_MEMORY(EventName.IN_MEMORY),
    ENTERED_MEMORY(EventName.ENTERED_MEMORY),
    ENTERED_FOREGROUND(EventName.ENTERED_FOREGROUND),
    ENTERED_BACKGROUND(EventName.ENTERED_BACKGROUND),
    UI_MODE_TYPE_CAR(EventName.UI_MODE_TYPE_CAR),
    ENTER_CAR_MODE(EventName.ENTER_CAR_MODE),
    EXIT_CAR_MODE(EventName.EXIT_CAR_MODE),
    LOCATION_PASSIVE_UPDATE_COUNTS(EventName.LOCATION_PASSIVE_UPDATE),
    POWER_UPDATE_RATE_OF_CHANGE(EventName.POWER_UPDATE),
    INCOMING_LOCATION_FREQUENCY(EventName.LOCATION_FREQUENCY),
    WIFI_SCAN_RESULT(EventName.WIFI_SCAN_RESULT),
    ENTERED_FOREGROUND_SERVICE(EventName.ENTERED_FOREGROUND_SERVICE);

    fun provideAggregations(
        entitiesDaoContract: EventDaosContract,
        limit: Long): List<IdAggregationContract> {
        // Exhaustive over the constants without an else, so a new constant needs a branch here.
        // The simple events are grouped by year, month and day for eventName.name; the power and
        // location aggregations come from their own tables. At most limit are returned.
        return when(this) {
            IN_MEMORY, ENTERED_FOREGROUND_SERVICE, ENTER_CAR_MODE, EXIT_CAR_MODE -> entitiesDaoContract.simpleEventDao().aggregateGroupedByYearMonthDayWithIds(eventName.name)
            ENTERED_MEMORY, ENTERED_FOREGROUND, ENTERED_BACKGROUND, WIFI_SCAN_RESULT, UI_MODE_TYPE_CAR -> entitiesDaoContract.simpleEventDao().aggregateGroupedByYearMonthDayWithIds(eventName.name)
            // The battery drain per hour between each power event and the one before it.
            POWER_UPDATE_RATE_OF_CHANGE -> entitiesDaoContract.powerEventDao().queryRateOfChange(TimeUnit.HOURS.toMillis(1))
            LOCATION_PASSIVE_UPDATE_COUNTS -> entitiesDaoContract.locationEventDao().getLocationEventCounts()
            // The DAO exposes one nullable value. listOfNotNull turns null into an empty list and
            // a value into a one-element list.
            INCOMING_LOCATION_FREQUENCY -> listOfNotNull(entitiesDaoContract.locationEventDao().getIncomingLocationFrequency())
        }.take(limit.toInt())
    }

}
