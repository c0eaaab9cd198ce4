package io.vallelin.location.utils

import android.content.Context

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * True when Google Play services are installed, enabled and recent enough for this SDK, so the
 * fused providers can be used; otherwise the native LocationManager path is taken.
 */
fun Context.isGooglePlayServiceEnabled(): Boolean =
    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
