package io.vallelin.btparsing.ble.util

import io.vallelin.btparsing.ble.advertising.ADPayloadParser
import io.vallelin.btparsing.ble.advertising.beacon.BeaconType
import io.vallelin.btparsing.ble.advertising.beacon.ibeacon.IBeacon
import io.vallelin.btparsing.ble.distance.DistanceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.UUID

class BeaconHelperTest {

    private val uuid = UUID.fromString("e2c56db5-dffb-48d2-b060-d0f5a71096e0")

    /** Flags, then a manufacturer-specific structure of [companyId] with the given beacon code. */
    private fun advertising(companyId: Int, code: Int) = byteArrayOf(2, 1, 6, 0x1A, 0xFF.toByte(),
            companyId.toByte(), (companyId shr 8).toByte(), (code shr 8).toByte(), code.toByte()) +
            uuidBytes() + byteArrayOf(0, 7, 0x01, 0x02, (-59).toByte())

    private fun uuidBytes() = java.nio.ByteBuffer.allocate(16)
            .putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array()

    @Test
    fun iBeaconIsRecognisedParsedAndGivesADistance() {
        val bytes = advertising(0x004C, 0x0215)
        assertEquals(BeaconType.IBEACON, BeaconHelper.getBeaconType(bytes))

        val beacon = ADPayloadParser.getInstance().parse("AA:BB:CC:DD:EE:FF", -75, bytes)
                .filterIsInstance<IBeacon>().single()
        assertEquals("IBeacon(UUID=$uuid,Major=7,Minor=258,Power=-59)", beacon.toString())

        val calculator = DistanceModel["4.4.2", "LPV79", "Nexus 5", "LGE"]
        val atOneMetre = calculator.calculateDistance(beacon.power, -59)
        assertEquals(0.97, atOneMetre, 0.01)
        assertTrue(calculator.calculateDistance(beacon.power, beacon.rssi) > atOneMetre)
    }

    @Test
    fun otherAdvertisingIsNotTakenForAnIBeacon() {
        assertNull(BeaconHelper.getBeaconType(advertising(0x0006, 0x0215)))
        assertNull(BeaconHelper.getBeaconType(advertising(0x004C, 0x0112)))
        assertEquals(BeaconType.ALT_BEACON, BeaconHelper.getBeaconType(advertising(0x0118, 0xBEAC)))
        assertNull(BeaconHelper.getBeaconType(advertising(0x004C, 0x0215).copyOf(20)))
    }
}
