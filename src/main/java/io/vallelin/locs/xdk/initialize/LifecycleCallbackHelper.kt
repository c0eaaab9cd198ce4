/*
 * Tracks whether the app is in the foreground using one shared flag, set from activity lifecycle
 * callbacks. The created, started and resumed events set it to true. The paused, save-state,
 * stopped and destroyed events set it to false. Whichever event came last decides the value.
 */
package io.vallelin.locs.xdk.initialize

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal object LifecycleCallbackHelper {

    @Volatile
    var inForeground: Boolean? = null

    val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks =
            object : Application.ActivityLifecycleCallbacks {

                override fun onActivityCreated(activity: Activity?,
                                               savedInstanceState: Bundle?) {
                    setInForeground()
                }

                override fun onActivityDestroyed(activity: Activity?) {
                    setNotInForeground()
                }

                override fun onActivityPaused(activity: Activity?) {
                    setNotInForeground()
                }

                override fun onActivityResumed(activity: Activity?) {
                    setInForeground()
                }

                override fun onActivitySaveInstanceState(activity: Activity?,
                                                         outState: Bundle?) {
                    setNotInForeground()
                }

                override fun onActivityStarted(activity: Activity?) {
                    setInForeground()
                }

                override fun onActivityStopped(activity: Activity?) {
                    setNotInForeground()
                }
            }


    fun setNotInForeground() { inForeground = false }
    fun setInForeground() { inForeground = true }
}
