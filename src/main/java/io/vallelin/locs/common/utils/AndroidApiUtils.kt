package io.vallelin.locs.common.utils

import android.os.Build

object AndroidApiUtils {

    fun isLollipopAndAbove(currentSdkInt: Int = Build.VERSION.SDK_INT): Boolean =
            currentSdkInt >= Build.VERSION_CODES.LOLLIPOP
}
