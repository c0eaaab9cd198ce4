package io.vallelin.location.base

import android.location.Location
import android.os.Looper
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope

/**
 * R is the result type of the requestLocationUpdates task; removing updates always yields
 * Task<Void?>.
 */
interface XLocationProvider<R> {

    fun getLastKnownLocation(): Task<Location>

    fun requestLocationUpdates(
            xLocationRequest: XLocationRequest,
            looper: Looper
                              ): Task<R>

    /**
     * The callback also reports whether location is available.
     */
    fun getXLocationCallback(): XLocationCallback

    fun getCoroutineScope(): CoroutineScope

    fun removeLocationUpdates(): Task<Void?>
}
