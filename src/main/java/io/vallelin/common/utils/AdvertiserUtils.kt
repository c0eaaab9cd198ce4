/*
 * Reads device identity data: the Google advertising id with a SharedPreferences fallback, the
 * limit-ad-tracking flag, and the first account name. getGoogleAdvertisingId stores each usable id
 * through cacheGaid and reads retrieveCachedGaid when the live id is blank or the read fails.
 * Errors are caught and logged, so callers get null or false instead of an exception.
 */
@file:JvmName("AdvertiserUtils")

package io.vallelin.common.utils

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.support.annotation.VisibleForTesting

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import io.vallelin.common.storage.provideCustomSharedPrefs
import io.vallelin.utils.logging.XLog

const val ACCOUNT_TYPE = "com.google"

/**
 * getAdvertisingIdInfo must not run on the main thread; a throw from it is caught and ends in the
 * cached id.
 */
internal fun getGoogleAdvertisingId(context: Context, sharedPreferences: SharedPreferences
                                            = provideCustomSharedPrefs(context)): String? {

    var googleAdId: String? = null

    try {

        val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        googleAdId = advertisingIdInfo?.id

        if(isGoogleIdEligible(googleAdId)){

            if (googleAdId != null) {
                cacheGaid(sharedPreferences, googleAdId)
                return googleAdId
            } else {
                throw NullPointerException()
            }

        } else {
            // A null or blank live id falls back to the cached one, which is null if nothing was
            // ever stored.
            return retrieveCachedGaid(sharedPreferences)
        }

    } catch (throwable: Throwable){ XLog.w(throwable) }

    // an id read before the failure is still returned
    return googleAdId ?: retrieveCachedGaid(sharedPreferences)

}

@VisibleForTesting
internal fun isGoogleIdEligible(id: String?) = !(id == null || id.isBlank() )

@SuppressLint("ApplySharedPref")
internal fun cacheGaid(sharedPreferences: SharedPreferences, advertisingId: String,
                       commit: Boolean = true) {

    with (sharedPreferences.edit()){
        putString("x.adid.key", advertisingId)
        // commit() writes synchronously, so the id is on disk before the caller continues; false
        // uses apply() to write in the background.
        if (commit) commit()
        else apply()
    }

}

internal fun retrieveCachedGaid(sharedPreferences: SharedPreferences) =
        sharedPreferences.getString("x.adid.key", null)

internal fun isLimitAdTrackingEnabled(context: Context): Boolean {

    var advertisingIdInfo: AdvertisingIdClient.Info? = null

    try {
        advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)

    } catch (throwable: Throwable){

        XLog.w(throwable)
    }

    // A failed lookup counts as tracking not limited.
    return advertisingIdInfo != null && advertisingIdInfo.isLimitAdTrackingEnabled
}

@SuppressLint("MissingPermission")
internal fun getEmail(context: Context): String? {

    if(!context.permissionGranted("android.permission.GET_ACCOUNTS")) {
        XLog.i("opt_out email perm")
        return null
    }

    try {

        val accountManager = AccountManager.get(context)

        if (accountManager != null) {

            // Google accounts come first, then all accounts, so a Google account name wins; no
            // accounts gives null.
            return listOf<Account>()
                    .plus(accountManager.getAccountsByType(ACCOUNT_TYPE))
                    .plus(accountManager.accounts)
                    .filterNotNull()
                    .firstOrNull()
                    ?.name
        }

    } catch (throwable: Throwable) {
        XLog.w("blah$throwable")
    }

    return null

}
