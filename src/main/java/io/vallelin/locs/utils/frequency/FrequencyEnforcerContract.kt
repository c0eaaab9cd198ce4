/*
 * Declares a named rate limit whose implementations store the last run time and decide from
 * durationMillis whether a run is due.
 */
package io.vallelin.locs.utils.frequency

interface FrequencyEnforcerContract {

  val uniqueName: String

  val durationMillis: Long

  fun lastRun(): Long

  fun saveTimeOfRun(currentTimeMillis: Long = System.currentTimeMillis())

  fun shouldNotRun(currentTimeMillis: Long = System.currentTimeMillis()): Boolean {
    return !shouldRun(currentTimeMillis)
  }

  fun shouldRun(currentTimeMillis: Long = System.currentTimeMillis()): Boolean

}
