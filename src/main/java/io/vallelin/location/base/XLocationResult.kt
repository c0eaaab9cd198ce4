/*
 * Batch of locations; allLocations merges lastLocation into the list, drops nulls, and orders by
 * timestamp.
 */
package io.vallelin.location.base

import android.location.Location

interface XLocationResult {

    val locations: List<Location>
    val lastLocation: Location?

    fun allLocations(): List<Location> =
            (locations + lastLocation)
                    .filterNotNull()
                    .sortedBy { it.time }
}
