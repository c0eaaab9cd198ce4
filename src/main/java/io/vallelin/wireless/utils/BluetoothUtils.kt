/*
 * Reports whether the default Bluetooth adapter is on and whether a profile is in a given
 * connection state, with GATT and SAP support gated on API-level checks. Every connection query
 * goes through isProfileInState, which fetches the default adapter and compares
 * getProfileConnectionState with the wanted state.
 */
package io.vallelin.wireless.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile.A2DP
import android.bluetooth.BluetoothProfile.HEADSET
import android.bluetooth.BluetoothProfile.HEALTH
import android.util.Log
import io.vallelin.utils.android.is18AndAbove
import io.vallelin.utils.android.is23AndAbove

object BluetoothUtils {

    const val TAG = "BluetoothUtils"

    fun btAdapter(): BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    fun isA2DPConnected() = isProfileConnected(A2DP)

    fun isEnabled() = btAdapter()?.isEnabled ?: false

    fun isGattProfilesSupported() = is18AndAbove()

    fun isHeadsetConnected() = isProfileConnected(HEADSET)

    fun isHealthConnected() = isProfileConnected(HEALTH)

    fun isNotEnabled() = !isEnabled()

    fun isSapProfileSupported() = is23AndAbove()

    fun isAudioProfile(profile: Int) = profile == HEADSET || profile == A2DP

    fun isProfileConnected(profile: Int) = isProfileInState(profile, BluetoothAdapter.STATE_CONNECTED)

    /**
     * There are three outcomes: false when an adapter exists but is off, null when there is no
     * adapter or the query throws, and otherwise the comparison result.
     */
    fun isProfileInState(profile: Int, state: Int): Boolean? {
        if (btAdapter()?.isEnabled == false) return false
        var result: Boolean? = null

        btAdapter()?.let { btAdapter ->
            try {
                result = btAdapter.getProfileConnectionState(profile) == state

            } catch (throwable: Throwable) {
                Log.w(TAG, "error = ${throwable.localizedMessage}")
            }
        }
        return result
    }
}
