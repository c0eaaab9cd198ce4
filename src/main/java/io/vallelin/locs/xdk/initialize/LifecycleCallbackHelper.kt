/*
 * Keeps a process-wide foreground flag up to date from activity lifecycle events. It does this
 * through a callbacks object that must be registered with the Application. A started-activity
 * count decides whether stop, destroy and save-state events may clear the flag.
 */
package io.vallelin.locs.xdk.initialize

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal object LifecycleCallbackHelper {

    /**
     * Stays null until the first callback fires; volatile so threads other than the callback
     * thread read the latest value.
     */
    @Volatile
    var inForeground: Boolean? = null

    /**
     * Starts minus stops, held at zero or above.
     */
    private var startedActivities = 0

    /**
     * Created, started and resumed set foreground; every other event clears it, except that
     * stopped, destroyed and save-state clear it only when no started activity remains.
     */
    val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks =
            object : Application.ActivityLifecycleCallbacks {

                override fun onActivityCreated(activity: Activity?,
                                               savedInstanceState: Bundle?) {
                    setInForeground()
                }

                override fun onActivityDestroyed(activity: Activity?) {
                    if (startedActivities == 0) setNotInForeground()
                }

                override fun onActivityPaused(activity: Activity?) {
                    setNotInForeground()
                }

                override fun onActivityResumed(activity: Activity?) {
                    setInForeground()
                }

                override fun onActivitySaveInstanceState(activity: Activity?,
                                                         outState: Bundle?) {
                    if (startedActivities == 0) setNotInForeground()
                }

                override fun onActivityStarted(activity: Activity?) {
                    startedActivities++
                    setInForeground()
                }

                override fun onActivityStopped(activity: Activity?) {
                    // Guard keeps the count from going negative if a stop arrives for an activity
                    // started before registration.
                    if (startedActivities > 0) startedActivities--
                    if (startedActivities == 0) setNotInForeground()
                }
            }


    fun setNotInForeground() { inForeground = false }
    fun setInForeground() { inForeground = true }
}
