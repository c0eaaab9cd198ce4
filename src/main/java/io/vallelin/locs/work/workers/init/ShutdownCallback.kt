package io.vallelin.locs.work.workers.init

/**
 * Tells how the SDK's shutdown ended.
 */
fun interface ShutdownCallback {

    fun onShutdown(shutdownStatus: Status)

    enum class Status {
        SUCCEEDED,
        FAILED
    }
}
