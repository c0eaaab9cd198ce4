package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;

/**
 * What the last scans saw of a beacon of the inventory.
 */
@Entity(tableName = "beacons_state", indices = @Index("last_event"))
public class BeaconState extends InventoryEntityState {

    @ColumnInfo(name = "scanned_mac")
    public String mScannedMac;

    /**
     * Estimated distance in metres.
     */
    @ColumnInfo(name = "proximity")
    public Double mProximity;

    @ColumnInfo(name = "found_in_previous_scan")
    public boolean mFoundInPreviousScan;

    @ColumnInfo(name = "beacon_type")
    public String mBeaconType;

    @ColumnInfo(name = "rssi")
    public Integer mRssi;

    @ColumnInfo(name = "manufacturer")
    public Integer mManufacturer;

    @ColumnInfo(name = "bluetooth_name")
    public String mBluetoothName;

    @ColumnInfo(name = "tx_power")
    public Integer mTxPower;

    public BeaconState() {
    }

    @Ignore
    public BeaconState(long inventoryId) {
        super(inventoryId);
    }

    public String getScannedMac() {
        return mScannedMac;
    }

    public Double getProximity() {
        return mProximity;
    }

    public Integer getRssi() {
        return mRssi;
    }

    public Integer getManufacturer() {
        return mManufacturer;
    }

    public String getBluetoothName() {
        return mBluetoothName;
    }

    public Integer getTxPower() {
        return mTxPower;
    }
}
