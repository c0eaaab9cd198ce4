package io.vallelin.locs.annotations

/**
 * Marks the public API whose sources ship with the SDK.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class Sources
