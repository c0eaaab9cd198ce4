/*
 * Converts a list of Android CellInfo readings into a JSONArray of per-cell JSON objects, built
 * once in the constructor and exposed through the public cellInfoArray field. toJsonArray walks
 * the list in order and asks toCellInfoJson to pick a CellInfoJson subclass from each reading's
 * runtime type and the platform version that DeviceApi reports. Each subclass fills its own
 * JSONObject, which is appended in list order. Readings with no matching subclass are dropped.
 */
package com.raltatia.sdk.current.common.measurements;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.List;

import org.json.JSONArray;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class CellInfoAdapter {
    /**
     * Starts as an empty array, so a null or empty input list still leaves a usable, empty result.
     */
    public JSONArray cellInfoArray = new JSONArray();
    public DeviceApi deviceApi;

    public CellInfoAdapter(List<CellInfo> cellInfoList, DeviceApi deviceApi) {
        this.deviceApi = deviceApi;
        // This guard keeps toJsonArray's non-null contract, because a null list never reaches the
        // loop.
        if (cellInfoList != null && !cellInfoList.isEmpty()) {
            this.cellInfoArray = toJsonArray(cellInfoList);
        }
    }

    @NonNull
    public final JSONArray toJsonArray(@NonNull List<CellInfo> cellInfoList) {
        final JSONArray cellInfoArray = new JSONArray();
        for (CellInfo cellInfo : cellInfoList) {
            final CellInfoJson cellInfoJson = toCellInfoJson(deviceApi, cellInfo);
            // A null result means the reading's type or version is not handled, so it is skipped
            // rather than stored as a null entry; three readings with one unsupported give an
            // array of two.
            if (cellInfoJson != null) {
                cellInfoArray.put(cellInfoJson.json);
            }
        }
        return cellInfoArray;
    }

    private CellInfoJson toCellInfoJson(DeviceApi deviceApi, CellInfo cellInfo) {
        // The first matching check wins. WCDMA needs JELLY_BEAN_MR2 and NR and TD-SCDMA need Q,
        // the same levels as their subclasses' RequiresApi, while CDMA, GSM and LTE are tried on
        // any version.
        if (deviceApi.getSystemVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2 && cellInfo instanceof CellInfoWcdma) {
            return new CellInfoWcdmaJson((CellInfoWcdma) cellInfo, deviceApi);
        }
        if (deviceApi.getSystemVersion() >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
            return new CellInfoNrJson((CellInfoNr) cellInfo, deviceApi);
        }
        if (deviceApi.getSystemVersion() >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoTdscdma) {
            return new CellInfoTdscdmaJson((CellInfoTdscdma) cellInfo, deviceApi);
        }
        if (cellInfo instanceof CellInfoCdma) {
            return new CellInfoCdmaJson((CellInfoCdma) cellInfo, deviceApi);
        }
        if (cellInfo instanceof CellInfoGsm) {
            return new CellInfoGsmJson((CellInfoGsm) cellInfo, deviceApi);
        }
        if (cellInfo instanceof CellInfoLte) {
            return new CellInfoLteJson((CellInfoLte) cellInfo, deviceApi);
        }
        return null;
    }
}
