/*
 * Holds a latitude and longitude, either of which may be null.
 */
package io.vallelin.consent.network.models.data.result

data class Coordinates(
    val latitude: Double?,
    val longitude: Double?
)
