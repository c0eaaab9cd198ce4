package io.vallelin.networkmodule.network.networking.ipv4

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

/**
 * The lookup host answers the caller's public IPv4 address as plain text.
 */
interface Ipv4Api {

    @GET(".")
    fun getIpv4(): Call<ResponseBody>
}
