/*
 * Fetches an advertising id, stores it in shared preferences and falls back to the stored value.
 * getGoogleAdvertisingId asks the Play services client first and then GaidClient. A non-blank
 * result is written under the id's key; otherwise the value saved there earlier is returned. The
 * lookup blocks the caller while it runs on the IO dispatcher.
 */
@file:JvmName("AdvertiserUtils")

package io.vallelin.locs.common.utils

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.vallelin.locs.adid.gaid.GaidClient
import io.vallelin.locs.common.storage.provideCustomSharedPrefs
import io.vallelin.utils.core.persistence.SharedPreferences
import io.vallelin.utils.logging.getXLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * @param advertisingId advertising id to store
 */
@SuppressLint("ApplySharedPref")
fun cacheAdid(sharedPreferences: SharedPreferences,
              advertisingIdKey: String,
              advertisingId: String,
              commit: Boolean = true) {

    val edit = sharedPreferences.edit().putString(advertisingIdKey, advertisingId)
    // With the default commit = true the write happens synchronously, so the value is already
    // stored when this returns; apply only queues the write.
    edit.run { if (commit) commit() else apply() }
}

fun cacheGaid(sharedPreferences: SharedPreferences, gaid: String) =
        cacheAdid(sharedPreferences, "x.adid.key", gaid)

fun cacheHaid(sharedPreferences: SharedPreferences, haid: String) =
        cacheAdid(sharedPreferences, "x.haid.key", haid)

fun getGaidFromGmsOrNull(context: Context): String? =
        runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context)?.id }.getOrNull()

fun getGoogleAdvertisingId(context: Context,
                           sharedPreferences: SharedPreferences = provideCustomSharedPrefs(context)): String? =
        runBlocking(Dispatchers.IO) {
            var gaid: String? = null
            try {
                // GaidClient is queried only when the Play services lookup yields null.
                gaid = getGaidFromGmsOrNull(context) ?: GaidClient.getAdvertisingIdInfoOrNull(context)?.id
                // A blank id is not cached, so the stored value always keeps the last non-blank id
                // seen.
                if (isAdIdEligible(gaid)) {
                    cacheGaid(sharedPreferences, gaid!!)
                } else {
                    gaid = retrieveCachedGaid(sharedPreferences)
                }
            } catch (e: Throwable) {
                getXLog().w(e)
                // Fall back to the cached id only if none was obtained before the failure
                if (gaid == null) {
                    gaid = retrieveCachedGaid(sharedPreferences)
                }
            }
            gaid
        }

fun isGaidLimitAdTrackingEnabled(context: Context): Boolean =
        isGaidLimitAdTrackingEnabledFromGmsOrNull(context) ?: GaidClient.getAdvertisingIdInfoOrNull(context)?.
        isLimitAdTrackingEnabled ?: true

fun isHaidLimitAdTrackingEnabled(context: Context): Boolean? =
        null

fun isGaidLimitAdTrackingEnabledFromGmsOrNull(context: Context): Boolean? {
    return runCatching {
        AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled
    }.getOrNull()
}

@Throws(InterruptedException::class)
fun getHuaweiAdvertisingId(context: Context,
                           sharedPreferences: SharedPreferences = provideCustomSharedPrefs(context)): String? =
        runBlocking(Dispatchers.IO) {
            runCatching {
                null
            }.getOrNull()
        }

@VisibleForTesting
fun isAdIdEligible(id: String?): Boolean = !id.isNullOrBlank()

fun retrieveCachedAdvertiserId(sharedPreferences: SharedPreferences, key: String): String? =
        sharedPreferences.getString(key, null)

fun retrieveCachedGaid(sharedPreferences: SharedPreferences): String? =
        retrieveCachedAdvertiserId(sharedPreferences, "x.adid.key")

fun retrieveCachedHaid(sharedPreferences: SharedPreferences): String? =
        retrieveCachedAdvertiserId(sharedPreferences, "x.haid.key")
