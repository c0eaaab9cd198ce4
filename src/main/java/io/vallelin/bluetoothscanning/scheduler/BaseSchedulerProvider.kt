package io.vallelin.bluetoothscanning.scheduler

import io.reactivex.Scheduler

/**
 * The schedulers that work is subscribed and observed on; tests swap in immediate ones.
 */
interface BaseSchedulerProvider {

    fun computation(): Scheduler

    fun io(): Scheduler

    fun main(): Scheduler
}
