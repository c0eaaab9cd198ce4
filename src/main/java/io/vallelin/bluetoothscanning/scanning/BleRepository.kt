/*
 * Singleton repository that passes the injected BleScanner's scan stream through unchanged. The
 * class is open, so it can be subclassed.
 */
package io.vallelin.bluetoothscanning.scanning

import android.os.Build
import android.support.annotation.RequiresApi
import android.support.annotation.VisibleForTesting
import io.vallelin.bluetoothscanning.ble.BleScanData
import io.vallelin.bluetoothscanning.ble.BleScanner
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class BleRepository @Inject constructor(
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        val bleScanner: BleScanner) {

    /**
     * Adds no scheduler, operator or error handling; callers need API 18 or higher.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun observeBleScan(): Observable<BleScanData> = bleScanner.observeBleScanData()

}
