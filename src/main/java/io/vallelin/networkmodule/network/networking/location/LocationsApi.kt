package io.vallelin.networkmodule.network.networking.location

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LocationsApi {

    @POST("locations")
    fun sendLocations(@Body locations: Any): Call<ResponseBody>
}
