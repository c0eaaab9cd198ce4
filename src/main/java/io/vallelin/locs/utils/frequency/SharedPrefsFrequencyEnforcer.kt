/*
 * Limits how often a named task may run by storing its last run time in shared preferences under
 * uniqueName. Callers ask shouldRun with the current time, then record the run with saveTimeOfRun.
 */
package io.vallelin.locs.utils.frequency

import androidx.annotation.VisibleForTesting
import io.vallelin.utils.core.persistence.SharedPreferences
import io.vallelin.utils.core.time.isOverMaxTime

// FrequencyEnforcer that stores the time of the last run in SharedPreferences

open class SharedPrefsFrequencyEnforcer(val sharedPreferences: SharedPreferences,
                                        override val uniqueName: String,
                                        override val durationMillis: Long) :
        FrequencyEnforcerContract {

  companion object {
    /**
     * Returned when nothing is stored yet, so lastRun reads as time zero.
     */
    @VisibleForTesting
    const val DEFAULT = 0L
  }


  override fun lastRun(): Long {
    return sharedPreferences
            .getLong(uniqueName, DEFAULT)
  }


  override fun saveTimeOfRun(currentTimeMillis: Long) {
    sharedPreferences.edit()
            .putLong(uniqueName, currentTimeMillis).commit()
  }


  override fun shouldRun(currentTimeMillis: Long): Boolean {
    return isOverMaxTime(lastRun(), durationMillis, currentTimeMillis)
  }


}
