/*
 * Declares a broad per-signal record mixing radio scan data, device classes, activity readings,
 * transition codes and charging state.
 */
package io.vallelin.persistence.core.models.contracts

interface TechSignalContract : BaseContract {

    var activity: Int
    var activityConfidence: Int
    var beaconType: String
    /**
     * Connected profiles are held as a list of integer codes.
     */
    var connectedProfiles: List<Int>
    var deviceClass: Int
    var id: Int
    var loc_at: Long
    var mac: String
    var majorDeviceClass: Int
    var name: String
    var rssi: Int
    var scanRecord: String
    var state: Int
    var tech: String
    var time: Long
    var transitionActivity: Int
    var transitionType: Int
    var isCharging: Boolean

}
