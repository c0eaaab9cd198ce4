package io.vallelin.xlog.scheduler

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

class SchedulerProvider : BaseSchedulerProvider {

    override fun io() = RxJavaPlugins.onIoScheduler(Schedulers.io())
}
