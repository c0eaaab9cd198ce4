package io.vallelin.networkmodule.network.networking.setting

import io.vallelin.common.config.MainConfig
import retrofit2.Call
import retrofit2.http.GET

interface SettingsApi {

    @GET("settings")
    fun getMainConfig(): Call<MainConfig>
}
