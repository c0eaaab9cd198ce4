/*
 * Builds a JSON description of one WCDMA cell in the inherited json object. It writes the type
 * tag, country and network codes, cell id, and the ASU, dBm and level readings. The UARFCN needs
 * API 24 and is JSONObject.NULL below it, while additional_plmns is added only from API level 30.
 */
package com.raltatia.sdk.current.common.measurements;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthWcdma;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.raltatia.sdk.current.common.DeviceApi;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CellInfoWcdmaJson extends CellInfoJson {

    @SuppressLint("NewApi")
    public final Object extractMcc(CellIdentityWcdma cellIdentityWcdma) {
        // From API 28 the code is read as a String that may be null; before that it is a boxed
        // int, which can never be null. A null String becomes JSONObject.NULL so the key is kept.
        Object mcc = isApiAtLeast28() ? cellIdentityWcdma.getMccString() : cellIdentityWcdma.getMcc();
        return mcc == null ? JSONObject.NULL : mcc;
    }

    @SuppressLint("NewApi")
    public final Object extractMnc(CellIdentityWcdma cellIdentityWcdma) {
        // Same version split and null mapping as extractMcc, for the network code.
        Object mnc = isApiAtLeast28() ? cellIdentityWcdma.getMncString() : cellIdentityWcdma.getMnc();
        return mnc == null ? JSONObject.NULL : mnc;
    }

    @SuppressLint("NewApi")
    public CellInfoWcdmaJson(@NonNull CellInfoWcdma cellInfoWcdma, DeviceApi deviceApi) {
        super(cellInfoWcdma, deviceApi);

        // If any put throws JSONException, the remaining puts are skipped and the object holds
        // only the keys written so far.
        try {
            CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
            CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();

            json.put("type", "wcdma");
            json.put("mcc", extractMcc(cellIdentityWcdma));
            json.put("mnc", extractMnc(cellIdentityWcdma));
            json.put("cid", cellIdentityWcdma.getCid());
            json.put("asu", cellSignalStrengthWcdma.getAsuLevel());
            json.put("dbm", cellSignalStrengthWcdma.getDbm());
            json.put("level", cellSignalStrengthWcdma.getLevel());
            // On devices below API 24 the key is still written, holding JSONObject.NULL.
            json.put("uarfcn",
                    isApiAtLeast24() ? cellIdentityWcdma.getUarfcn() : JSONObject.NULL);

            // additional_plmns is the only key omitted, rather than nulled, on older devices.
            if (deviceApi.getApiLevel() >= 30) {
                json.put("additional_plmns", describeAdditionalPlmns(cellIdentityWcdma));
            }
        } catch (JSONException e) {
            // Empty
        }
    }
}
