/*
 * Forwards a batch of locations to a persistence listener, but only for the movement types that
 * listener subscribed to.
 */
package io.vallelin.tracking.movement.lite

import android.location.Location
import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.movement.lite.contracts.LocationPersistenceListener

data class MovementLocationListener(
        val movementTypes: List<MovementType>,
        val locationPersistenceListener: LocationPersistenceListener
) {
    fun notifyIfNeeded(movementType: MovementType, locations: List<Location>) {
        // The check uses List.contains, so an empty movementTypes list never forwards anything,
        // and duplicate entries change nothing.
        if (movementTypes.contains(movementType)) {
            locationPersistenceListener.onLocationsReceived(
                    movementType = movementType,
                    locations = locations
            )
        }
    }
}
