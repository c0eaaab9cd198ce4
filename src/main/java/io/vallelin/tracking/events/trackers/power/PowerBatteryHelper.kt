/*
 * Turns power-connection broadcasts and the current battery state into PowerEventEntity records
 * and stores them. Most readings come from the sticky ACTION_BATTERY_CHANGED intent, which
 * provideBatteryStatusIntent fetches again on each call. Charging state uses
 * BatteryManager.isCharging from API 23 and otherwise maps the status extra. Percentage and plug
 * state read the level, scale and plugged extras, and each falls back to -1 or UNKNOWN when the
 * intent or extra is missing.
 */
package io.vallelin.tracking.events.trackers.power

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
import android.os.Build.VERSION_CODES.LOLLIPOP
import android.os.Build.VERSION_CODES.M

import io.vallelin.tracking.core.events.db.entity.PowerEventEntity
import io.vallelin.tracking.core.events.models.types.BatteryEventType
import io.vallelin.tracking.core.events.models.types.PowerEventType
import io.vallelin.tracking.persistence.db.TrackingDatabase
import io.vallelin.utils.logging.xLog

object PowerBatteryHelper: PowerBatteryHelperContract {

    /**
     * Plugged-extra value that provideCurrentPowerState maps to DISCONNECTED, meaning the device
     * runs on battery.
     */
    const val BATTERY_PLUGGED_INT = 0

    /**
     * Returned when the battery intent or its plugged extra is missing; provideCurrentPowerState
     * maps it to UNKNOWN.
     */
    const val DEFAULT_PLUGGED_INT = -1

    /**
     * Only the two power connection actions yield an entity, and any other action gives null. Both
     * branches read percentage and battery type at the moment of the call, not from the incoming
     * intent.
     */
    override fun convertToPowerEntityOrNull(context: Context, intent: Intent, sourceOfEvent: String): PowerEventEntity? {
        return when (intent.action) {
            Intent.ACTION_POWER_CONNECTED -> {
                val powerPercentage = provideCurrentBatteryPercentage(context)
                val batteryEventType = provideBatteryEventType(context)

                PowerEventEntity(
                    createdAt = System.currentTimeMillis(),
                    batteryPercentage = powerPercentage,
                    powerEventType = PowerEventType.CONNECTED,
                    batteryEventType = batteryEventType,
                    source = sourceOfEvent
                )
            }
            Intent.ACTION_POWER_DISCONNECTED -> {
                val powerPercentage = provideCurrentBatteryPercentage(context)
                val batteryEventType = provideBatteryEventType(context)

                PowerEventEntity(
                    createdAt = System.currentTimeMillis(),
                    batteryPercentage = powerPercentage,
                    powerEventType = PowerEventType.DISCONNECTED,
                    batteryEventType = batteryEventType,
                    source = sourceOfEvent
                )
            }
            else -> null
        }
    }

    override fun insert(trackingDatabase: TrackingDatabase, powerEventEntity: PowerEventEntity, sourceOfEvent: String) {
        return trackingDatabase.powerEventDao().run {
            // Overwrites any source already set on the passed entity, mutating the caller's
            // object, before it is written.
            powerEventEntity.source = sourceOfEvent

            insertOrReplace(powerEventEntity)
        }
    }

    override fun provideBatteryEventType(context: Context): BatteryEventType {
        // On API 21 and 22 the manager is fetched but isCharging is not read, so control falls
        // through to the status extra. A null manager on API 23 and up falls through the same way.
        if (SDK_INT >= LOLLIPOP) {
            provideBatteryManagerOrNull(context)?.run {
                if (SDK_INT >= M) {
                    return if (isCharging)
                        BatteryEventType.CHARGING
                    else
                        BatteryEventType.DISCHARGING
                }
            }
        }

        // Fall back to the status extra of the sticky battery broadcast
        val batteryStatusInt = provideBatteryStatusInt(context)
        xLog.i("battery_status = $batteryStatusInt")
        return when (batteryStatusInt) {
            BatteryManager.BATTERY_STATUS_CHARGING -> BatteryEventType.CHARGING
            // A full or not-charging battery is reported as NO_CHANGE rather than as charging or
            // discharging.
            BatteryManager.BATTERY_STATUS_FULL -> BatteryEventType.NO_CHANGE
            BatteryManager.BATTERY_STATUS_DISCHARGING -> BatteryEventType.DISCHARGING
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> BatteryEventType.NO_CHANGE
            BatteryManager.BATTERY_STATUS_UNKNOWN -> BatteryEventType.UNKNOWN
            else -> BatteryEventType.UNKNOWN
        }
    }

    fun provideBatteryManagerOrNull(context: Context): BatteryManager? {
        return if (SDK_INT >= LOLLIPOP) {
            context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        } else null
    }

    fun provideBatteryStatusInt(context: Context): Int {
        // A missing intent and a missing status extra both give BATTERY_STATUS_UNKNOWN.
        return provideBatteryStatusIntent(context)?.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) ?: BatteryManager.BATTERY_STATUS_UNKNOWN
    }

    override fun provideBatteryStatusIntent(context: Context): Intent? {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver only returns the current sticky broadcast, or null if there is none, and
        // leaves nothing registered to unregister later.
        return context.registerReceiver(null, filter)
    }

    override fun provideCurrentBatteryPercentage(context: Context): Int {
        val batteryStatusIntent = provideBatteryStatusIntent(context)

        return batteryStatusIntent?.run {
            // Division is done in float before scaling, so level 45 and scale 100 give 45.0 / 100
            // * 100 = 45 without integer truncation to 0. A missing intent gives -1.
            val level = getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = getIntExtra(BatteryManager.EXTRA_SCALE, -1)

            (level.toFloat() / scale * 100).toInt()
        } ?: -1
    }

    override fun provideCurrentPowerState(context: Context): PowerEventType {
        val status = provideExtraPluggedInt(context)

        return when {
            status == DEFAULT_PLUGGED_INT -> PowerEventType.UNKNOWN
            // Wireless charging counts as connected only from API 17, where the constant exists.
            // On older versions that value ends up as UNKNOWN.
            status in listOf(BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_USB)
                || (SDK_INT >= JELLY_BEAN_MR1 && status == BatteryManager.BATTERY_PLUGGED_WIRELESS) ->
                PowerEventType.CONNECTED
            else -> {
                // Only zero means unplugged, and any other unrecognised plug value stays UNKNOWN.
                if (status == BATTERY_PLUGGED_INT) {
                    PowerEventType.DISCONNECTED
                } else {
                    PowerEventType.UNKNOWN
                }
            }
        }
    }

    /**
     * A missing intent and a missing plugged extra both give DEFAULT_PLUGGED_INT.
     */
    override fun provideExtraPluggedInt(context: Context): Int {
        return provideBatteryStatusIntent(context)?.run {
            getIntExtra(BatteryManager.EXTRA_PLUGGED, DEFAULT_PLUGGED_INT)
        } ?: DEFAULT_PLUGGED_INT
    }
}
