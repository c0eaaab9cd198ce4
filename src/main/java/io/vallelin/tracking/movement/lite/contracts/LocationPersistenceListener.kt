package io.vallelin.tracking.movement.lite.contracts

import android.location.Location
import io.vallelin.tracking.core.events.models.types.MovementType

/**
 * Interface that receives location events for a movement type
 */
interface LocationPersistenceListener {

    /**
     * Receives one batch of locations, all tagged with the same movement type.
     */
    fun onLocationsReceived(movementType: MovementType, locations: List<Location>)

}
