/*
 * Contract exposing an SDK version as a plain string.
 */
package io.vallelin.utils.core.version

interface SdkVersionContract {
    val sdkVersion: String
}
