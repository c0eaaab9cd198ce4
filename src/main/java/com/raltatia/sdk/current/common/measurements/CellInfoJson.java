/*
 * Base class for the per-technology JSON builders: it owns the JSONObject that each subclass fills
 * and the DeviceApi used for every version check. Its constructor writes the fields all cell types
 * share (registration flag, timestamps and connection status) before any subclass constructor adds
 * its own keys. Subclasses call its helpers: version tests at API 24, 26 and 28, and
 * describeAdditionalPlmns, which renders an identity's extra PLMN set as a bracketed string.
 */
package com.raltatia.sdk.current.common.measurements;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CellInfoJson {
    /**
     * Shared output object: subclasses add to it after this constructor returns, and
     * CellInfoAdapter reads it when building the array.
     */
    public final JSONObject json = new JSONObject();
    /**
     * Must be set before any isApiAtLeast helper runs, which is why the constructor assigns it
     * first.
     */
    public final DeviceApi deviceApi;

    public boolean isApiAtLeast24() {
        return deviceApi.getSystemVersion() >= Build.VERSION_CODES.N;
    }

    public boolean isApiAtLeast26() {
        return deviceApi.getSystemVersion() >= Build.VERSION_CODES.O;
    }

    public boolean isApiAtLeast28() {
        return deviceApi.getSystemVersion() >= Build.VERSION_CODES.P;
    }

    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public CellInfoJson(@NonNull CellInfo cellInfo, @NonNull DeviceApi deviceApi) {
        this.deviceApi = deviceApi;

        try {
            // A JSONException at any step skips the remaining common fields, but the subclass
            // constructor still runs afterwards.
            json.put("registered", cellInfo.isRegistered());
            putTimestamps(cellInfo, deviceApi);
            // Connection status needs API 28; earlier versions store JSONObject.NULL so the key is
            // always present.
            json.put("connection_status", isApiAtLeast28()
                    ? cellInfo.getCellConnectionStatus()
                    : JSONObject.NULL);
        } catch (JSONException e) {
            // Empty
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public String describeAdditionalPlmns(CellIdentity cellInfo) {
        if (cellInfo instanceof CellIdentityNr) {
            return formatPlmns(((CellIdentityNr) cellInfo).getAdditionalPlmns());
        }

        if (cellInfo instanceof CellIdentityLte) {
            return formatPlmns(((CellIdentityLte) cellInfo).getAdditionalPlmns());
        }

        if (cellInfo instanceof CellIdentityWcdma) {
            return formatPlmns(((CellIdentityWcdma) cellInfo).getAdditionalPlmns());
        }

        if (cellInfo instanceof CellIdentityTdscdma) {
            return formatPlmns(((CellIdentityTdscdma) cellInfo).getAdditionalPlmns());
        }

        if (cellInfo instanceof CellIdentityGsm) {
            return formatPlmns(((CellIdentityGsm) cellInfo).getAdditionalPlmns());
        }

        return Collections.emptyList().toString();
    }

    public final String formatPlmns(Set<String> plmns) {
        // Copies the set into an array and prints it in the set's iteration order: a set of "A"
        // and "B" becomes "[A, B]", and an empty set becomes "[]".
        return Arrays.toString(plmns.toArray(new String[plmns.size()]));
    }

    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void putTimestamps(@NonNull CellInfo cellInfo, @NonNull DeviceApi deviceApi) throws JSONException {
        long timestampNanos;
        long timestampMillis;

        // Returns without writing either timestamp key on versions below JELLY_BEAN_MR1.
        if (deviceApi.getSystemVersion() < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        // From API R the reading gives milliseconds and the nanoseconds are derived from them;
        // before that it gives nanoseconds and the milliseconds are derived. Either way both units
        // are filled.
        if (deviceApi.getSystemVersion() >= Build.VERSION_CODES.R) {
            timestampMillis = cellInfo.getTimestampMillis();
            timestampNanos = TimeUnit.MILLISECONDS.toNanos(timestampMillis);
        } else {
            timestampNanos = cellInfo.getTimeStamp();
            timestampMillis = TimeUnit.NANOSECONDS.toMillis(cellInfo.getTimeStamp());
        }

        // Convert the boot-relative timestamp to wall-clock time
        final long ts = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - timestampMillis);

        // Example: with currentTimeMillis 1,000,000, elapsedRealtime 50,000 and a reading at
        // 45,000, the reading is 5,000 ms old, so timestamp_absolute is 995,000.
        json.put("timestamp_absolute", ts);
        // timestamp keeps the boot-relative value in nanoseconds.
        json.put("timestamp", timestampNanos);
    }
}
