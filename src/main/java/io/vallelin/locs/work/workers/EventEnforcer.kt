package io.vallelin.locs.work.workers

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import io.vallelin.locs.utils.WorkManagerUtils
import io.vallelin.utils.core.time.isOverMaxTime
import io.vallelin.utils.core.persistence.SharedPreferences
import io.vallelin.utils.core.time.IDuration
import java.util.concurrent.TimeUnit

/**
 * Enforces a minimum duration between runs of an event.
 *
 * The logic for determining whether to run or not is saved (committed) into
 * shared preferences with a key of [key] [String] and a value of
 * time of run [Long].
 *
 * @property[eventName] [String] used for the one time work name and the
 *  input data created through [WorkManagerUtils].
 * @property[keyPrefix] [String] prefix to use for the key used to save and get
 *  the time of run from shared preferences. Default value is "init".
 * @property[enforcerSharedPrefs] [SharedPreferences] to use for saving and
 *  retrieving time of run.
 * @property[durationMillis] [Long] representing the difference between runs
 *  to be enforce between runs.
 */
open class EventEnforcer(
    @VisibleForTesting val eventName: String,
    keyPrefix: String = "init",
    val enforcerSharedPrefs: SharedPreferences,
    val durationMillis: Long,
    val constraints: Constraints? = null,
    val isTest: Boolean = false
) {

  companion object {

    fun provideSharedPrefsKey(prefix: String, eventName: String): String {
      // For example, prefix "init" and event "sync" give the key "init_sync", so two enforcers
      // share saved state only when both prefix and event name match.
      return "${prefix}_$eventName"
    }

  }

  val key: String = provideSharedPrefsKey(keyPrefix, eventName)

  val oneTimeWorkName = WorkManagerUtils.asOneTimeWorkType(eventName)

  fun description(): String {
    // This calls shouldRun(), so each description reads shared preferences.
    return StringBuilder()
        .append("provideWorkTypeString = ").append(eventName).append(", ")
        .append("shouldRun = ").append(shouldRun()).append(", ")
        .append("maxFrequency = ").append(durationMillis).append(", ")
        .append("timeUnitType = ").append(TimeUnit.MILLISECONDS)
        .toString()
  }

  /**
   * The last run saved in shared preferences.
   */
  @VisibleForTesting
  fun lastRun(): Long {
    // 0 means never saved. resetTimeOfRunInSharedPrefs also writes 0, so a reset event reads the
    // same as one that never ran.
    return enforcerSharedPrefs.getLong(key, 0L)
  }

  fun oneTimeWorkRequest(
    worker: Class<out Worker>,
    duration: IDuration? = null,
    isTest: Boolean = false
  ): OneTimeWorkRequest {
    return oneTimeWorkRequestBuilder(worker, duration, isTest).build()
  }

  fun oneTimeWorkRequestBuilder(
      worker: Class<out Worker>,
      initialDelayDuration: IDuration?,
      isTest: Boolean = false
  ): OneTimeWorkRequest.Builder {
    val builder = WorkManagerUtils.addTagIfNotInitialize(
        OneTimeWorkRequest.Builder(worker)
            .setInputData(WorkManagerUtils.createInputData(eventName, isTest))
            .addTag(oneTimeWorkName),
        eventName
    )

    // With a null delay no initial delay is set, so WorkManager may start the work as soon as its
    // constraints allow.
    if (initialDelayDuration != null) {
      builder.setInitialDelay(
          initialDelayDuration.duration,
          initialDelayDuration.timeUnit
      )
    }
    // Only set when given, so a null leaves the builder's default constraints in place.
    if (constraints != null) {
      builder.setConstraints(constraints)
    }
    return builder
  }

  /**
   * Attempts to reset the time of run to [Long] value of 0.
   */
  fun resetTimeOfRunInSharedPrefs() {
    saveTimeOfRun(timeOfRun = 0L)
  }

  /**
   * Attempts to save the timeOfRun [Long] in shared preferences.
   */
  @SuppressLint("ApplySharedPref")
  fun saveTimeOfRun(timeOfRun: Long = System.currentTimeMillis()) {
    // commit() writes synchronously, so a shouldRun() call made right after this returns sees the
    // new time.
    enforcerSharedPrefs.edit()
        .putLong(key, timeOfRun)
        .commit()
  }

  /**
   * If the [shouldRun] is false, [shouldNotRun] returns true.
   */
  fun shouldNotRun(): Boolean = !shouldRun()

  /**
   * If the difference between the current time and the saved late run
   * is greater than the [durationMillis], [shouldRun] is true.
   */
  fun shouldRun(): Boolean {
    return isOverMaxTime(lastRun(), durationMillis)
  }
}
