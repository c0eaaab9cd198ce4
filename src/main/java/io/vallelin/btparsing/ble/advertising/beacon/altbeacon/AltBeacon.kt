package io.vallelin.btparsing.ble.advertising.beacon.altbeacon

import io.vallelin.btparsing.ble.advertising.ADStructure

/**
 * Manufacturer-specific structure whose beacon code is 0xBEAC.
 */
class AltBeacon(length: Int, type: Int, data: ByteArray) : ADStructure(length, type, data)
