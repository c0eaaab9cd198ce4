package io.vallelin.locs.contextprovider

import android.content.Context

/**
 * Passing appContext explicitly overrides the applicationContext default and keeps whatever
 * Context is given.
 */
abstract class BaseAppContextProvider(
        context: Context,
        /**
         * Holds the application context by default, so that no memory leaks are introduced.
         */
        val appContext: Context = context.applicationContext
)
