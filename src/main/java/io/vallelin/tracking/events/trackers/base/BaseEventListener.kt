/*
 * Routes each received channel element through interceptEvent and saves any non-null result with
 * saveEvent.
 */
package io.vallelin.tracking.events.trackers.base

import io.vallelin.tracking.core.contracts.EventTrackerContract
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.core.coroutines.base.BaseChannelElementListener
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

abstract class BaseEventListener<ENTITY>(

    override val trackingDatabase: TrackingDatabase
) : BaseChannelElementListener<ENTITY>(), EventTrackerContract<ENTITY> {

    /**
     * coroutineScope waits for the launched child, so this returns only after saving finishes, and
     * a failure inside it is rethrown here.
     */
    override suspend fun onElementReceived(element: ENTITY): Unit = coroutineScope {
        launch {
            // A null result drops the element unsaved.
            val source: ENTITY = interceptEvent(element) ?: return@launch
            saveEvent(source)
        }
    }
}
