package io.vallelin.wireless.status

/**
 * State of a scanned network or device relative to this phone.
 */
enum class WirelessState {
    CONNECTED,
    DISCONNECTED,
    DISCOVERED
}
