/*
 * Boolean check that reports whether the Android section of the context's main config is not
 * local, read again on each call.
 */
package io.vallelin.locs.initialize

import android.content.Context
import io.vallelin.locs.utils.MainConfigUtil

internal class ConfigIsNotLocalCheck(
    private val context: Context
) : () -> Boolean {

    override fun invoke(): Boolean {
        return MainConfigUtil
            .provideMainConfig(context)
            .getAndroid()
            .isNotLocal()
    }
}
