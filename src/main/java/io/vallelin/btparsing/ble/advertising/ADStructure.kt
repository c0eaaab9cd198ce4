package io.vallelin.btparsing.ble.advertising

import io.vallelin.btparsing.ble.advertising.beacon.BeaconType
import io.vallelin.btparsing.ble.util.BeaconHelper

/**
 * One AD structure of an advertising payload: its length byte, its AD type and the bytes after
 * the type.
 */
open class ADStructure(val length: Int, val type: Int, val data: ByteArray) {

    /**
     * The kind of beacon this structure is, or null when it is none.
     */
    val beaconType: BeaconType?
        get() = BeaconHelper.getBeaconType(this)
}
