package io.vallelin.utils.android.bt

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.util.Log

import io.vallelin.utils.android.is18AndAbove
import io.vallelin.utils.android.is23AndAbove

/**
 * Simple object that will allow Android Developers to write more concise code
 * for common Bluetooth tasks (e.g.: check if Bluetooth is enabled,
 * get BluetoothAdapter instance, etc.).
 */
object BluetoothUtils {

    const val TAG = "BluetoothUtils"

    /** Default RSSI (Received Signal Strength Indication) */
    const val DEFAULT_RSSI = -90

    fun btAdapter(): BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    /**
     * null means the profile state could not be read; see isProfileInState.
     */
    val isA2DPConnected: Boolean? get() = isProfileConnected(BluetoothProfile.A2DP)

    /**
     * Reads false on a device with no Bluetooth adapter.
     */
    val isEnabled: Boolean get() = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

    /**
     * Only the OS level is checked (API 18 or higher), not the adapter itself.
     */
    val isGattProfilesSupported: Boolean get() = is18AndAbove()

    val isHeadsetConnected: Boolean? get() = isProfileConnected(BluetoothProfile.HEADSET)

    val isHealthConnected: Boolean? get() = isProfileConnected(BluetoothProfile.HEALTH)

    val isNotEnabled: Boolean get() = !isEnabled

    val isSapProfileSupported: Boolean get() = is23AndAbove()

    fun isAudioProfile(profile: Int): Boolean =
            profile == BluetoothProfile.HEADSET || profile == BluetoothProfile.A2DP

    fun isProfileConnected(profile: Int): Boolean? = isProfileInState(profile, BluetoothProfile.STATE_CONNECTED)

    /**
     * @return `false` if Bluetooth is disabled, `null` if there is no adapter
     * or the state query failed.
     */
    fun isProfileInState(profile: Int, state: Int): Boolean? {
        // Bluetooth being off gives false rather than null, so callers can tell it apart from a
        // missing adapter or a failed query.
        if (btAdapter()?.isEnabled == false) return false
        // Stays null when there is no adapter or the state query throws; any Throwable is logged
        // and never rethrown.
        var isInState: Boolean? = null
        btAdapter()?.apply {
            try {
                isInState = getProfileConnectionState(profile) == state
            } catch (thr: Throwable) {
                Log.w(TAG, "error = ${thr.localizedMessage}")
            }
        }
        return isInState
    }
}
