/*
 * Checks whether an intent signals that this app's own package was just replaced.
 */
package io.vallelin.tracking.events.trackers.app.update

import android.content.Intent

object AppUpdateHelper {

    fun isMyPackageReplaced(
        intent: Intent
    ): Boolean {
        return intent.action == Intent.ACTION_MY_PACKAGE_REPLACED
    }
}
