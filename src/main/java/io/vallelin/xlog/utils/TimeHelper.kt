package io.vallelin.xlog.utils

class TimeHelper {

    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
