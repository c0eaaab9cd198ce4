/*
 * Default XLocationResult; lastLocation defaults to the list's final element, or null when empty.
 */
package io.vallelin.location.base

import android.location.Location

data class XLocationResultImp(
        override val locations: List<Location> = listOf(),
        override val lastLocation: Location? = locations.lastOrNull()
) : XLocationResult
