/*
 * Sets up or refreshes the shared XLogger from a DroidConfig, which by default comes from
 * MainConfigFetch. initialize gets a configured XLogger.Builder from provideLoggerBuilder, builds
 * and inits it the first time, and passes it to reinitialize on later calls.
 */
package io.vallelin.common.utils

import android.content.Context
import io.vallelin.common.config.DroidConfig
import io.vallelin.xlog.XLogger

object XLoggerHelper {

    fun initialize(context: Context, droidConfig: DroidConfig =
            MainConfigFetch.getConfig(context).android) {

        // The second check under the lock means only one thread runs init; a thread that loses the
        // race calls reinitialize instead.
        if (XLogger.isInitialized().not()) {
            synchronized(this) {
                if (XLogger.isInitialized().not()) {
                    provideLoggerBuilder(context, droidConfig).build().init()
                } else {
                    XLogger.getInstance().reinitialize(provideLoggerBuilder(context, droidConfig))
                }
            }

        } else {
            // Once initialized, every call builds a fresh builder and reinitializes under the same
            // lock.
            synchronized(this) {
                XLogger.getInstance().reinitialize(provideLoggerBuilder(context, droidConfig))
            }
        }
    }

    fun initializeWithRemoteConfigOnly(context: Context) {
        val droidConfig = MainConfigFetch.getConfig(context).android

        // A local config is ignored and leaves the logger unchanged.
        if (droidConfig.isNotLocal()) {
            initialize(context, droidConfig)
        }
    }

    fun provideLoggerBuilder(context: Context, droidConfig: DroidConfig): XLogger.Builder =
            XLogger.Builder()
                    .setLogLevel(droidConfig.logLevel)
                    .setApplication(context.applicationContext)
                    .setCrashPackage("io.vallelin")
                    .setSdkVersion(getSdkVersion())
                    .setExceptionApiKey(MyManifestUtils.getValueWithKey(context, "io.xmode.ApiKey") ?: "")
                    .setInstall_id(InstallationIdUtils.currentInstallIdAndGenerateIfNeeded(context))
                    .setRemoteLogEnabled(droidConfig.isRemoteLoggingEnabled())
                    .setRetryEnabled(droidConfig.isRetryEnabled())
                    .setLogcatEnabled(droidConfig.isLogcatEnabled())
                    .setSendCaughtExceptions(droidConfig.isSendCaughtExceptions())
}
