/*
 * Wraps Bluetooth Classic discovery as an RxJava Observable. Each subscription checks Bluetooth,
 * starts discovery and registers a broadcast receiver whose found-device events are handed to the
 * thread pool and emitted as device and RSSI pairs. Disposing the subscription unregisters that
 * receiver and cancels discovery. If the check fails or discovery reports false, the stream ends
 * with an error instead.
 */
package io.vallelin.bluetoothscanning.classic

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import io.vallelin.wireless.utils.BluetoothUtils
import io.vallelin.bluetoothscanning.utils.callAndExec
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposables

import java.util.concurrent.ThreadPoolExecutor

open class BtClassicScanner(val context: Context,
                            val threadPoolExecutor: ThreadPoolExecutor) {

    /**
     * Starts a scan for Bluetooth Classic devices and collects their
     * [BluetoothDevice]s and the Rssi values.
     *
     * > Note: Only devices that have been put on "Discoverable mode" will be discovered.
     */
    open fun observeBtClassicScanData(): Observable<BtClassicScanData> {

        // Each subscriber runs its own check, discovery start and receiver, so every disposal
        // undoes only its own registration.
        return Observable.defer {
            Observable.create<BtClassicScanData> { observableEmitter: ObservableEmitter<BtClassicScanData> ->

                //Invalid Bluetooth adapter or Bluetooth not enabled
                if (BluetoothUtils.isNotEnabled().not()) {

                    //Start
                    if (BluetoothAdapter.getDefaultAdapter()?.startDiscovery() != false) {
                        // onNext is called from pool threads that may run at once; the serialized
                        // emitter keeps those emissions from overlapping.
                        val serializedEmitter = observableEmitter.serialize()
                        val receiver = object : BroadcastReceiver() {
                            override fun onReceive(context: Context, intent: Intent) {

                                //TODO: unit test

                                threadPoolExecutor.callAndExec({
                                    val action: String? = intent.action

                                    action?.let {
                                        when (action) {
                                            BluetoothDevice.ACTION_FOUND -> {
                                                val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                                                // A broadcast without an RSSI extra falls back to
                                                // -90, so such a device is emitted with rssi -90.
                                                val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, -90)

                                                // Broadcasts that carry no device are dropped
                                                // without emitting.
                                                device?.let {
                                                    serializedEmitter.onNext(BtClassicScanData(
                                                            device, rssi.toInt()))
                                                }
                                            }
                                            else -> { }
                                        }
                                    }
                                })
                            }
                        }

                        // The filter admits only ACTION_FOUND, which is the only action the
                        // receiver handles.
                        context.registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_FOUND))

                        //Stop
                        observableEmitter.setDisposable(Disposables.fromAction {

                            // Unregistering first stops new events from reaching the emitter
                            // before discovery is cancelled.
                            context.unregisterReceiver(receiver)

                            //TODO: check if duplicated

                            val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
                            bluetoothAdapter?.cancelDiscovery()
                        })

                        // Returning here skips the error below, leaving the stream open until
                        // disposed.
                        return@create
                    }
                }

                //Error
                observableEmitter.tryOnError(Throwable("BtAdapter is not enabled or is null."))
            }

        }
    }
}
