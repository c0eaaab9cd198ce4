/*
 * Looks up string values in the app's manifest meta-data by key. The throwing lookup fails when
 * the application info, its meta-data or the key is absent. The lenient wrapper turns that failure
 * into a logged warning and a null result.
 */
package io.vallelin.common.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.support.annotation.VisibleForTesting
import android.util.Log

internal object MyManifestUtils {

    fun getValueWithKey(context: Context, key: String, 
                        applicationInfo: ApplicationInfo? = provideApplicationInfo(context)): String? {
        var value: String? = null
        try {
            value = getApiKeyWithException(context, key, applicationInfo)
        } catch (t: Throwable) {
            val msg: String? = t.localizedMessage
            // Uses the exception's message when it has one, otherwise a generic reminder to
            // declare the key.
            Log.w("XDK", if (msg == null) {"Make sure you have declared the correct apiKey in your manifest for your app."}
                         else {msg})
        }
        return value
    }

    @Throws(IllegalStateException::class)
    @VisibleForTesting
    fun getApiKeyWithException(context: Context, key: String,
                               applicationInfo: ApplicationInfo? = provideApplicationInfo(context)): String {
        val apiKey: String? = applicationInfo?.metaData?.getString(key, null)
        return if (apiKey == null) {
            throw IllegalStateException("Make sure you have declared the apiKey in your manifest for your app.")
        } else {
            return apiKey
        }
    }

    fun provideApplicationInfo(context: Context): ApplicationInfo? {
        val packageManager = context.packageManager ?: return null
        // Only a missing package manager gives null here. getApplicationInfo throws for an unknown
        // package, and when this runs as a default argument, that happens before getValueWithKey's
        // try block.
        return packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    }
}
