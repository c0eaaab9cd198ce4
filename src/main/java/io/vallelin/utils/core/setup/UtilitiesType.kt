package io.vallelin.utils.core.setup

/**
 * The platform the utilities are set up for.
 */
enum class UtilitiesType {
    ANDROID
}
