package io.vallelin.locs.common.utils

import android.content.Context
import io.vallelin.xlog.XLogger
import io.vallelin.xlog.data.ConfigSettings

object XLoggerHelper {

    /**
     * The running logger with these settings; started if it is not yet.
     */
    fun ensureInitialization(context: Context, configSettings: ConfigSettings): XLogger =
        XLogger.getOrNull()?.also {
            if (it.configSettings != configSettings) it.reInitialize(context, configSettings)
        } ?: XLogger.initialize(context, configSettings)
}
