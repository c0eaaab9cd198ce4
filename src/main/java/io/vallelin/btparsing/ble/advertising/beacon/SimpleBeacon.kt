package io.vallelin.btparsing.ble.advertising.beacon

import io.vallelin.btparsing.ble.advertising.ADStructure
import java.nio.ByteBuffer
import java.util.UUID

/**
 * A manufacturer-specific structure seen from [macAddress] at [rssi] that identifies a beacon by
 * proximity UUID, major and minor, with the Tx power measured at one metre.
 */
open class SimpleBeacon(
        val macAddress: String,
        val rssi: Int,
        length: Int,
        type: Int,
        data: ByteArray,
        val companyId: Int
) : ADStructure(length, type, data) {

    var uuid: UUID? = null
    var major: Int = 0
    var minor: Int = 0
    var power: Int = 0

    /**
     * Reads the fields after the company id and the two indicator bytes: 16 bytes of UUID, major
     * and minor (big-endian) and the signed Tx power; [data] holds at least 25 bytes.
     */
    protected fun parse(data: ByteArray) {
        val buffer = ByteBuffer.wrap(data, 4, 21)
        uuid = UUID(buffer.long, buffer.long)
        major = buffer.short.toInt() and 0xFFFF
        minor = buffer.short.toInt() and 0xFFFF
        power = buffer.get().toInt()
    }
}
