/*
 * Singleton repository that passes the injected BtClassicScanner's scan stream through unchanged.
 * Unlike BleRepository, this class is final.
 */
package io.vallelin.bluetoothscanning.scanning

import android.os.Build
import android.support.annotation.RequiresApi
import android.support.annotation.VisibleForTesting
import io.vallelin.bluetoothscanning.classic.BtClassicScanData
import io.vallelin.bluetoothscanning.classic.BtClassicScanner
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BtClassicRepository @Inject constructor(
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        val btClassicScanner: BtClassicScanner) {

    /**
     * Adds no scheduler, operator or error handling to the scanner's Observable; callers need API
     * 18 or higher.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun observeBtClassicScan(): Observable<BtClassicScanData> = btClassicScanner.observeBtClassicScanData()

}
