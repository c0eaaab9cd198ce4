package io.vallelin.networkmodule.network.networking.signalframe

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface SignalFrameApi {

    @POST("signal-frames")
    fun sendSignalFrames(@Body signalFrames: Any): Call<ResponseBody>
}
