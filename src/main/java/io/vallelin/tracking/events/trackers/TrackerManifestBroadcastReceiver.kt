/*
 * Base for manifest-declared receivers that run intent handling inside doAsyncWork, giving
 * subclasses the context, the intent and the database from TrackingDatabase.getInstance.
 */
package io.vallelin.tracking.events.trackers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.android.doAsyncWork

abstract class TrackerManifestBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent is dropped silently, so handleIntent never receives nulls.
        if (context != null && intent != null) {
            doAsyncWork {
                val trackingDatabase: TrackingDatabase =
                    TrackingDatabase.getInstance(context)
                handleIntent(context, intent, trackingDatabase)
            }
        }
    }

    abstract suspend fun handleIntent(
        context: Context,
        intent: Intent,
        trackingDatabase: TrackingDatabase,
    )
}
