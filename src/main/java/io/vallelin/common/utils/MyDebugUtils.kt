/*
 * Reads and writes three boolean flags kept in one private SharedPreferences file: debugging,
 * location-update debugging and a visual mode. Each flag defaults to false when unset. The writers
 * for the first two flags commit synchronously, while the visual-mode writer uses apply, so its
 * write reaches disk asynchronously.
 */
package io.vallelin.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.VisibleForTesting

import io.vallelin.utils.logging.XLog

object MyDebugUtils {

    /**
     * Any failure while reading the preference is printed and treated as debugging being off.
     */
    fun isDebuggingOn(context: Context): Boolean = try {
        context.getSharedPreferences("xm.main.sh.pref.filename.key", Context.MODE_PRIVATE)
                .getBoolean("x.allow.debugging", false)
    } catch (t: Throwable) {
        t.printStackTrace()
        false
    }

    fun _enableDebugging(context: Context) = enableOrDisableDebugging(context, true)

    fun _disableDebugging(context: Context) = enableOrDisableDebugging(context, false)

    /**
     * Returns the Boolean from commit, which is true when the write reached storage. The two
     * underscore-named wrappers pass this result through.
     */
    @VisibleForTesting
    fun enableOrDisableDebugging(context: Context, enable: Boolean) =
            context.getSharedPreferences("xm.main.sh.pref.filename.key", Context.MODE_PRIVATE).edit()
            .putBoolean("x.allow.debugging", enable)
            .commit()

    @SuppressLint("ApplySharedPref")
    fun enableDisableLocUpdatesDebug(context: Context, enableOrDisable: Boolean) {
        context.getSharedPreferences("xm.main.sh.pref.filename.key", Context.MODE_PRIVATE).edit()
                .putBoolean("LOC_DEBUG_KEY", enableOrDisable)
                .commit()
    }

    fun locUpdatesDebug(context: Context): Boolean =
            context.getSharedPreferences("xm.main.sh.pref.filename.key", Context.MODE_PRIVATE)
            .getBoolean("LOC_DEBUG_KEY", false)

    /**
     * TODO Tightly coupled.  Will need to have this handled from the App.
     */
    @Deprecated(message = "Too tightly coupled, will be replaced by forthcoming SDK sharing data with " +
                          "an app")
    /**
     * A null context yields false without touching preferences. A read failure is logged as a
     * warning and also yields false, and every call with a non-null context logs the result.
     */
    fun isViz(context: Context?): Boolean = if (context == null) {
        false
    } else {
        val isViz: Boolean =
                try {
                    context.getSharedPreferences("xm.main.sh.pref.filename.key", Context.MODE_PRIVATE)
                            .getBoolean("VIZ_MODE_KEY", false)
                } catch (t: Throwable) {
                    XLog.TREE_OF_SOULS.w(t)
                    false
                }
        XLog.TREE_OF_SOULS.i("visual isViz = $isViz")
        isViz
    }

    @Deprecated(message = "Will remove this when better solution is in place.")
    fun ___viz(context: Context, enable: Boolean) {
        context.getSharedPreferences("xm.main.sh.pref.filename.key", Context.MODE_PRIVATE).edit()
                .putBoolean("VIZ_MODE_KEY", enable)
                .apply()
    }
}
