@file:JvmName("ThreadHelper")

package io.vallelin.common.utils

import android.os.Looper

/**
 * Whether this is the thread of the main looper.
 */
fun Thread.isMainThread(): Boolean = this === Looper.getMainLooper().thread
