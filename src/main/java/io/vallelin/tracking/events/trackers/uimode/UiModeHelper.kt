package io.vallelin.tracking.events.trackers.uimode

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration

import io.vallelin.tracking.core.events.models.types.EventName

/**
 * Helper functions related to the current ui mode.
 */
object UiModeHelper {

    /**
     * Returns [EventName] corresponding to the @param[intent] or `null` if intent action does not match
     * [UiModeManager.ACTION_ENTER_CAR_MODE] or [UiModeManager.ACTION_EXIT_CAR_MODE].
     */
    fun getCarModeOrNull(intent: Intent): EventName? =
            when(intent.action) {
                // Only the two car-mode actions map to an event; every other action, including a
                // null one, yields null so callers can skip unrelated broadcasts.
                UiModeManager.ACTION_ENTER_CAR_MODE -> EventName.ENTER_CAR_MODE
                UiModeManager.ACTION_EXIT_CAR_MODE -> EventName.EXIT_CAR_MODE
                else -> null
            }

    /**
     * Returns true if device is in CAR mode
     */
    fun isInCarMode(context: Context): Boolean =
        (context.applicationContext
                .getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)
                ?.run { currentModeType == Configuration.UI_MODE_TYPE_CAR } ?: false

}
