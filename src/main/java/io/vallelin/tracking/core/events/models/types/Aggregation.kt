/*
 * Models aggregated event types as a sealed branch of Event, split into three families: general
 * event aggregations, power rate-of-change and location counts. Each family has an abstract base
 * under AggregatedEvent, a singleton object that stands for the family, and a nested abstract
 * entity class that adds a contract.
 */
package io.vallelin.tracking.core.events.models.types

import io.vallelin.tracking.core.events.models.contracts.AggregatedEventContract
import io.vallelin.tracking.core.events.models.contracts.IdAggregationContract

sealed class Aggregation: Event() {

    sealed class AggregatedEvent: Aggregation() {

        abstract class EventAggregationHierarchy: AggregatedEvent()

        abstract class PowerEventRateOfChangeHierarchy: AggregatedEvent()

        abstract class LocationEventCountsHierarchy: AggregatedEvent()

    }

    object EventAggregationObj: AggregatedEvent.EventAggregationHierarchy() {
        abstract class AggregatedEventEntity: AggregatedEvent.EventAggregationHierarchy(), AggregatedEventContract
    }

    object PowerEventRateOfChangeObj: AggregatedEvent.PowerEventRateOfChangeHierarchy() {
        /**
         * Power and location entities share IdAggregationContract, while AggregatedEventEntity
         * uses AggregatedEventContract instead.
         */
        abstract class PowerEventRateOfChange: AggregatedEvent.PowerEventRateOfChangeHierarchy(), IdAggregationContract
    }

    object LocationEventCountsObj: AggregatedEvent.LocationEventCountsHierarchy() {
        abstract class LocationEventCounts: AggregatedEvent.LocationEventCountsHierarchy(), IdAggregationContract
    }

}
