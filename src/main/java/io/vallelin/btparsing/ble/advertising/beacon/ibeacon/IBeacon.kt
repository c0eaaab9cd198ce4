/*
 * Wraps an iBeacon advertisement as a SimpleBeacon and passes its manufacturer payload to the
 * inherited parse during construction. Callers with a nullable or possibly short payload go
 * through create, which returns null rather than build an instance from fewer than 25 bytes.
 */
package io.vallelin.btparsing.ble.advertising.beacon.ibeacon

import io.vallelin.btparsing.ble.advertising.beacon.SimpleBeacon
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * The default payload is 25 bytes: the company code, the two indicator bytes and 21 zero bytes. A
 * no-argument instance therefore passes the same size test that create applies, and the default
 * length 0x1A is one more than that.
 */
class IBeacon @JvmOverloads constructor(
        macAddress: String = "",
        rssi: Int = -90,
        length: Int = 0x1A,
        type: Int = 0xff,
        data: ByteArray = byteArrayOf(
                0x4C.toByte(), 0x00.toByte(), // Company identifier code (0x004C == Apple)
                0x02.toByte(),                // Byte 0 of iBeacon advertisement indicator
                0x15.toByte(),                // Byte 1 of iBeacon advertisement indicator
                0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(),
                0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(),
                0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(),
                0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(),
                0x00.toByte()),               // Measured Tx power
        companyId: Int = COMPANY_ID
) : SimpleBeacon(
        macAddress,
        rssi,
        length,
        type,
        data,
        companyId) {

    init {
        parse(data)
    }

    override fun toString(): String {
        return String.format("%s(UUID=%s,Major=%d,Minor=%d,Power=%d)",
                TAG,
                uuid,
                major,
                minor,
                power)
    }

    companion object {
        const val serialVersionUID: Long = 2L

        const val COMPANY_ID = 0x004C
        const val TAG = "IBeacon"

        @JvmStatic
        fun create(macAddress: String,
                   rssi: Int,
                   length: Int,
                   type: Int,
                   data: ByteArray?,
                   companyId: Int): IBeacon? {
            // 0x19 is 25 bytes, the size of the default payload, so a null or 24-byte array makes
            // create return null. This check is also what makes the later non-null assertion on
            // data hold.
            val creatable = data != null && data.size >= 0x19

            return if (creatable) {
                IBeacon(
                        macAddress,
                        rssi,
                        length,
                        type,
                        data!!,
                        companyId)
            } else null
        }
    }
}
