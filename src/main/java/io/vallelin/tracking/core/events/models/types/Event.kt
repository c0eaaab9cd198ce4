/*
 * Defines the sealed type tree for stored tracking events, each implementing
 * BaseTrackingCoreContract. DbEntity is split into seven abstract family classes; each family has
 * a singleton object that names it and a nested abstract entity class that adds that family's
 * contract. EventName holds the singleton objects, and EventName.provideDao matches them against
 * the family classes to pick a DAO.
 */
package io.vallelin.tracking.core.events.models.types

import io.vallelin.tracking.core.events.models.contracts.AggregatedEventContract
import io.vallelin.tracking.core.events.models.contracts.AppInfoEventContract
import io.vallelin.tracking.core.events.models.contracts.BaseTrackingCoreContract
import io.vallelin.tracking.core.events.models.contracts.IdContract
import io.vallelin.tracking.core.events.models.contracts.JobInfoEventContract
import io.vallelin.tracking.core.events.models.contracts.LocationEventContract
import io.vallelin.tracking.core.events.models.contracts.PowerEventContract
import io.vallelin.tracking.core.events.models.contracts.SignalEventContract
import io.vallelin.tracking.core.events.models.contracts.SimpleEventContract

/**
 * Sealed root of the tracking types built on [BaseTrackingCoreContract], e.g.
 * [Event.LocationEventObj.LocationEvent] implementing [LocationEventContract].
 */
sealed class Event: BaseTrackingCoreContract {

    /**
     * Because DbEntity is sealed, a when over its direct subclasses needs no else, as in
     * EventName.provideDao; adding an eighth family breaks that when until it gets a DAO branch.
     */
    sealed class DbEntity: Event() {

        abstract class SimpleEventHierarchy: Event.DbEntity()

        abstract class AppInfoEventHierarchy: Event.DbEntity()

        abstract class LocationEventHierarchy: Event.DbEntity()

        abstract class PowerEventHierarchy: Event.DbEntity()

        abstract class SignalEventHierarchy: Event.DbEntity()

        /**
         * [Event.AggregationEventObj.AggregationEvent] implements both
         * [IdContract] and [AggregatedEventContract].
         */
        abstract class AggregationHierarchy: Event.DbEntity()

        abstract class JobInfoEventHierarchy: Event.DbEntity()

    }

    /**
     * The object and the nested entity class extend the same family class, so an is check on the
     * family matches the marker object and every concrete entity alike.
     */
    object SimpleEventObj: DbEntity.SimpleEventHierarchy() {
        abstract class SingleEvent: DbEntity.SimpleEventHierarchy(), SimpleEventContract
    }

    object AppInfoEventObj: DbEntity.AppInfoEventHierarchy() {
        abstract class AppInfoEvent: DbEntity.AppInfoEventHierarchy(), AppInfoEventContract
    }

    object LocationEventObj: DbEntity.LocationEventHierarchy() {
        abstract class LocationEvent: DbEntity.LocationEventHierarchy(), LocationEventContract
    }

    object PowerEventObj: DbEntity.PowerEventHierarchy() {
        abstract class PowerEvent: DbEntity.PowerEventHierarchy(), PowerEventContract
    }

    object SignalEventObj: DbEntity.SignalEventHierarchy() {
        abstract class SignalEvent: DbEntity.SignalEventHierarchy(), SignalEventContract
    }

    object AggregationEventObj: DbEntity.AggregationHierarchy() {
        abstract class AggregationEvent: DbEntity.AggregationHierarchy(), IdContract, AggregatedEventContract
    }

    object JobInfoEventObj: DbEntity.JobInfoEventHierarchy() {
        abstract class JobInfoEvent: DbEntity.JobInfoEventHierarchy(), JobInfoEventContract
    }

}
