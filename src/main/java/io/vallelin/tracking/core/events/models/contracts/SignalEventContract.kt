/*
 * Scanned signal on top of EventContract: address, name, RSSI, scan time, and two enums for event
 * and signal type, all mutable.
 */
package io.vallelin.tracking.core.events.models.contracts

import io.vallelin.tracking.core.events.models.types.SignalEventType
import io.vallelin.tracking.core.events.models.types.SignalType

interface SignalEventContract : EventContract {
    var address: String
    var name: String
    var rssi: Int
    var scanTime: Long
    var signalEventType: SignalEventType
    var signalType: SignalType
}
