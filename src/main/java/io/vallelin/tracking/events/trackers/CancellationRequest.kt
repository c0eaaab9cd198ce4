/*
 * Stores a request's nano time and checks whether it strictly precedes a launch.
 */
package io.vallelin.tracking.events.trackers

data class CancellationRequest(val nanoTimeOfRequest: Long) {
    fun isBeforeLaunchNanoTime(launchNanoTime: Long): Boolean {
        return nanoTimeOfRequest < launchNanoTime
    }
}
