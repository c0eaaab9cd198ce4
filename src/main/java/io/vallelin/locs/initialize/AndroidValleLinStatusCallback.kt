package io.vallelin.locs.initialize

/**
 * Listener for the SDK's state, added through [AndroidValleLin.addAndroidValleLinStatusCallback].
 */
fun interface AndroidValleLinStatusCallback {
    fun onResult(androidValleLinResult: AndroidValleLinResult)
}
