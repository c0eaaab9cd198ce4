/*
 * Specializes EventEnforcer with defaults, so its last run time is stored under the key
 * "scheduled_replaced_periodic_work".
 */
package io.vallelin.locs.work.workers

import io.vallelin.utils.core.persistence.SharedPreferences

/**
 * Arguments are passed to EventEnforcer in its own order; constraints and isTest keep their
 * defaults, null and false.
 */
class ScheduledWorkEnforcer(
  enforcerSharedPrefs: SharedPreferences,
  eventName: String = "replaced_periodic_work",
  prefix: String = "scheduled",
  durationMillis: Long,
): EventEnforcer(
  eventName,
  prefix,
  enforcerSharedPrefs,
  durationMillis
)
