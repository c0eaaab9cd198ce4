/*
 * Returns the trampoline scheduler for computation, io and main alike, so work on any of them runs
 * in order on the calling thread.
 */
package io.vallelin.bluetoothscanning.scheduler

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class ImmediateSchedulerProvider : BaseSchedulerProvider {

    override fun computation(): Scheduler {
        return Schedulers.trampoline()
    }

    override fun io(): Scheduler {
        return Schedulers.trampoline()
    }

    override fun main(): Scheduler {
        return Schedulers.trampoline()
    }

}
