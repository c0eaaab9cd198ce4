/*
 * Defaults for unset entity fields, mostly -1; the Room id default is 0, so inserts auto-generate
 * ids.
 */
package io.vallelin.tracking.core.events.models

object EntityDefaultConstants {
    const val DEFAULT_DOUBLE = -1.0
    const val DEFAULT_FLOAT = -1.0f
    const val DEFAULT_ROOM_AUTO_INC_ID = 0L
    const val DEFAULT_INT = -1
    const val DEFAULT_LONG = -1L
    const val DEFAULT_SPEED = -1.0f
    const val DEFAULT_STRING = ""
    const val DEFAULT_TOTAL = 1
}
