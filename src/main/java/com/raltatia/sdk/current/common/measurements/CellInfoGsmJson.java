/*
 * Builds a JSON description of one GSM cell in the json object inherited from CellInfoJson. It
 * writes a type tag, the country and network codes, area and cell ids, and the ASU, dBm and level
 * readings. Fields whose getters need API 24, 26 or 28 are written as JSONObject.NULL on older
 * devices, so those keys stay present either way. additional_plmns is added only from API level
 * 30.
 */
package com.raltatia.sdk.current.common.measurements;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfoGsm;
import android.telephony.CellSignalStrengthGsm;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.raltatia.sdk.current.common.DeviceApi;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class CellInfoGsmJson extends CellInfoJson {

    @SuppressLint("NewApi")
    public final Object extractMcc(CellIdentityGsm cellIdentity) {
        // On the API 28 path the code is a String that may be null. On the older path getMcc
        // returns an int, boxed to an Integer, so the null check below can only match the String
        // case.
        Object mcc = isApiAtLeast28() ? cellIdentity.getMccString() : cellIdentity.getMcc();
        // A null code becomes JSONObject.NULL because put with a plain null would remove the mcc
        // key instead of writing it.
        return mcc == null ? JSONObject.NULL : mcc;
    }

    @SuppressLint("NewApi")
    public final Object extractMnc(CellIdentityGsm cellIdentity) {
        // Same rule as extractMcc: only the String getter can yield null, and that is mapped to
        // JSONObject.NULL so the mnc key is kept.
        Object mnc = isApiAtLeast28() ? cellIdentity.getMncString() : cellIdentity.getMnc();
        return mnc == null ? JSONObject.NULL : mnc;
    }

    @SuppressLint("NewApi")
    public CellInfoGsmJson(@NonNull CellInfoGsm cellInfo, DeviceApi deviceApi) {
        super(cellInfo, deviceApi);

        // If any put throws JSONException, every key after it is skipped and the object keeps only
        // what was written before.
        try {
            CellIdentityGsm cellIdentityGsm = cellInfo.getCellIdentity();
            CellSignalStrengthGsm cellSignalStrengthGsm = cellInfo.getCellSignalStrength();

            json.put("type", "gsm");
            json.put("mcc", extractMcc(cellIdentityGsm));
            json.put("mnc", extractMnc(cellIdentityGsm));
            json.put("lac", cellIdentityGsm.getLac());
            json.put("cid", cellIdentityGsm.getCid());

            json.put("asu", cellSignalStrengthGsm.getAsuLevel());
            json.put("dbm", cellSignalStrengthGsm.getDbm());
            json.put("level", cellSignalStrengthGsm.getLevel());

            json.put("arfcn",
                    isApiAtLeast24() ? cellIdentityGsm.getArfcn() : JSONObject.NULL);
            json.put("bsic",
                    isApiAtLeast28() ? cellIdentityGsm.getBsic() : JSONObject.NULL);
            json.put("timing_advance",
                    isApiAtLeast26() ? cellSignalStrengthGsm.getTimingAdvance() : JSONObject.NULL);

            // additional_plmns is the only key that is left out entirely, rather than set to null,
            // on devices below API level 30.
            if (deviceApi.getApiLevel() >= 30) {
                json.put("additional_plmns", describeAdditionalPlmns(cellIdentityGsm));
            }
        } catch (JSONException e) {
            // Empty
        }
    }
}
