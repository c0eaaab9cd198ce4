package io.vallelin.xlog.scheduler

import io.reactivex.Scheduler

interface BaseSchedulerProvider {

    fun io(): Scheduler
}
