package io.vallelin.wireless.models

import io.vallelin.wireless.status.WirelessState

/**
 * What every scan result holds: its signal strength, its state and when it was seen.
 */
abstract class AbstractScanData(
        open val rssi: Int,
        open val state: WirelessState?,
        open var time: Long
)
