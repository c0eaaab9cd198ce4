/*
 * Reports this SDK's version string and marks the service as the SDK type.
 */
package io.vallelin.sdk.service

import io.vallelin.locs.service.SdkVersionServiceContract

class SdkVersionService : SdkVersionServiceContract {

    override val type: SdkVersionServiceContract.Type = SdkVersionServiceContract.Type.SDK

    override val sdkVersion = "2.0.9"

}
