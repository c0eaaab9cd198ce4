/*
 * Declares the conversion, persistence and battery-query operations that PowerBatteryHelper
 * implements. The trackers shown call that object directly rather than through this type.
 */
package io.vallelin.tracking.events.trackers.power

import android.content.Context
import android.content.Intent

import io.vallelin.tracking.core.events.db.entity.PowerEventEntity
import io.vallelin.tracking.core.events.models.types.BatteryEventType
import io.vallelin.tracking.core.events.models.types.PowerEventType
import io.vallelin.tracking.persistence.db.TrackingDatabase

interface PowerBatteryHelperContract {

    fun convertToPowerEntityOrNull(context: Context, intent: Intent, sourceOfEvent: String): PowerEventEntity?

    fun insert(trackingDatabase: TrackingDatabase, powerEventEntity: PowerEventEntity, sourceOfEvent: String)

    fun provideBatteryEventType(context: Context): BatteryEventType

    /**
     * Null when no battery-changed broadcast is available; PowerBatteryHelper's percentage and
     * plug readers then fall back to -1.
     */
    fun provideBatteryStatusIntent(context: Context): Intent?

    fun provideCurrentBatteryPercentage(context: Context): Int

    fun provideCurrentPowerState(context: Context): PowerEventType

    fun provideExtraPluggedInt(context: Context): Int

}
