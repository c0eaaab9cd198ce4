package io.vallelin.tracking.core.events.db

import io.vallelin.tracking.core.events.db.dao.EventDaosContract

/**
 * The tracking database as the trackers see it: its DAOs and the deletes over all its tables.
 */
interface TrackingDatabaseContract : EventDaosContract
