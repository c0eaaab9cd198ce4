/*
 * Lazily caches the SDK version, and double-checked locking makes concurrent first calls compute
 * it once.
 */
package io.vallelin.common.utils

object VersionHelper {

    @JvmField
    @Volatile
    var SDK_VERSION: String? = null

    @JvmStatic
    fun sdkVersion(): String = SDK_VERSION ?: synchronized(this) {
        SDK_VERSION ?: getFullSdkVersion().also {
            SDK_VERSION = it
        }
    }
}
