package io.vallelin.networkmodule.network.networking.setting

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET

interface SettingsApi {

    @GET("settings")
    fun getMainConfig(): Call<JsonObject>
}
