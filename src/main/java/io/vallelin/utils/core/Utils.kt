/*
 * Converts a nullable name or ordinal into an enum constant, giving null when nothing matches.
 */
@file:JvmName("Utils")

package io.vallelin.utils.core

inline fun <reified E: Enum<E>> String?.asEnumValueOf(): E? =
        if (this == null) null
        else try {
            enumValueOf<E>(this)
        } catch (e: IllegalArgumentException) {
            null
        }


inline fun <reified E: Enum<E>> Int?.asEnumValueOf(): E? {
  if (this == null) return null
  return try {
      // Out-of-range ordinals like -1 match nothing, so find returns null.
      enumValues<E>().asSequence().find { it.ordinal == this }
  } catch (e: IllegalArgumentException) {
      null
  }
}
