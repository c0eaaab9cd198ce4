/*
 * Makes sure EntityFinder is initialized, then has ConstraintWorkCoordinator schedule work, which
 * is periodic unless isTest is set. Any exception from that scheduling is discarded.
 */
package io.vallelin.locs.initialize

import android.content.Context
import io.vallelin.locs.finder.EntityFinder
import io.vallelin.locs.work.workers.constraint.ConstraintWorkCoordinator

internal fun initializeConstraintWork(context: Context, isTest: Boolean) {
    EntityFinder.initIfNeeded(context)

    runCatching {
        ConstraintWorkCoordinator.doWork(
            context = context,
            periodicWork = !isTest
        )
    }
}
