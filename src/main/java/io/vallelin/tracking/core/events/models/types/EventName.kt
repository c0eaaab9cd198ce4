/*
 * Maps each tracked event kind to the group of stored records it belongs to, and from that group
 * picks the data access object that holds them. provideDao chooses the DAO from a constant's
 * dbEntity, and provideEvents relies on it to load up to limit stored rows for any constant.
 */
package io.vallelin.tracking.core.events.models.types

import io.vallelin.tracking.core.events.db.dao.BaseDao
import io.vallelin.tracking.core.events.db.dao.EventDaosContract
import io.vallelin.tracking.core.events.models.contracts.BaseTrackingCoreContract
import io.vallelin.tracking.core.events.models.contracts.IdContract

/**
 * Many constants share one dbEntity; for example, every MOVEMENT_* constant uses
 * Event.SimpleEventObj, so all of them are read through the same DAO.
 */
enum class EventName(val dbEntity: Event.DbEntity) {

    MOVEMENT_IN_VEHICLE(Event.SimpleEventObj),
    MOVEMENT_ON_BICYCLE(Event.SimpleEventObj),
    MOVEMENT_ON_FOOT(Event.SimpleEventObj),
    MOVEMENT_STILL(Event.SimpleEventObj),
    MOVEMENT_UNKNOWN(Event.SimpleEventObj),
    MOVEMENT_TILTING(Event.SimpleEventObj),
    MOVEMENT_WALKING(Event.SimpleEventObj),
    MOVEMENT_RUNNING(Event.SimpleEventObj),
    POWER_UPDATE(Event.PowerEventObj),
    APP_INFO_ON_UPDATE(Event.AppInfoEventObj),
    TRANSITION_ENTER(Event.SimpleEventObj),
    TRANSITION_EXIT(Event.SimpleEventObj),
    TRANSITION_IN_PROGRESS(Event.SimpleEventObj),
    SIGNAL_CHANGED(Event.SignalEventObj),
    IN_MEMORY(Event.SimpleEventObj),
    ENTERED_MEMORY(Event.SimpleEventObj),
    ENTERED_FOREGROUND(Event.SimpleEventObj),
    ENTERED_BACKGROUND(Event.SimpleEventObj),
    UI_MODE_TYPE_CAR(Event.SimpleEventObj),
    ENTER_CAR_MODE(Event.SimpleEventObj),
    EXIT_CAR_MODE(Event.SimpleEventObj),
    LOCATION_ACTIVE_UPDATE(Event.LocationEventObj),
    LOCATION_PASSIVE_UPDATE(Event.LocationEventObj),
    LOCATION_FREQUENCY(Event.LocationEventObj),
    WIFI_SCAN_RESULT(Event.SimpleEventObj),
    JOB_INFO_COLLECTED(Event.JobInfoEventObj),
    ENTERED_FOREGROUND_SERVICE(Event.SimpleEventObj);

    /**
     * The when has no else branch, so it compiles only because its is-branches cover every subtype
     * of Event.DbEntity. Adding a new subtype means adding a branch here.
     */
    internal fun provideDao(entitiesDaoContract: EventDaosContract): BaseDao<out BaseTrackingCoreContract> {
        return when(dbEntity) {
            is Event.DbEntity.AppInfoEventHierarchy -> entitiesDaoContract.appInfoEventDao()
            is Event.DbEntity.SimpleEventHierarchy -> entitiesDaoContract.simpleEventDao()
            is Event.DbEntity.LocationEventHierarchy -> entitiesDaoContract.locationEventDao()
            is Event.DbEntity.PowerEventHierarchy -> entitiesDaoContract.powerEventDao()
            is Event.DbEntity.SignalEventHierarchy -> entitiesDaoContract.signalEventDao()
            is Event.DbEntity.AggregationHierarchy -> entitiesDaoContract.aggregationDao()
            is Event.DbEntity.JobInfoEventHierarchy -> entitiesDaoContract.jobInfoDao()
        }
    }

    /**
     * Calls provideDao() and then underlying loadEventsWithLimit().
     */
    fun provideEvents(entitiesDaoContract: EventDaosContract,
                      limit: Long): List<IdContract> {
        // The out projection allows the DAO only to be read from, which is all this method needs.
        // limit is passed through unchanged.
        return provideDao(entitiesDaoContract).loadEventsWithLimit(limit)
    }

}
