package io.vallelin.utils.core.logging

/**
 * The core library's log: [INSTANCE] is set when [io.vallelin.utils.core.setup.Utilities] is
 * initialized, and is null before that.
 */
class CoreLog(logContract: LogContract) : DebugTree(logContract) {

    companion object {
        @Volatile
        @JvmField
        var INSTANCE: CoreLog? = null
    }
}
