/*
 * Declares one observed signal tied to a location fix, with a nullable horizontal accuracy and a
 * technology label.
 */
package io.vallelin.persistence.core.models.contracts

interface SignalContract : BaseContract {

    var horizontal_accuracy: Float?
    var id: Int
    var lat: Double
    var lng: Double
    var loc_at: Long
    var mac: String
    var name: String
    var rssi: Int
    var start_run_time: Long
    var tech: String

}
