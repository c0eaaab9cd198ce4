package io.vallelin.xlog

import android.util.Log
import io.vallelin.xlog.data.ConfigSettings
import io.vallelin.xlog.utils.RxJavaPluginsHelper
import io.reactivex.functions.Consumer

/**
 * On any RxJava error log it and SWALLOW the error, passing it on to the existing error handler.
 * @param configSettings [ConfigSettings] object with the configuration for the library
 * @param existingErrorHandler the current error handler that is set on RxJavaPlugins
 */
class ValleLinRxJavaPluginsErrorHandler(val configSettings: ConfigSettings,
                                     val existingErrorHandler: Consumer<in Throwable>? = RxJavaPluginsHelper.nonValleLinErrorHandler
): Consumer<Throwable> {


    /**
     * A null throwable is ignored entirely.
     */
    override fun accept(throwable: Throwable?) {
        throwable?.let {

            XLogger.println(Log.ERROR, "XLog Swallowing: ", throwable.localizedMessage)
            // Failures inside the existing handler are caught, so accept never throws back into
            // RxJava.
            try {

                when (existingErrorHandler) {
                    // Forwarding is skipped when the existing handler is also this type, so such
                    // handlers never pass errors to one another.
                    !is ValleLinRxJavaPluginsErrorHandler -> existingErrorHandler?.accept(throwable)
                }

            } catch (thrown: Throwable) {
                // Errors thrown by the existing handler are swallowed as well.
            }


        }
    }


}
