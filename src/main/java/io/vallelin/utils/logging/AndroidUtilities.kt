/*
 * Builds the Android implementations of the logging and Base64 contracts, bundles them into a
 * lazily created core config tagged ANDROID, and initializes the shared Utilities instance from
 * that config.
 */
package io.vallelin.utils.logging

import android.os.Build
import android.util.Base64
import android.util.Log
import androidx.annotation.VisibleForTesting
import io.vallelin.utils.core.encode.Base64Contract
import io.vallelin.utils.core.logging.LogContract
import io.vallelin.utils.core.setup.Utilities
import io.vallelin.utils.core.setup.UtilitiesCoreConfig
import io.vallelin.utils.core.setup.UtilitiesType

/**
 * Passes each logging call straight through to android.util.Log.
 */
@VisibleForTesting
val defaultAndroidLogContract: LogContract = object : LogContract {
    // Values mirror Log class
    override val VERBOSE = Log.VERBOSE
    override val DEBUG = Log.DEBUG
    override val INFO = Log.INFO
    override val WARN = Log.WARN
    override val ERROR = Log.ERROR
    override val ASSERT = Log.ASSERT

    override fun isLoggable(tag: String?, level: Int): Boolean {
        return Log.isLoggable(tag, level)
    }

    override fun isNougatAndAbove(): Boolean {
        // True on API level 24 (Nougat) or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    override fun println(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag, message)
    }

    override fun wtf(tag: String?, message: String) {
        Log.wtf(tag, message)
    }
}

/**
 * Base64 goes through android.util.Base64 with NO_WRAP, so encoded output carries no line breaks.
 */
@VisibleForTesting
val defaultAndroidBase64Contract: Base64Contract = object : Base64Contract {

    override fun decodeBase64(base64String: String): ByteArray = Base64.decode(base64String, Base64.NO_WRAP)

    override fun encodeToBase64(byteArray: ByteArray): String = Base64.encodeToString(byteArray, Base64.NO_WRAP)

    // Strings are encoded from their UTF-8 bytes.
    override fun encodeToBase64(string: String): String = Base64.encodeToString(string.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}

/**
 * Created on first access, and reading androidUtilitiesCore triggers that access.
 */
@VisibleForTesting
val androidUtilitiesCoreConfig : UtilitiesCoreConfig by lazy {
    UtilitiesCoreConfig(
        defaultAndroidLogContract,
        defaultAndroidBase64Contract,
        UtilitiesType.ANDROID
    )
}

/**
 * Runs when this file's top-level values are initialized, so Utilities is set up for Android
 * before androidUtilitiesCore is first read.
 */
val androidUtilitiesCore : Utilities = Utilities.initializeAndroidOnly(
    androidUtilitiesCoreConfig
)
