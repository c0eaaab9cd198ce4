/*
 * Schedules, cancels and receives a repeating, inexact, non-wakeup alarm that triggers constraint
 * work. The companion builds one PendingIntent, with a fixed request code and action, for both
 * scheduling and cancelling, so the two calls refer to the same alarm. When that alarm fires,
 * onReceive checks the action and starts ConstraintWorkCoordinator.doWork on a coroutine.
 */
package io.vallelin.locs.initialize

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import androidx.annotation.VisibleForTesting

import io.vallelin.locs.common.utils.tryCatchThrowable
import io.vallelin.locs.work.workers.constraint.ConstraintWorkCoordinator
import io.vallelin.utils.logging.getXLog

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NonWakeupAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        getXLog().i("context = $context, intent = $intent")

        // A null context or intent, or any other action, is ignored after logging.
        if (context != null && intent != null) {
            if (intent.action == ACTION) {
                // doWork runs on a GlobalScope coroutine, so onReceive returns without waiting for
                // it to finish.
                GlobalScope.launch {
                    ConstraintWorkCoordinator.doWork(context)
                }
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 100
        const val ACTION = "nonWakeupAlarmAction"

        @VisibleForTesting
        fun providePendingIntent(context: Context): PendingIntent {
            // Cancelling matches the scheduled alarm only because the same request code, component
            // and action are used here. FLAG_CANCEL_CURRENT cancels any existing matching
            // PendingIntent before a new one is created.
            return PendingIntent.getBroadcast(context, REQUEST_CODE,
                Intent(context.applicationContext, NonWakeupAlarmReceiver::class.java).setAction(ACTION),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        @VisibleForTesting
        fun provideAlarmManagerOrNull(context: Context): AlarmManager? {
            // The safe cast yields null rather than throwing when the service is not an
            // AlarmManager.
            return context.applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        }

        /**
         * Cancels the Alarm if an [AlarmManager] is available.
         *
         * @param [context] valid application context...
         * */
        fun cancelAlarm(context: Context) {
            tryCatchThrowable {
                provideAlarmManagerOrNull(context)?.run {
                    cancel(providePendingIntent(context))
                }
            }
        }

        /**
         * Schedules an inexact resurrecting Alarm by utilizing the provided [intervalMillis].
         *
         * @param [context] valid application context...
         *
         * @param [intervalMillis] the interval between resurrecting `this` Alarm.
         *
         * [AlarmManager.setInexactRepeating]
         * */
        fun scheduleInexactAlarm(context: Context, intervalMillis: Long) {
            tryCatchThrowable {
                provideAlarmManagerOrNull(context)?.run {
                    val millis = intervalMillis

                    // The first trigger is one interval from now: for example, an uptime of 5,000
                    // ms plus an interval of 60,000 ms gives 65,000. ELAPSED_REALTIME does not
                    // wake a sleeping device.
                    val triggerAt = SystemClock.elapsedRealtime() + millis

                    setInexactRepeating(
                        AlarmManager.ELAPSED_REALTIME,
                        triggerAt,
                        millis,
                        providePendingIntent(context)
                    )
                }
            }
        }

    } /* Companion object. */

} /* End of [NonWakeupAlarmReceiver] class. */
