package io.vallelin.locs.utils

import android.os.Build

object AndroidApiHelper {

    fun isApiLevel21AndAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
