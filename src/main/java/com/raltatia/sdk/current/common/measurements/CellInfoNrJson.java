/*
 * Builds a JSON description of one NR cell in the inherited json object. It covers the cell
 * identity (NCI, NR-ARFCN, country and network codes, PCI, TAC) and the CSI and SS signal
 * readings. The class requires API 29, so no getter is gated except those behind the API 30
 * branch, which writes bands and additional_plmns. Country and network codes come only from the
 * String getters, with null mapped to JSONObject.NULL.
 */
package com.raltatia.sdk.current.common.measurements;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfoNr;
import android.telephony.CellSignalStrengthNr;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.raltatia.sdk.current.common.DeviceApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.Q)
public class CellInfoNrJson extends CellInfoJson {

    public final Object extractMcc(CellIdentityNr cellIdentityNr) {
        // A null code becomes JSONObject.NULL so the mcc key is kept, since put with a plain null
        // would remove it.
        Object mcc = cellIdentityNr.getMccString();
        return mcc == null ? JSONObject.NULL : mcc;
    }

    public final Object extractMnc(CellIdentityNr cellIdentityNr) {
        // Same null mapping as extractMcc, for the network code.
        Object mnc = cellIdentityNr.getMncString();
        return mnc == null ? JSONObject.NULL : mnc;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.Q)
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public CellInfoNrJson(@NonNull CellInfoNr cellInfoNr, DeviceApi deviceApi) {
        super(cellInfoNr, deviceApi);

        // If any put throws JSONException, the keys after it are skipped and the object keeps what
        // was already written.
        try {
            // CellInfoNr returns the base CellIdentity and CellSignalStrength types, so both are
            // cast to their NR subclasses to reach the NR getters.
            CellIdentityNr cellIdentityNr = (CellIdentityNr) cellInfoNr.getCellIdentity();
            CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) cellInfoNr.getCellSignalStrength();

            json.put("type", "nr");
            json.put("nci", cellIdentityNr.getNci());
            json.put("nr_arfcn", cellIdentityNr.getNrarfcn());
            json.put("mcc", extractMcc(cellIdentityNr));
            json.put("mnc", extractMnc(cellIdentityNr));
            json.put("pci", cellIdentityNr.getPci());
            json.put("tac", cellIdentityNr.getTac());

            json.put("asu", cellSignalStrengthNr.getAsuLevel());
            json.put("csi_rsrp", cellSignalStrengthNr.getCsiRsrp());
            json.put("csi_rsrq", cellSignalStrengthNr.getCsiRsrq());
            json.put("csi_sinr", cellSignalStrengthNr.getCsiSinr());
            json.put("dbm", cellSignalStrengthNr.getDbm());
            json.put("level", cellSignalStrengthNr.getLevel());
            json.put("ss_rsrp", cellSignalStrengthNr.getSsRsrp());
            json.put("ss_rsrq", cellSignalStrengthNr.getSsRsrq());
            json.put("ss_sinr", cellSignalStrengthNr.getSsSinr());

            if (deviceApi.getApiLevel() >= 30) {
                // The int array of bands is wrapped in a JSONArray so it is written as a JSON
                // list. Both bands and additional_plmns are absent below API level 30.
                json.put("bands", new JSONArray(extractBands(cellIdentityNr)));
                json.put("additional_plmns", describeAdditionalPlmns(cellIdentityNr));
            }

        } catch (JSONException e) {
            // Empty
        }
    }

    @VisibleForTesting
    @RequiresApi(api = Build.VERSION_CODES.R)
    public int[] extractBands(CellIdentityNr cellIdentityNr) {
        // Returns the platform band array unchanged; the constructor calls it only inside its API
        // 30 branch, which matches this method's RequiresApi level.
        return cellIdentityNr.getBands();
    }
}
