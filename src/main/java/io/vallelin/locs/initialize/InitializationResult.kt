/*
 * Carries an info text and optional throwable; success means throwable is null.
 */
package io.vallelin.locs.initialize

import io.vallelin.locs.annotations.Sources

@Sources
data class InitializationResult(override val info: String, override val throwable: Throwable?) : ResultContract
