package io.vallelin.xlog.utils

import io.vallelin.xlog.ValleLinRxJavaPluginsErrorHandler
import io.vallelin.xlog.data.ConfigSettings
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

object RxJavaPluginsHelper {

    /**
     * The error handler that was set before the library's, which the library's hands errors on to.
     */
    @Volatile
    var nonValleLinErrorHandler: Consumer<in Throwable>? = null
        private set

    /**
     * Sets a [ValleLinRxJavaPluginsErrorHandler] on [RxJavaPlugins], keeping the handler that was
     * there unless it is one of the library's.
     */
    @JvmStatic
    @Synchronized
    fun setupRxJavaErrorHandler(configSettings: ConfigSettings) {
        val current = RxJavaPlugins.getErrorHandler()
        if (current !is ValleLinRxJavaPluginsErrorHandler) {
            nonValleLinErrorHandler = current
        }
        RxJavaPlugins.setErrorHandler(ValleLinRxJavaPluginsErrorHandler(configSettings))
    }
}
