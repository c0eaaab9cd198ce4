package io.vallelin.tracking.events.trackers.app.update

import android.content.Context
import android.content.Intent

import io.vallelin.tracking.events.trackers.TrackerManifestBroadcastReceiver
import io.vallelin.tracking.persistence.db.TrackingDatabase

/**
 * Manifest receiver of [Intent.ACTION_MY_PACKAGE_REPLACED]: after an update of this app it stores
 * the app info event, which the event work sends once.
 */
class AppUpdateReceiver : TrackerManifestBroadcastReceiver() {

    override suspend fun handleIntent(context: Context, intent: Intent, trackingDatabase: TrackingDatabase) {
        if (AppUpdateHelper.isMyPackageReplaced(intent)) {
            val appInfoHelper = AppInfoHelper(context)
            val uniqueId = appInfoHelper.eventServiceSettings?.uniqueIdProvider?.provideUniqueId(context) ?: ""
            trackingDatabase.appInfoEventDao().insertOrReplace(appInfoHelper.buildAppInfoEventEntity(intent.action!!, uniqueId))
        }
    }
}
