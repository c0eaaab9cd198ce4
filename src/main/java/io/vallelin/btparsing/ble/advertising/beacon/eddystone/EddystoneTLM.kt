package io.vallelin.btparsing.ble.advertising.beacon.eddystone

import io.vallelin.btparsing.ble.advertising.ADStructure

/**
 * Eddystone service data (UUID 0xFEAA) with frame type 0x20.
 */
class EddystoneTLM(length: Int, type: Int, data: ByteArray) : ADStructure(length, type, data)
