package io.vallelin.common.work

import android.annotation.SuppressLint
import android.content.SharedPreferences

import io.vallelin.common.utils.isOverMaxTime

import java.util.concurrent.TimeUnit

/**
 * Lets a work type run at most once per [enforceTime] [timeUnit]. The time of the last allowed
 * run is stored in [preferences] under the work type's name.
 */
class WorkFrequencyEnforcer(val workType: String,
                            val preferences: SharedPreferences,
                            val enforceTime: Long,
                            val timeUnit: TimeUnit) {

    /**
     * True when no run was stored for this work type or the last one is more than the enforced
     * time ago; a true answer stores now as the time of the last run.
     */
    @SuppressLint("ApplySharedPref")
    @Synchronized
    fun shouldRun(currentTime: Long = System.currentTimeMillis()): Boolean {
        val lastRun = preferences.getLong(workType, 0L)
        val shouldRun = lastRun == 0L || isOverMaxTime(lastRun, enforceTime, timeUnit, currentTime)
        if (shouldRun) {
            preferences.edit().putLong(workType, currentTime).commit()
        }
        return shouldRun
    }
}
