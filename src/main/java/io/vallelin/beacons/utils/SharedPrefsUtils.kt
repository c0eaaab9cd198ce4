/*
 * Opens the app-private SharedPreferences file under a fixed name; the work enforcers in
 * WorkManagerUtils all share this store.
 */
package io.vallelin.beacons.utils

import android.content.Context
import android.content.SharedPreferences

internal fun provideSharedPrefs(context: Context): SharedPreferences {
    return context.getSharedPreferences(
        "xm.main.sh.pref.filename.key",
        Context.MODE_PRIVATE
    )
}
