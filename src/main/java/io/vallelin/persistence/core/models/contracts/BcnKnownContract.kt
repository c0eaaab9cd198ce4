/*
 * Declares a known-beacon record with uuid, major and minor fields, and device coordinates stored
 * as strings.
 */
package io.vallelin.persistence.core.models.contracts

interface BcnKnownContract : BaseContract {

    var device_lat: String
    var device_lng: String
    var hasThree: Boolean
    var id: Int
    var major: String
    var minor: String
    var updatedAt: Long
    var uuid: String
    var isLocal: Boolean

}
