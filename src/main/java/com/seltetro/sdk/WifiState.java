/*
 * Persists one Wi-Fi access point's scan readings as a Room row in the wifis_state table, with
 * indexes on last_event and connection_status for queries on those columns. Rows are filled by
 * setScanValues from a platform ScanResult. The connection status is set separately through its
 * setter, and the last-event time comes from the superclass constructor.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.net.wifi.ScanResult;
import android.os.Build;

@Entity(tableName = "wifis_state", indices = {@Index(value = "last_event"), @Index(value = "connection_status")})
public class WifiState extends InventoryEntityState {

    @ColumnInfo(name = "scanned_mac")
    public String mScannedMac;

    @ColumnInfo(name = "level")
    public Integer mLevel;

    @ColumnInfo(name = "frequency")
    public Integer mFrequency;

    @ColumnInfo(name = "capabilities")
    public String mCapabilities;

    @ColumnInfo(name = "center_freq0")
    public Integer mCenterFreq0;

    @ColumnInfo(name = "center_freq1")
    public Integer mCenterFreq1;

    @ColumnInfo(name = "venue_name")
    public String mVenueName;

    @ColumnInfo(name = "operator_friendly_name")
    public String mOperatorFriendlyName;

    @ColumnInfo(name = "channel_width")
    public Integer mChannelWidth;

    // Primitive int, so the column is never null and defaults to 0, unlike the boxed Integer
    // columns, which may hold null.
    @ColumnInfo(name = "connection_status")
    public int mConnectionStatus;

    // Room builds rows through this no-argument constructor; the other one is marked @Ignore so
    // Room does not consider it.
    public WifiState() {
        //Required
    }

    // Used when creating a new record; lastEvent is handed to InventoryEntityState.
    @Ignore
    public WifiState(long lastEvent) {
        super(lastEvent);
    }

    public String getScannedMac() {
        return mScannedMac;
    }

    public Integer getLevel() {
        return mLevel;
    }

    public Integer getFrequency() {
        return mFrequency;
    }

    public String getCapabilities() {
        return mCapabilities;
    }

    public Integer getCenterFreq0() {
        return mCenterFreq0;
    }

    public Integer getCenterFreq1() {
        return mCenterFreq1;
    }

    public String getVenueName() {
        return mVenueName;
    }

    public String getOperatorFriendlyName() {
        return mOperatorFriendlyName;
    }

    public Integer getChannelWidth() {
        return mChannelWidth;
    }

    public int getConnectionStatus() {
        return mConnectionStatus;
    }

    public void setScannedMac(String scannedMac) {
        mScannedMac = scannedMac;
    }

    public void setLevel(Integer level) {
        mLevel = level;
    }

    public void setFrequency(Integer frequency) {
        mFrequency = frequency;
    }

    public void setCapabilities(String capabilities) {
        mCapabilities = capabilities;
    }

    public void setCenterFreq0(Integer centerFreq0) {
        mCenterFreq0 = centerFreq0;
    }

    public void setCenterFreq1(Integer centerFreq1) {
        mCenterFreq1 = centerFreq1;
    }

    public void setVenueName(String venueName) {
        mVenueName = venueName;
    }

    public void setOperatorFriendlyName(String operatorFriendlyName) {
        mOperatorFriendlyName = operatorFriendlyName;
    }

    public void setChannelWidth(Integer channelWidth) {
        mChannelWidth = channelWidth;
    }

    public void setConnectionStatus(int connectionStatus) {
        mConnectionStatus = connectionStatus;
    }

    // Copies the scan fields from the result; connection status and last event are left unchanged.
    public void setScanValues(ScanResult scannedValues) {
        mScannedMac = scannedValues.BSSID;
        // level and frequency are ints in ScanResult, so after this call these boxed fields are
        // never null.
        mLevel = scannedValues.level;
        mFrequency = scannedValues.frequency;
        mCapabilities = scannedValues.capabilities;
        // centerFreq0, centerFreq1, venueName, operatorFriendlyName and channelWidth exist on
        // ScanResult only from API 23; below that these fields keep their earlier values, which
        // are null on a freshly built object.
        if (Build.VERSION.SDK_INT >= 23) {
            mCenterFreq0 = scannedValues.centerFreq0;
            mCenterFreq1 = scannedValues.centerFreq1;
            // venueName is a CharSequence, so it is converted to String for storage; a null name
            // is written as null, clearing any earlier value.
            if (scannedValues.venueName != null) {
                mVenueName = scannedValues.venueName.toString();
            } else {
                mVenueName = null;
            }
            if (scannedValues.operatorFriendlyName != null) {
                mOperatorFriendlyName = scannedValues.operatorFriendlyName.toString();
            } else {
                mOperatorFriendlyName = null;
            }
            mChannelWidth = scannedValues.channelWidth;
        }
    }
}
