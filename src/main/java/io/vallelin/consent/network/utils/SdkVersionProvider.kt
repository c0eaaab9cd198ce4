/*
 * Supplies the SDK version as a string through one method.
 */
package io.vallelin.consent.network.utils

interface SdkVersionProvider {

    fun provideSdkVersion(): String
}
