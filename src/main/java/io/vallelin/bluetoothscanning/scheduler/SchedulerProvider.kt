/*
 * Supplies RxJava's computation and io schedulers and the Android main-thread scheduler.
 */
package io.vallelin.bluetoothscanning.scheduler

import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

/**
 * Allow providing different types of [Scheduler]s.
 *
 */
class SchedulerProvider: BaseSchedulerProvider {

    /**
     * Passing each default through the plugin hooks lets a registered scheduler handler replace
     * it.
     */
    override fun computation() = RxJavaPlugins.onComputationScheduler(Schedulers.computation())

    override fun io() = RxJavaPlugins.onIoScheduler(Schedulers.io())

    override fun main()= RxAndroidPlugins.onMainThreadScheduler(AndroidSchedulers.mainThread())

}
