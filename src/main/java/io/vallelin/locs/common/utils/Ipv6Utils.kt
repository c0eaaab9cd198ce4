/*
 * Finds the first non-loopback address across the device's network interfaces that validates as
 * IPv6 and caches it in a volatile field. Reads use double-checked locking, so scanning repeats
 * only while the cached value is null or a refresh is forced. Any scan failure is logged and
 * yields null.
 */
package io.vallelin.locs.common.utils

import androidx.annotation.VisibleForTesting

import io.vallelin.utils.core.inet.MyInetAddressValidator
import io.vallelin.utils.logging.getXLog

import java.net.NetworkInterface
import java.util.Locale

import org.jetbrains.annotations.Nullable

object Ipv6Utils {

    @JvmField
    @Volatile
    var ipv6: String? = null

    private fun initialize() = retrieveIpv6Address()

    @Nullable
    fun ipv6Address(forceRefresh: Boolean = false): String? =
        if (forceRefresh) initialize().also { ipv6 = it }
        else
            ipv6 ?: synchronized(this) {
                ipv6 ?: run {

                    initialize().also { ipv6 = it }
                }
            }

    @VisibleForTesting
    fun isIpv6Valid(ipv6Address: String?): Boolean =
        ipv6Address != null && MyInetAddressValidator.getInstance().isValidInet6Address(ipv6Address)


    @Nullable
    @androidx.annotation.Nullable
    @VisibleForTesting
    fun retrieveIpv6Address(): String? =
        try {

            NetworkInterface.getNetworkInterfaces()
                .toList()
                .flatMap {
                    it.inetAddresses.toList()
                }
                .filterNot {
                    it.isLoopbackAddress
                }
                .map {
                    it.hostAddress.uppercase(Locale.getDefault())
                }
                .map {
                    // Drops the zone suffix, so FE80::1%WLAN0 becomes FE80::1 and can pass
                    // validation.
                    it.substringBefore("%")
                }
                .firstOrNull {
                    isIpv6Valid(it)
                }

        } catch (thr: Throwable) {
            getXLog().w(thr)
            null
        }

}
