/*
 * Defines the internal JSON key "enabled" for this module.
 */
package io.vallelin.locs.common.config

internal const val ENABLED_SERIALIZED_NAME = "enabled"
