/*
 * Receives each batch of locations that ListenerManager delivers from a background IO-dispatcher
 * coroutine.
 */
package io.vallelin.tracking.events.contracts

import android.location.Location

interface LocationUpdateListener {
    fun onLocationsReceived(locations: List<Location>)
}
