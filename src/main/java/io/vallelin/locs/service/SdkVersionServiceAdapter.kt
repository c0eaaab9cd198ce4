package io.vallelin.locs.service

/**
 * Finds the bundling SDK's [SdkVersionServiceContract] by its class name; without one the version
 * is the library's own.
 */
object SdkVersionServiceAdapter {

    private const val SDK_VERSION_SERVICE = "io.vallelin.sdk.service.SdkVersionService"

    fun getSdkVersionService(): SdkVersionServiceContract =
            runCatching {
                Class.forName(SDK_VERSION_SERVICE).getDeclaredConstructor().newInstance() as SdkVersionServiceContract
            }.getOrElse {
                object : SdkVersionServiceContract {
                    override val type = SdkVersionServiceContract.Type.UNKNOWN
                    override val sdkVersion = io.vallelin.locs.BuildConfig.VERSION_NAME
                }
            }
}
