/*
 * Declares geofence parameters: centre coordinates, radius, request id, timing settings and a list
 * of integer transition codes.
 */
package io.vallelin.persistence.core.models.contracts

interface GeoFenceContract : BaseContract {

    var expirationDuration: Long
    var lat: Double
    var lng: Double
    var loiteringDelay: Int
    var notificationResponsiveness: Int
    var radius: Float
    var requestId: String
    var transitions: List<Int>

}
