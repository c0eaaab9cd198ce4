/*
 * Base64 helpers over android.util.Base64; NO_WRAP by default keeps output on one line, and
 * strings become UTF-8 bytes first.
 */
@file:JvmName("Base64Helper")

package io.vallelin.common.utils

import android.util.Base64

internal fun String.encodeToBase64(flag: Int = Base64.NO_WRAP) = Base64.encodeToString(toByteArray(), flag)

internal fun String.decodeBase64(flag: Int = Base64.NO_WRAP) = Base64.decode(toByteArray(), flag)

internal fun ByteArray.encodeToBase64(flag: Int = Base64.NO_WRAP)
        = Base64.encodeToString(this, flag)
