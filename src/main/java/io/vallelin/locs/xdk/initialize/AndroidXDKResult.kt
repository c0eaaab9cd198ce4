package io.vallelin.locs.xdk.initialize

/**
 * Used to wrap [AndroidXDKStatus] with a [Throwable] during init
 *
 * @property androidXdkStatus status result
 * @property throwable failure throwable
 */
internal data class AndroidXDKResult(var androidXdkStatus: AndroidXDKStatus,
                                     var throwable: Throwable? = null)
