package io.vallelin.tracking.movement.lite.helpers

import androidx.annotation.VisibleForTesting
import io.vallelin.tracking.core.events.db.dao.LocationEventDao
import io.vallelin.tracking.core.events.models.types.MovementType
import io.vallelin.tracking.movement.lite.contracts.MovementHelperContract
import io.vallelin.tracking.movement.lite.models.TimeWindow
import kotlin.math.abs

/**
 * Helper class to determine movement via [LocationEvent]
 */
class LocationEventMovementHelper constructor(
    private val locationEventDao: LocationEventDao,
    private val config: Config
) : MovementHelperContract {

    /**
     * The defaults treat more than 10 mph (about 4.47 m/s) average speed, or more than 2 m/s²
     * acceleration, as driving.
     */
    data class Config constructor(
        val minAvgSpeedMph: Float = 10F,
        val minAccelerationMetersPerSecondSquared: Float = 2F
    )

    /*
     * ====================================================================================
     * MovementHelperContract::isInProgress
     * ====================================================================================
     */

    /**
     * Determine if a certain [MovementType] is in progress via heuristics
     */
    override fun isInProgress(movementType: MovementType, currentTime: Long): Boolean {
        return when (movementType) {
            MovementType.IN_VEHICLE -> inVehicle(currentTime)
            else -> false
        }
    }

    /**
     * Helper to [isInProgress] for [MovementType.IN_VEHICLE]
     *
     * Returns `true` if any of the sub-determining methods are `true`
     */
    @VisibleForTesting
    fun inVehicle(currentTime: Long = System.currentTimeMillis()): Boolean {
        // Either signal alone is enough. Both are evaluated, because the list is built before
        // any() runs.
        return listOf(
                isAverageSpeedAboveForTimeWindows(currentTime),
                hasRecentAccelerationOfVehicleForTimeWindows(currentTime)
        ).any { it }
    }

    /**
     * Determine if collected location events that are at a certain frequency
     * exist between [startTime] and [endTime]
     *
     * @param startTime time to start searching the app database for [LocationEvent](s)
     * @param endTime time to stop searching the app database for [LocationEvent](s)
     * @param frequencyHz the expected frequency of [LocationEvent](s)
     *
     * @return 'true' if [LocationEvent](s) are found to match [frequencyHz] between [startTime] and [endTime]
     */
    @VisibleForTesting
    fun areLocationEventsAtHz(startTime: Long, endTime: Long, frequencyHz: Int): Boolean {
        return locationEventDao.getLocationEventsAtHz(
                        startTime = startTime,
                        endTime = endTime,
                        frequencyInHz = frequencyHz
                )
                .isNotEmpty()
    }

    /**
     * Determine if the average speed of the [LocationEvent]'s in the given [TimeWindow]
     * is above [minMph]
     *
     * @param timeWindow our [TimeWindow] to search app database for [LocationEvent]'s
     * @param minMph min mph to be considered a vehicle range operation
     *
     * @see [isAverageSpeedAbove]
     */
    @VisibleForTesting
    fun isAverageSpeedAbove(timeWindow: TimeWindow, minMph: Float = config.minAvgSpeedMph): Boolean {
        return isAverageSpeedAbove(
                startTime = timeWindow.startTime,
                endTime = timeWindow.endTime,
                minMph = minMph
        )
    }

    @VisibleForTesting
    fun isAverageSpeedAboveForTimeWindows(currentTime: Long): Boolean {
        // The first window whose average speed passes the threshold ends the search.
        return provideTimeWindowsForAvgSpeed(currentTime).any { isAverageSpeedAbove(it) }
    }

    /**
     * Determine if any collected location event in the given [TimeWindow] has an acceleration
     * whose magnitude is above [Config.minAccelerationMetersPerSecondSquared]
     *
     * @param timeWindow our [TimeWindow] to search app database for [LocationEvent]'s
     */
    @VisibleForTesting
    fun hasRecentAccelerationOfVehicle(timeWindow: TimeWindow): Boolean {
        return hasRecentAccelerationOfVehicle(
                startTime = timeWindow.startTime,
                endTime = timeWindow.endTime
        )
    }

    @VisibleForTesting
    fun hasRecentAccelerationOfVehicleForTimeWindows(currentTime: Long): Boolean {
        return provideTimeWindowsForAcceleration(currentTime)
                .any { hasRecentAccelerationOfVehicle(it) }
    }

    /**
     * @see [hasRecentAccelerationOfVehicle]
     */
    @VisibleForTesting
    fun hasRecentAccelerationOfVehicle(startTime: Long, endTime: Long): Boolean {
        // abs() lets strong braking count as well as speeding up. No accelerations in the window
        // gives false.
        return locationEventDao.getAccelerationsSql(startTime = startTime, endTime = endTime)
                .any { acceleration -> abs(acceleration) > config.minAccelerationMetersPerSecondSquared }
    }

    /**
     * @see [isAverageSpeedAbove]
     */
    @VisibleForTesting
    fun isAverageSpeedAbove(startTime: Long, endTime: Long, minMph: Float): Boolean {
        // null means no usable events in the window, which counts as not above. The comparison is
        // strict and done in meters per second.
        val averageSpeed = locationEventDao.getAverageSpeedLocTimeBetween(
                startLocTime = startTime,
                endLocTime = endTime
        )

        // Ensure the average speed is GREATER
        return averageSpeed != null && averageSpeed.toFloat() > convertMphToMetersPerSecond(minMph)
    }

    @VisibleForTesting
    fun provideTimeWindowsForAcceleration(currentTime: Long): List<TimeWindow> {
        // With currentTime T the windows are [T-1s, T], [T-6s, T-1s] and [T-41s, T-6s]. Each ends
        // where the previous one starts, so they cover the last 41 s without overlap.
        val firstWindow = timeWindowAtSecondsAgo(1, currentTime)

        val secondWindow = timeWindowAtSecondsAgo(5, firstWindow.startTime)
        val thirdWindow = timeWindowAtSecondsAgo(35, secondWindow.startTime)

        return listOf(
            firstWindow,
            secondWindow,
            thirdWindow
        )
    }

    @VisibleForTesting
    fun provideTimeWindowsForAvgSpeed(currentTime: Long): List<TimeWindow> {
        // The windows chain back to back like the acceleration windows. With lengths 1, 5, 35, 65,
        // 95, 125 and 240 s they reach back 566 s in total.
        val firstWindow = timeWindowAtSecondsAgo(1, currentTime)

        val secondWindow = timeWindowAtSecondsAgo(5, firstWindow.startTime)
        val thirdWindow = timeWindowAtSecondsAgo(35, secondWindow.startTime)
        val fourthWindow = timeWindowAtSecondsAgo(65, thirdWindow.startTime)
        val fifthWindow = timeWindowAtSecondsAgo(95, fourthWindow.startTime)
        val sixthWindow = timeWindowAtSecondsAgo(125, fifthWindow.startTime)

        val seventhWindow = timeWindowAtSecondsAgo(240, sixthWindow.startTime)

        return listOf(
            firstWindow,
            secondWindow,
            thirdWindow,
            fourthWindow,
            fifthWindow,
            sixthWindow,
            seventhWindow
        )
    }

    @VisibleForTesting
    fun timeWindowAtSecondsAgo(secondsAgo: Long, endTime: Long): TimeWindow {
        // secondsAgo is in seconds and the times are in milliseconds. For example, secondsAgo 5
        // with endTime 10000 gives [5000, 10000].
        return TimeWindow(
                startTime = endTime - secondsAgo * 1000,
                endTime = endTime
        )
    }

    /*
     * ====================================================================================
     * MovementHelperContract::isNotInProgress
     * ====================================================================================
     */

    /**
     * Inverse of [isInProgress]
     */
    override fun isNotInProgress(movementType: MovementType, currentTime: Long): Boolean {
        // Kept as the contract's default, the negation of isInProgress.
        return super.isNotInProgress(movementType, currentTime)
    }

    /*
     * ====================================================================================
     * Helpers
     * ====================================================================================
     */

    @VisibleForTesting
    fun convertMphToMetersPerSecond(mph: Float): Float {
        // One mph is 0.44704 m/s, so 10 mph becomes 4.4704 m/s.
        return mph * 0.44704F
    }

}
