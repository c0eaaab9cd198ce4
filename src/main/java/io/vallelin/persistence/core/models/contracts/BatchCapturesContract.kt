/*
 * Declares a batch record that bundles a list of captures with one location fix and device and
 * platform details.
 */
package io.vallelin.persistence.core.models.contracts

interface BatchCapturesContract: BaseContract {

    var accuracy: Float
    var ad_id: String
    var altitude: Double
    /**
     * Nested entries use the same contract as standalone capture records.
     */
    var beacons: List<CaptureContract>
    var bearing: Float
    var can_transmit: Boolean
    var elapsed_realtime_nanos: Long
    var id: Int
    var latitude: Double
    var longitude: Double
    var model: String
    var os_version: String
    var platform: String
    var provider: String
    var sdk_version: String
    var speed: Float
    var time: Long
    var vert_acc: Float

}
