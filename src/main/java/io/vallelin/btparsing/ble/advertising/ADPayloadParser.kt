package io.vallelin.btparsing.ble.advertising

import io.vallelin.btparsing.ble.advertising.beacon.altbeacon.AltBeacon
import io.vallelin.btparsing.ble.advertising.beacon.eddystone.EddystoneEID
import io.vallelin.btparsing.ble.advertising.beacon.eddystone.EddystoneTLM
import io.vallelin.btparsing.ble.advertising.beacon.eddystone.EddystoneUID
import io.vallelin.btparsing.ble.advertising.beacon.eddystone.EddystoneURL
import io.vallelin.btparsing.ble.advertising.beacon.ibeacon.IBeacon

/**
 * Splits an advertising payload (scan record) into its AD structures and builds a beacon for each
 * one that carries a known beacon frame.
 */
class ADPayloadParser {

    /**
     * Reads length-type-data structures until the payload ends or a zero length pads it; a
     * structure running past the end is dropped.
     */
    fun parse(macAddress: String, rssi: Int, payload: ByteArray): List<ADStructure> {
        val structures = mutableListOf<ADStructure>()
        var i = 0
        while (i < payload.size) {
            val length = payload[i].toInt() and 0xFF
            if (length == 0 || i + length >= payload.size) break
            val type = payload[i + 1].toInt() and 0xFF
            val data = payload.copyOfRange(i + 2, i + 1 + length)
            structures.add(build(macAddress, rssi, length, type, data))
            i += length + 1
        }
        return structures
    }

    private fun build(macAddress: String, rssi: Int, length: Int, type: Int, data: ByteArray): ADStructure {
        val unsignedByteAt = { index: Int -> if (index < data.size) data[index].toInt() and 0xFF else -1 }
        if (type == TYPE_MANUFACTURER_SPECIFIC && data.size >= 4) {
            val companyId = unsignedByteAt(0) or (unsignedByteAt(1) shl 8)
            if (companyId == IBeacon.COMPANY_ID && unsignedByteAt(2) == 0x02 && unsignedByteAt(3) == 0x15) {
                IBeacon.create(macAddress, rssi, length, type, data, companyId)?.let { return it }
            }
            if (unsignedByteAt(2) == 0xBE && unsignedByteAt(3) == 0xAC) return AltBeacon(length, type, data)
        }
        if (type == TYPE_SERVICE_DATA && unsignedByteAt(0) == 0xAA && unsignedByteAt(1) == 0xFE) {
            when (unsignedByteAt(2)) {
                0x00 -> return EddystoneUID(length, type, data)
                0x10 -> return EddystoneURL(length, type, data)
                0x20 -> return EddystoneTLM(length, type, data)
                0x30 -> return EddystoneEID(length, type, data)
            }
        }
        return ADStructure(length, type, data)
    }

    companion object {
        const val TYPE_SERVICE_DATA = 0x16
        const val TYPE_MANUFACTURER_SPECIFIC = 0xFF

        private val INSTANCE = ADPayloadParser()

        @JvmStatic
        fun getInstance(): ADPayloadParser = INSTANCE
    }
}
