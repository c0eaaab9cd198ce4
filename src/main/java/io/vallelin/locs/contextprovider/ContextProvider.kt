/*
 * Holds one process-wide application Context in a volatile field that the init methods fill and
 * the two getters read. applicationContext throws IllegalStateException until a Context has been
 * stored, while applicationContextOrNull returns null instead. Either init overwrites any stored
 * Context, whereas initIfNeeded keeps the first one.
 */
package io.vallelin.locs.contextprovider

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.Context
import androidx.annotation.VisibleForTesting

/**
 * A cheap and quick way to acquire ApplicationContext
 *
 * @usage Inside ContentProvider:
 *  onCreate {
 *    val contentProvider = object: ContentProvider() {...}
 *    ContextProvider.init(contentProvider: ContentProvider)
 *  }
 *
 *  //Code wherever:
 *  val context = ContextProvider.applicationContext
 */
@SuppressLint("StaticFieldLeak")
internal object ContextProvider {

    @Volatile
    private var context: Context? = null

    val applicationContext: Context
        get() {
            return context ?: throw IllegalStateException(
                    "You must first call ContextProvider.init(contentProvider: ContentProvider)")
        }

    val applicationContextOrNull: Context?
        get() = context


    @VisibleForTesting
    fun init(context: Context) {
        ContextProvider.context = context.applicationContext
    }

    @Synchronized
    fun init(contentProvider: ContentProvider): Context {
        // The !! throws if the provider's context is still null.
        init(contentProvider.context!!)
        return applicationContext
    }

    fun initIfNeeded(context: Context) {
        // Keeps an existing Context, so only a call made while the field is null stores one.
        ContextProvider.context = ContextProvider.context ?: context.applicationContext
    }

}
