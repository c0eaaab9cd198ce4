package io.vallelin.networkmodule.network.networking.ipv4

import io.vallelin.networkmodule.network.NetworkSettings
import io.vallelin.utils.core.inet.MyInetAddressValidator
import io.vallelin.utils.core.persistence.SharedPreferences
import java.util.concurrent.TimeUnit

const val IPV4_KEY = "io.vallelin.networkmodule.ipv4"
const val IPV4_TIME_KEY = "io.vallelin.networkmodule.ipv4.time"

/**
 * The device's public IPv4 address: the one stored while it is younger than
 * [NetworkSettings.maxIpv4AgeMinutes], else a new lookup, kept when it is a valid address.
 */
class Ipv4Repository(
    private val sharedPreferences: SharedPreferences,
    private val ipv4Api: Ipv4Api,
    private val myInetAddressValidator: MyInetAddressValidator,
    private val networkSettings: NetworkSettings
) {

    fun getIpv4(): String? {
        val stored = sharedPreferences.getString(IPV4_KEY, null)
        val age = System.currentTimeMillis() - sharedPreferences.getLong(IPV4_TIME_KEY, 0L)
        if (stored != null && age < TimeUnit.MINUTES.toMillis(networkSettings.maxIpv4AgeMinutes.toLong())) {
            return stored
        }
        val response = ipv4Api.getIpv4().execute()
        val ipv4 = response.body()?.string()?.trim()
        if (!response.isSuccessful || !myInetAddressValidator.isValidInet4Address(ipv4)) {
            return null
        }
        sharedPreferences.edit().putString(IPV4_KEY, ipv4).putLong(IPV4_TIME_KEY, System.currentTimeMillis()).apply()
        return ipv4
    }
}
