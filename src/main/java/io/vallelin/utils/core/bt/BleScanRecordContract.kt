package io.vallelin.utils.core.bt

/**
 * Contract for BLE scan record.
 *
 * @property advertiseFlags advertise signal flags indicating discoverability
 * and supported BR/EDR protocols.
 * @property bytes the actual scan record bytes
 * @property deviceName device name exposed to scan results.
 * @property manufacturerSpecificData manufacturer specific data field.
 * @property serviceData service data field. element = Pair(service UUID, service data).
 * @property txPowerLevel transmission power level
 *
 */
interface BleScanRecordContract<ParcelUuid> {
    /**
     * ParcelUuid is a type parameter, not a concrete class, so each implementation picks its UUID
     * type. Every field may be null.
     */
    val advertiseFlags: Int?
    val bytes: ByteArray?
    val deviceName: String?
    val manufacturerSpecificData: List<ByteArray>?
    val serviceData: Map<ParcelUuid, ByteArray>?
    val serviceUuids: List<ParcelUuid>?
    val txPowerLevel: Int?
}
