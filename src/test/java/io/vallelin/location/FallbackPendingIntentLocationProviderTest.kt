package io.vallelin.location

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import io.vallelin.location.base.XLocationRequest
import io.vallelin.location.native_.NativePendingIntentLocationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FallbackPendingIntentLocationProviderTest {

    @Test
    fun withoutPlayServicesUpdatesReachThePendingIntentUntilRemoved() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val received = mutableListOf<Location>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED)!!)
            }
        }, IntentFilter(ACTION))
        val pendingIntent = PendingIntent.getBroadcast(app, 0, Intent(ACTION).setPackage(app.packageName),
                PendingIntent.FLAG_MUTABLE)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))

        val provider = FallbackPendingIntentLocationProvider(app, true)
        assertTrue(provider.xLocationProvider is NativePendingIntentLocationProvider)
        val request = XLocationRequest(interval = 0, priority = XLocationRequest.PRIORITY_HIGH_ACCURACY)
        assertTrue(provider.requestLocationUpdates(request, pendingIntent).isSuccessful)
        locationManager.simulateLocation(fix(52.5, 13.4))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(52.5), received.map { it.latitude })

        assertTrue(provider.removeLocationUpdates(pendingIntent).isSuccessful)
        locationManager.simulateLocation(fix(48.1, 11.6))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)
    }

    private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
    }

    private companion object {
        const val ACTION = "io.vallelin.location.test.LOCATION"
    }
}
