/*
 * Dagger module that hands the Context and ThreadPoolExecutor given to its constructor to the
 * object graph and builds both scanners from those same two instances. Each provider is a
 * singleton within its component, so the scanners and anything injected with the executor share
 * one pool.
 */
package io.vallelin.bluetoothscanning.dagger.module

import android.content.Context
import dagger.Module
import dagger.Provides
import io.vallelin.bluetoothscanning.ble.BleScanner
import io.vallelin.bluetoothscanning.classic.BtClassicScanner
import io.vallelin.bluetoothscanning.scheduler.BaseSchedulerProvider
import io.vallelin.bluetoothscanning.scheduler.SchedulerProvider
import java.util.concurrent.ThreadPoolExecutor
import javax.inject.Singleton

@Module
class AppModule(val context: Context,
                val threadPoolExecutor: ThreadPoolExecutor) {


    @Provides
    @Singleton
    fun provideContext(): Context = context

    @Provides
    @Singleton
    fun provideBaseScheduleProvider(): BaseSchedulerProvider  = SchedulerProvider()

    @Provides
    @Singleton
    fun provideThreadPoolExecutor(): ThreadPoolExecutor = threadPoolExecutor



    @Provides
    @Singleton
    fun provideBleScanner() = BleScanner(context = context, threadPoolExecutor = threadPoolExecutor)


    @Provides
    @Singleton
    fun provideBtClassicScanner() = BtClassicScanner(context = context, threadPoolExecutor = threadPoolExecutor)


}
