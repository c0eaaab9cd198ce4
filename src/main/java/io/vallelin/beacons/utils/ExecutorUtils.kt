/*
 * Kotlin extensions that run a no-argument lambda as an executor task and report whether a
 * ThreadPoolExecutor is neither shut down, terminating nor terminated.
 */
@file:JvmName("ExecutorUtils")

package io.vallelin.beacons.utils

import java.util.concurrent.ThreadPoolExecutor

fun ThreadPoolExecutor.exec(functionNoArgs: () -> Unit) {
    execute {
        functionNoArgs()
    }
}

fun ThreadPoolExecutor.isAlive(): Boolean {
    return !this.isTerminating && !this.isShutdown && !this.isTerminated
}
