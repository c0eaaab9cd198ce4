package io.vallelin.locs.work.workers

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import io.vallelin.locs.utils.SharedPrefsUtil
import io.vallelin.locs.utils.addTagIfNotInitialize
import io.vallelin.locs.utils.asPeriodicWorkType
import io.vallelin.locs.utils.createInputData
import io.vallelin.locs.utils.uniquePeriodicWorkDoesNotExist
import io.vallelin.utils.core.persistence.SharedPreferences
import java.util.concurrent.TimeUnit

/**
 * Periodic worker scheduler for a unique periodic work.
 *
 * The logic for determining whether a new unique periodic work
 * should be scheduled is saved (committed) into shared preferences
 * along with the periodic work's name/type; provided by
 * [WorkManagerUtils.asPeriodicWorkType]
 *
 * @property[workName] [String] the name/type of periodic work
 * @property[durationMillis] [Long] representing the difference between runs
 *  to be enforce between runs.
 * @property[persisted] [Boolean] whether or not the currently scheduled
 *  work designated by [workName] should persist across reboots.
 *  Default value is true.
 * @property[recurring] [Boolean] whether or not the currently scheduled
 *  work designated by [workName] should recur.
 *  Default value is true.
 * @property[worker] class of type [Worker] to schedule.
 * @property[forceScheduling] [Boolean] whether or not the unique periodic
 *  work for [workName] should be forcefully scheduled or not.
 *  Default value is false.
 * @property[enqueuePeriodicSharedPrefs] [SharedPreferences] to use for
 *  saving and retrieving scheduling logic.
 */
open class PeriodicSchedule(
    val workName: String,
    val durationMillis: Long,
    val persisted: Boolean = true,
    val recurring: Boolean = true,
    val worker: Class<out Worker>,
    val forceScheduling: Boolean = false,
    val enqueuePeriodicSharedPrefs: SharedPreferences,
    val constraints: Constraints? = null
) {

  companion object {

    const val TAG = "PeriodicSchedule"

    /**
     * Attempts to save the period and the time of scheduling as [Long] values
     * in shared preferences; zeroed out.
     */
    @SuppressLint("ApplySharedPref")
    fun clearSharedPrefsWithWorkType(
        context: Context,
        workType: String,
        sharedPreferences: SharedPreferences = SharedPrefsUtil.provideSharedPrefs(context)
    ) {
      // Both keys are zeroed in one commit. A saved period of 0 differs from any nonzero
      // durationMillis, so shouldScheduleUniquePeriodicWork() then returns true.
      sharedPreferences.edit()
          .putLong(sharedPrefsPeriodKey(workType), 0L)
          .putLong(sharedPrefsTimeLastScheduledKey(workType), 0L)
          .commit()
    }

    @VisibleForTesting
    fun periodicWorkType(workType: String): String {
      return asPeriodicWorkType(workType)
    }

    @VisibleForTesting
    fun sharedPrefsPeriodKey(workType: String): String {
      // These companion key builders are also used for the instance keys, so
      // clearSharedPrefsWithWorkType zeroes exactly the keys an instance reads.
      return "${TAG}_period_${periodicWorkType(workType)}"
    }

    @VisibleForTesting
    fun sharedPrefsTimeLastScheduledKey(workType: String): String {
      return "${TAG}_last_scheduled_${periodicWorkType(workType)}"
    }
  }

  @VisibleForTesting
  open val periodicWorkType = asPeriodicWorkType(workName)

  @VisibleForTesting
  val sharedPrefsPeriodKey: String = sharedPrefsPeriodKey(workName)

  @VisibleForTesting
  val sharedPrefsTimeLastScheduledKey: String = sharedPrefsTimeLastScheduledKey(workName)

  /**
   * A String with the description of this instance of [PeriodicSchedule]
   */
  fun description(): String {
    // Both conversions truncate. For example, 5,400,000 ms reads as "90 minutes (1 hours)".
    val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis)
    val hours = TimeUnit.MILLISECONDS.toHours(durationMillis)
    return "$workName scheduler doSetup to run every $minutes minutes ($hours hours)"
  }

  /**
   * The [Long] last saved period in milliseconds, i.e., difference
   * between scheduled runs, for the unique periodic work
   * represented by [periodicWorkType].
   *
   * Default value is 0L
   */
  @get:VisibleForTesting
  val lastSavedPeriodInMillis: Long
    get() = enqueuePeriodicSharedPrefs.getLong(sharedPrefsPeriodKey, 0L)

  /**
   * The [Long] last saved time of unique periodic work scheduling,
   * for the unique periodic work represented by [periodicWorkType].
   *
   * Default value is 0L
   */
  @get:VisibleForTesting
  val lastSavedTimeOfSheduling: Long
    get() = enqueuePeriodicSharedPrefs.getLong(sharedPrefsTimeLastScheduledKey, 0L)

  /**
   * Returns true if the enforced [durationMillis] is different than
   * the last one saved into [enqueuePeriodicSharedPrefs].
   */
  @VisibleForTesting
  fun isLastSavedPeriodDifferent(): Boolean {
    // The default 0 never equals a nonzero duration, so the first check for a new work name always
    // reports a change.
    return lastSavedPeriodInMillis != durationMillis
  }

  /**
   * The number of milliseconds since the last time the unique work
   * designated by [workName] was scheduled.
   */
  @VisibleForTesting
  fun millisSinceLastScheduled(currentTime: Long = System.currentTimeMillis()): Long {
    // When nothing is saved, this returns currentTime itself, which is far beyond 7 days, so
    // scheduling is forced.
    return currentTime - lastSavedTimeOfSheduling
  }

  @VisibleForTesting
  fun minDurationToForceScheduling(): Long {
    // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
    return TimeUnit.DAYS.toMillis(7)
  }

  /**
   * A new instance of PeriodicWorkRequest used for scheduling a
   * periodic unique work request.
   */
  fun periodicWorkRequest(tag: String? = null, isTest: Boolean = false): PeriodicWorkRequest {
    var builder = periodicWorkRequestBuilder(isTest)

    if (tag != null) {
      builder.addTag(tag)
    }

    return builder.build()
  }

  fun periodicWorkRequestBuilder(isTest: Boolean = false): PeriodicWorkRequest.Builder {

    // WorkManager raises periods below its 15-minute minimum interval, so a smaller durationMillis
    // does not make the work run more often.
    val builder = PeriodicWorkRequest.Builder(
        worker,
        durationMillis,
        TimeUnit.MILLISECONDS
    )
        .setInputData(createInputData(workName, isTest))
    if (constraints != null) {
      builder.setConstraints(constraints)
    }
    builder.addTagIfNotInitialize(workName)
        .addTag(periodicWorkType)
    return builder
  }

  /**
   * Attempts to save the period and the time of scheduling as [Long] values
   * in shared preferences.
   */
  @SuppressLint("ApplySharedPref")
  fun saveSchedulingToSharedPrefs(
      currentTime: Long = System.currentTimeMillis(),
      periodMillis: Long = durationMillis,
      commit: Boolean = true
  ) {

    val edit = enqueuePeriodicSharedPrefs.edit()
        .putLong(sharedPrefsPeriodKey, periodMillis)
        .putLong(sharedPrefsTimeLastScheduledKey, currentTime)
    // apply() writes asynchronously, so a process death right after it can lose the saved period
    // and time.
    if (commit) {
      edit.commit()
    } else {
      edit.apply()
    }
  }

  @VisibleForTesting
  fun shouldForceScheduling(): Boolean {
    // The comparison is strict, so exactly 7 days since the last scheduling does not force it.
    return forceScheduling || millisSinceLastScheduled() > minDurationToForceScheduling()
  }

  fun shouldScheduleUniquePeriodicWork(): Boolean {
    // || short-circuits, so the WorkManager lookup runs only when both shared-preference checks
    // are false.
    return shouldForceScheduling() || isLastSavedPeriodDifferent() ||
        uniquePeriodicWorkDoesNotExist(periodicWorkType)
  }

  override fun toString(): String {
    return "PeriodicSchedule(" +
        "workName='$workName', enforcedDurationMillis=$durationMillis, " +
        "persisted=$persisted, recurring=$recurring, worker=$worker, " +
        "forceScheduling=$forceScheduling, " +
        "enqueuePeriodicSharedPrefs=$enqueuePeriodicSharedPrefs, " +
        "constraints=$constraints" +
        ", periodicWorkType='$periodicWorkType', " +
        "sharedPrefsPeriodKey='$sharedPrefsPeriodKey', " +
        "sharedPrefsTimeLastScheduledKey='$sharedPrefsTimeLastScheduledKey')"
  }

}
