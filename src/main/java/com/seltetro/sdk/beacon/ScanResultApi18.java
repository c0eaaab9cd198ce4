/*
 * Mutable holder for one advertisement from the API 18 LeScanCallback path. It stores the device,
 * its RSSI and the raw scan record exactly as given, and exposes them through public fields as
 * well as getters and setters.
 */
package com.seltetro.sdk.beacon;

import android.bluetooth.BluetoothDevice;

public class ScanResultApi18 {

    public int rssi;
    public byte[] data;
    public BluetoothDevice device;

    public ScanResultApi18(BluetoothDevice device, int rssi, byte[] data){
        this.device = device;
        this.rssi = rssi;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
