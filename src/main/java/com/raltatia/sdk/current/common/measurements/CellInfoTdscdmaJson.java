/*
 * Builds a JSON description of one TD-SCDMA cell in the inherited json object. It writes the type
 * tag, CID, CPID, LAC, UARFCN, country and network codes, and the ASU, dBm, level and RSCP
 * readings. Because the class needs API 29, these getters are called with no version check. Only
 * additional_plmns waits for API level 30.
 */
package com.raltatia.sdk.current.common.measurements;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellSignalStrengthTdscdma;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.raltatia.sdk.current.common.DeviceApi;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.Q)
public class CellInfoTdscdmaJson extends CellInfoJson {

    public final Object extractMcc(CellIdentityTdscdma cellIdentityTdscdma) {
        // A null code is mapped to JSONObject.NULL so put writes the key instead of removing it.
        Object mcc = cellIdentityTdscdma.getMccString();
        return mcc == null ? JSONObject.NULL : mcc;
    }

    public final Object extractMnc(CellIdentityTdscdma cellIdentityTdscdma) {
        // Same null mapping as extractMcc, for the network code.
        Object mnc = cellIdentityTdscdma.getMncString();
        return mnc == null ? JSONObject.NULL : mnc;
    }

    @SuppressLint("NewApi")
    public CellInfoTdscdmaJson(@NonNull CellInfoTdscdma cellInfo, DeviceApi deviceApi) {
        super(cellInfo, deviceApi);

        // A JSONException from any put skips the keys after it, and the object keeps only those
        // written earlier.
        try {
            CellSignalStrengthTdscdma cellSignalStrengthTdscdma = cellInfo.getCellSignalStrength();
            CellIdentityTdscdma cellIdentityTdscdma = cellInfo.getCellIdentity();

            json.put("type", "tdscdma");
            json.put("cid", cellIdentityTdscdma.getCid());
            json.put("cpid", cellIdentityTdscdma.getCpid());
            json.put("lac", cellIdentityTdscdma.getLac());
            json.put("uarfcn", cellIdentityTdscdma.getUarfcn());
            json.put("mcc", extractMcc(cellIdentityTdscdma));
            json.put("mnc", extractMnc(cellIdentityTdscdma));
            json.put("asu", cellSignalStrengthTdscdma.getAsuLevel());
            json.put("dbm", cellSignalStrengthTdscdma.getDbm());
            json.put("level", cellSignalStrengthTdscdma.getLevel());
            json.put("rscp", cellSignalStrengthTdscdma.getRscp());

            if (deviceApi.getApiLevel() >= 30) {
                // Below API level 30 this key is left out entirely rather than written as null.
                json.put("additional_plmns", describeAdditionalPlmns(cellIdentityTdscdma));
            }

        } catch (JSONException e) {
            // Empty
        }
    }
}
