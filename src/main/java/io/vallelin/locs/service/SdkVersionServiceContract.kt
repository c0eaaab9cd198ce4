package io.vallelin.locs.service

/**
 * The version of the SDK that bundles this library, provided by the SDK's own service class.
 */
interface SdkVersionServiceContract {

    val type: Type

    val sdkVersion: String

    enum class Type {
        SDK,
        UNKNOWN
    }
}
