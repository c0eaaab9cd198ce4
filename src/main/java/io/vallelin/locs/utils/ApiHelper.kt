package io.vallelin.locs.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the SDK's API key from the host app's manifest meta-data "io.vallelin.ApiKey".
 */
object ApiHelper {

    const val API_KEY_META_DATA = "io.vallelin.ApiKey"

    fun provideApiKey(context: Context): String = runCatching {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(API_KEY_META_DATA)
    }.getOrNull() ?: ""
}
