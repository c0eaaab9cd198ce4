/*
 * Lets a LocationPersistenceListener be built from a lambda by a function named like the
 * interface; the returned object forwards each onLocationsReceived call unchanged to that lambda.
 */
@file:JvmName("LocationPersistenceListenerKt")

package io.vallelin.tracking.movement.lite.contracts

import android.location.Location
import io.vallelin.tracking.core.events.models.types.MovementType

/** @see [io.vallelin.tracking.movement.lite.contracts.LocationPersistenceListener] */
fun LocationPersistenceListener(onLocationsReceivedAction: (movementType: MovementType, locations: List<Location>) -> Unit): LocationPersistenceListener {
    return object : LocationPersistenceListener {
        override fun onLocationsReceived(movementType: MovementType, locations: List<Location>) {
            onLocationsReceivedAction(movementType, locations)
        }
    }
}
