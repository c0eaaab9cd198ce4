package io.vallelin.common.models.wr

/**
 * The kinds of wireless signals that are scanned; the names are used in work report tags.
 */
enum class TechType {
    wifi,
    ble,
    bluetooth
}
