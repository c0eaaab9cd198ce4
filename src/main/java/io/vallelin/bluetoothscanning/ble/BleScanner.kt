/*
 * Turns a callback-based BLE scan into an RxJava Observable. Each subscription builds its own
 * callback, which forwards scan results as items and failures as errors. It then picks the API 18
 * or API 21 scanner by OS level, checks that Bluetooth is enabled and starts the scan. Disposing
 * the subscription stops whichever scanner that OS level selects.
 */
package io.vallelin.bluetoothscanning.ble

import android.content.Context
import android.support.annotation.RequiresApi
import io.vallelin.utils.android.is18Through20
import io.vallelin.utils.android.is21AndAbove
import io.vallelin.wireless.utils.BluetoothUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import java.util.concurrent.ThreadPoolExecutor

open class BleScanner(val context: Context,
                      val threadPoolExecutor: ThreadPoolExecutor) {

    @RequiresApi(18)
    open fun observeBleScanData(): Observable<BleScanData> {
        return Observable
            .defer {
                Observable.create<BleScanData> { sourceEmitter ->
                    val emitter = sourceEmitter.serialize()

                    val bleScanCallback = object : BleScanCallback {
                        override fun bleNotSupported() {
                            // tryOnError does nothing harmful if the stream has already ended or
                            // been disposed, so repeated failures are ignored.
                            emitter.tryOnError(BleNotSupported())
                        }
                        // A batch is flattened, so a list of three results produces three separate
                        // onNext calls.
                        override fun onBleScanDataCollected(bleScanCallbackData: List<BleScanData>) {
                            for (data in bleScanCallbackData) {
                                emitter.onNext(data)
                            }
                        }
                        override fun onError() {
                            emitter.tryOnError(Throwable("There was an error..."))
                        }
                    }

                    // This is built on every OS level because the disposal action below refers to
                    // it.
                    val bleScanner18 = BleScanner18(bleScanCallback, threadPoolExecutor)
                    // This stays null below API 21, so the disposal action uses a null-safe call
                    // on it.
                    var bleScanner21: BleScanner21? = null

                    if (is18Through20()) {

                        if (BluetoothUtils.isNotEnabled()) {
                            emitter.tryOnError(BleNotEnabled())

                        } else {
                            bleScanner18.startScanForBleScanData()
                        }
                    } else if (is21AndAbove()) {
                        bleScanner21 = BleScanner21(context, bleScanCallback, threadPoolExecutor)

                        if (BluetoothUtils.isNotEnabled()) {
                            emitter.tryOnError(BleNotEnabled())

                        } else {
                            bleScanner21.startScanForBleScanData()
                        }
                    } else {
                        // Reached only below API 18, where neither scanner can run.
                        emitter.tryOnError(BleNotSupported())
                    }

                    // The dispose action checks the OS level again to stop the matching scanner.
                    // The stream also runs this action after an error, so stopScan may be called
                    // on a scan that never started.
                    emitter.setDisposable(
                        Disposables.fromAction(
                            Action {
                                if (is18Through20()) {
                                    bleScanner18.stopScan()

                                } else if (is21AndAbove()) {
                                    bleScanner21?.stopScan()

                                } else {
                                    emitter.tryOnError(BleNotSupported())
                                }
                            }
                        )
                    )
                }
            }
    }
}
