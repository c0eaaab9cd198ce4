/*
 * Returns the SDK version string reported by the service that SdkVersionServiceAdapter supplies.
 */
package io.vallelin.locs.common.utils

import io.vallelin.locs.service.SdkVersionServiceAdapter

import org.jetbrains.annotations.NotNull

object VersionHelper {

    @NotNull
    fun sdkVersion(): String =
        SdkVersionServiceAdapter.getSdkVersionService().sdkVersion

}
