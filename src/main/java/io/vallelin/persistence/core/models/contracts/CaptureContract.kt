/*
 * Declares one scan capture record combining beacon identifiers, rssi, a distance value, scan time
 * and a location flag with its time.
 */
package io.vallelin.persistence.core.models.contracts

interface CaptureContract : BaseContract {

    var bluetooth_name: String
    var distance: Double
    var hasLocation: Boolean
    var id: Int
    var layoutName: String
    var locationTime: Long
    var mac_address: String
    var major: String
    var minor: String
    var mumm: String
    var rssi: Int
    var scannedAt: Long
    var uuid: String

}
