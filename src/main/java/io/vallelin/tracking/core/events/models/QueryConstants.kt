/*
 * Separator string for SQL GROUP_CONCAT queries that join grouped values.
 */
package io.vallelin.tracking.core.events.models

object QueryConstants {
    const val GROUP_CONCAT_SEPARATOR = "','"
}
