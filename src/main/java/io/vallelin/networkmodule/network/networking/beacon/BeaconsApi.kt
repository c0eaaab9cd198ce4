package io.vallelin.networkmodule.network.networking.beacon

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BeaconsApi {

    @POST("beacons")
    fun sendBeacons(@Body beacons: Any): Call<ResponseBody>
}
