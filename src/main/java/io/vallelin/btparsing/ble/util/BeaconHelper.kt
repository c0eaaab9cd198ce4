/*
 * Finds the beacon type of BLE advertising data, either from a raw scan record or from one already
 * parsed AD structure. The raw path runs the bytes through the parser and takes the first type any
 * structure reports. The structure path maps six known beacon classes to their enum values.
 */
package io.vallelin.btparsing.ble.util

import io.vallelin.btparsing.ble.advertising.ADPayloadParser
import io.vallelin.btparsing.ble.advertising.ADStructure
import io.vallelin.btparsing.ble.advertising.beacon.BeaconType
import io.vallelin.btparsing.ble.advertising.beacon.altbeacon.AltBeacon
import io.vallelin.btparsing.ble.advertising.beacon.eddystone.EddystoneEID
import io.vallelin.btparsing.ble.advertising.beacon.eddystone.EddystoneTLM
import io.vallelin.btparsing.ble.advertising.beacon.eddystone.EddystoneUID
import io.vallelin.btparsing.ble.advertising.beacon.eddystone.EddystoneURL
import io.vallelin.btparsing.ble.advertising.beacon.ibeacon.IBeacon

object BeaconHelper {

    @JvmStatic
    fun getBeaconType(
        scanRecordByteArray: ByteArray,
        adPayloadParser: ADPayloadParser = ADPayloadParser.getInstance(),
        macAddress: String = "",
        rssi: Int = -90
    ): BeaconType? {
        // The first non-null type in parse order wins, so an empty parse or a record with no
        // beacon structure gives null; macAddress and rssi only feed the parser.
        return adPayloadParser
            .parse(macAddress, rssi, scanRecordByteArray)
            .mapNotNull { adStructure -> adStructure.beaconType }
            .firstOrNull()
    }

    @JvmStatic
    fun getBeaconType(adStructure: ADStructure): BeaconType? {
        // Any structure that is not one of the six listed classes gives null.
        return when (adStructure) {
            is IBeacon          -> BeaconType.IBEACON
            is EddystoneTLM     -> BeaconType.EDDYSTONE_TLM
            is EddystoneUID     -> BeaconType.EDDYSTONE_UID
            is EddystoneURL     -> BeaconType.EDDYSTONE_URL
            is EddystoneEID     -> BeaconType.EDDYSTONE_EID
            is AltBeacon        -> BeaconType.ALT_BEACON
            else                -> null
        }
    }

}
