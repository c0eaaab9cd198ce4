package io.vallelin.networkmodule.network.networking.event

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface EventsApi {

    @POST("events")
    fun sendEvents(@Body events: Any): Call<ResponseBody>
}
