@file:JvmName("ApiHelper")

package io.vallelin.locs.xdk.utils

import android.content.Context
import android.content.pm.PackageManager

import io.vallelin.locs.R

fun getBaseAPIUrl(context: Context): String = context.getString(R.string.base_api_url)

/**
 * Reads the key from the application's manifest meta-data. Returns an empty string when there is
 * no package manager, no meta-data or no key.
 */
fun apiKey(context: Context): String {

    val bundle = context.packageManager
            ?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            ?.metaData

    bundle?.let {
        it.getString("io.xmode.ApiKey", "")?.let { key -> return key }
    }

    return ""
}
